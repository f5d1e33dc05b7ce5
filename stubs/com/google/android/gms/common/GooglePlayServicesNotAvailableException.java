/* Stand-in for Google Play services' checked exception "Play services are missing on this device". */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
