/*
 * Stand-in for the LINE SDK's LineAccessToken (sign-in is not rebuilt): the token string a login
 * result carried.
 */
package com.linecorp.linesdk;

public class LineAccessToken {
    private final String tokenString;

    public LineAccessToken(String tokenString) {
        this.tokenString = tokenString;
    }

    public String getTokenString() {
        return tokenString;
    }
}
