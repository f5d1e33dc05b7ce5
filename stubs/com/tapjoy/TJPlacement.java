/*
 * Stand-in for Tapjoy's placement (the offerwall is not rebuilt): a content request finds blank
 * content available and then ready; shown content is shown and then dismissed, and is used up.
 * Results arrive on the main looper. A test may make the next request fail.
 */
package com.tapjoy;

import android.app.Activity;
import android.util.Log;

public final class TJPlacement {
    private static TJError nextRequestError;

    private final String name;
    private final TJPlacementListener listener;
    private boolean contentAvailable;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** Test hook: the next content request (of any placement) reports onRequestFailure with this code. */
    public static synchronized void failNextRequest(int errorCode) {
        nextRequestError = new TJError(errorCode, "stand-in request failure");
    }

    private static synchronized TJError takeRequestError() {
        TJError error = nextRequestError;
        nextRequestError = null;
        return error;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        TJError hooked = takeRequestError();
        TJError error = hooked == null && !Tapjoy.isConnected() ? new TJError(-1, "Tapjoy is not connected") : hooked;
        Log.d(Tapjoy.TAG, "requestContent " + name + " user=" + Tapjoy.userId());
        Tapjoy.post(() -> {
            if (error != null) {
                contentAvailable = false;
                contentReady = false;
                Log.d(Tapjoy.TAG, "request failed " + name + " " + error);
                listener.onRequestFailure(this, error);
                return;
            }
            contentAvailable = true;
            Log.d(Tapjoy.TAG, "request succeeded " + name);
            listener.onRequestSuccess(this);
            contentReady = true;
            Log.d(Tapjoy.TAG, "content ready " + name);
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        if (!contentReady) {
            Log.w(Tapjoy.TAG, "showContent ignored, no content ready " + name);
            return;
        }
        contentReady = false;
        contentAvailable = false;
        Activity over = Tapjoy.activity();
        Log.d(Tapjoy.TAG, "showContent " + name + (over != null ? " over " + over.getClass().getSimpleName() : ""));
        Tapjoy.post(() -> {
            listener.onContentShow(this);
            Log.d(Tapjoy.TAG, "content dismissed " + name);
            listener.onContentDismiss(this);
        });
    }
}
