/*
 * Stand-in for the Facebook SDK's callback manager: hands the result of a login or share
 * activity to the callback registered for its request code; other request codes are left alone.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
    /** String extra of a result Intent: the error the login or share activity reports. */
    public static final String EXTRA_ERROR_MESSAGE = "com.facebook.ERROR_MESSAGE";

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    private CallbackManager() {
    }

    /** Links callback to requestCode; reader turns a RESULT_OK Intent into the result, or null if it lacks one. */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> reader) {
        registrations.put(requestCode, new Registration<>(callback, reader));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    private record Registration<R>(FacebookCallback<R> callback, Function<Intent, R> reader) {
        void deliver(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE);
            if (error != null) {
                callback.onError(new FacebookException(error));
                return;
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            R result = resultCode == Activity.RESULT_OK ? reader.apply(data) : null;
            if (result == null) {
                callback.onError(new FacebookException("Result " + resultCode + " carries no result"));
            } else {
                callback.onSuccess(result);
            }
        }
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
