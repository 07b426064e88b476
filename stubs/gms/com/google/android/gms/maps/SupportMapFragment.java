/* Stand-in for Google Play services (not served for the support library): just what the app calls; it draws nothing. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** An empty view in the map's place; its GoogleMap is ready at once. */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
