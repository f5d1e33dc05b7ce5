/*
 * Stand-in for the LINE SDK's LineApiResponseCode (sign-in is not rebuilt): how a login ended.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
