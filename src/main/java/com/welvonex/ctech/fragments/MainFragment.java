/*
 * Shows a fixed layout and has no logic of its own.
 */
package com.welvonex.ctech.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvonex.ctech.R;

/** The home screen's content below the title bar. */
public class MainFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching to the fragment manager, because attaching here as well
		// would give the view a second parent and fail.
		return inflater.inflate(R.layout.fragment_main, container, false);
	}
}
