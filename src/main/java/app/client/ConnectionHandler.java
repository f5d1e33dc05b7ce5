/*
 * Abstract base implementing the imported a_2.d_2 interface without adding members.
 */
package app.client;

public abstract class ConnectionHandler implements com.google.android.gms.common.api.a_2.d_2 {}
