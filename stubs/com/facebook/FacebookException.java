/* Stand-in for the Facebook SDK's exception: the error a login or share result reports. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
