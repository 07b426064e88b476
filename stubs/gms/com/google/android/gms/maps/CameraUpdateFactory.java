/* Stand-in for Google Play services (not served for the support library): just what the app calls; it draws nothing. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate();
	}

	public static CameraUpdate zoomBy(float amount) {
		return new CameraUpdate();
	}
}
