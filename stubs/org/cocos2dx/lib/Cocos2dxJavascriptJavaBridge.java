/*
 * Stand-in for the Cocos2d-x script engine's bridge (the engine is not rebuilt): each script the
 * Java side hands to the game's script side is logged under one tag, so that a run and a test can
 * read what the script side received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
