/* Stand-in for Google Play services (not served for the support library): just what the app calls; it draws nothing. */
package com.google.android.gms.maps;

public class CameraUpdate {
}
