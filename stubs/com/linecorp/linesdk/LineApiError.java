/*
 * Stand-in for the LINE SDK's LineApiError (sign-in is not rebuilt): the message of a login that
 * did not succeed; toString gives it.
 */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
