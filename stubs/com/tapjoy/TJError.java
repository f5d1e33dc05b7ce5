/* Stand-in for Tapjoy's error: a code and a message, shown by toString. */
package com.tapjoy;

public final class TJError {
    private final int code;
    private final String message;

    TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "TJError(" + code + ", " + message + ")";
    }
}
