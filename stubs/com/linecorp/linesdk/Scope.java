/*
 * Stand-in for the LINE SDK's Scope (sign-in is not rebuilt): a permission asked for at login,
 * named by its code; toString gives the code that the login intent carries.
 */
package com.linecorp.linesdk;

public final class Scope {
    public static final Scope PROFILE = new Scope("profile");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
