/* Stand-in for Tapjoy's connect listener. */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure(int code, String message);

    void onConnectWarning(int code, String message);
}
