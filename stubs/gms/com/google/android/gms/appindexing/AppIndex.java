/* Stand-in for Google Play services (not served for the support library): just what the app calls; it draws nothing. */
package com.google.android.gms.appindexing;

public final class AppIndex {

	public static final Object API = new Object();
}
