/*
 * Stand-in for the LINE SDK's LineLoginResult (sign-in is not rebuilt): how a login ended, with the
 * credential and profile of a successful one or the error of a failed one.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential,
                    LineProfile lineProfile, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
        this.errorData = errorData;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** The credential of a successful login; null otherwise. */
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    /** The profile of a successful login; null otherwise. */
    public LineProfile getLineProfile() {
        return lineProfile;
    }

    /** Why the login did not succeed; null for a successful one. */
    public LineApiError getErrorData() {
        return errorData;
    }
}
