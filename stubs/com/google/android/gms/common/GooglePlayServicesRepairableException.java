/* Stand-in for Google Play services' checked exception "Play services are there but need repair". */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
