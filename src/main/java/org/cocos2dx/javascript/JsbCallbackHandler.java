package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes the results that background work posts and hands them, on the main looper, to
 * JsbHelper.callBackToUI.
 */
public class JsbCallbackHandler extends Handler {
    public JsbCallbackHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        JsbHelper.callBackToUI(msg);
    }
}
