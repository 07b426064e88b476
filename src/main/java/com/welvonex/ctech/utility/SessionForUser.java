package com.welvonex.ctech.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-device flags that outlive a logout: whether the welcome video is still to be shown
 * ("first") and the user type.
 */
public class SessionForUser {

	private static final String PREF_NAME = "WelvonexUser";
	private static final String KEY_VIDEO_FLAG = "video_flag";
	private static final String KEY_USER_TYPE = "user_type";

	private SharedPreferences pref;

	public SessionForUser(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getVideoFlag() {
		return pref.getString(KEY_VIDEO_FLAG, "first");
	}

	public void storeVideoFlag(String flag) {
		pref.edit().putString(KEY_VIDEO_FLAG, flag).commit();
	}

	public void storeUserType(String type) {
		pref.edit().putString(KEY_USER_TYPE, type).commit();
	}
}
