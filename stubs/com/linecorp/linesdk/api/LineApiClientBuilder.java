/*
 * Stand-in for the LINE SDK's LineApiClientBuilder (sign-in is not rebuilt): builds a client bound
 * to the app and a LINE channel id; it contacts nobody.
 */
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    private final Context context;
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new Client(context, channelId);
    }

    private static final class Client implements LineApiClient {
        private final Context context;
        private final String channelId;

        Client(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }
    }
}
