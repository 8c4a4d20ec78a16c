// Stand-in for Google Play services' exception: Play services is missing on the device.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
