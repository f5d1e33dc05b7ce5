/*
 * Stand-in for the LINE SDK's LineCredential (sign-in is not rebuilt): holds the access token of a
 * login result.
 */
package com.linecorp.linesdk;

public class LineCredential {
    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
