package com.welvonex.ctech.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared data preferences, opened once by the application so that they can be
 * cleared from anywhere on logout.
 */
public class SharedPrefsManager {

	private static SharedPreferences pref;

	public static void init(Context context) {
		pref = context.getSharedPreferences("WelvonexData", Context.MODE_PRIVATE);
	}

	public static void clearAllData() {
		pref.edit().clear().commit();
	}
}
