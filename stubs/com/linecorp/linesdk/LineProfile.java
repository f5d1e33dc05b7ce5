/*
 * Stand-in for the LINE SDK's LineProfile (sign-in is not rebuilt): the user id a login result
 * carried.
 */
package com.linecorp.linesdk;

public class LineProfile {
    private final String userId;

    public LineProfile(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
