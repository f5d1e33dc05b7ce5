/*
 * Stand-in for the Cocos2d-x engine's renderer (the renderer is not rebuilt): the touches it is
 * handed are logged, as the engine that would take them is not here.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
    public static final String TAG = "Cocos2dxRenderer";

    public void handleActionDown(int id, float x, float y) {
        Log.d(TAG, "down " + id + " " + x + " " + y);
    }

    public void handleActionUp(int id, float x, float y) {
        Log.d(TAG, "up " + id + " " + x + " " + y);
    }
}
