/*
 * Stand-in for the LINE SDK's LineApiClient (sign-in is not rebuilt): the client the app builds at
 * start; the app calls nothing on it.
 */
package com.linecorp.linesdk.api;

public interface LineApiClient {
}
