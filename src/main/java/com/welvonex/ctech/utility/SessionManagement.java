package com.welvonex.ctech.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's session: login flag, API access token and event id, kept in their own
 * preferences file so that logout clears only them.
 */
public class SessionManagement {

	private static final String PREF_NAME = "WelvonexSession";
	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String KEY_ACCESS_TOKEN = "api_access_token";
	private static final String KEY_EVENT_ID = "event_id";

	private SharedPreferences pref;

	public SessionManagement(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public String getAccessToken() {
		return pref.getString(KEY_ACCESS_TOKEN, null);
	}

	public String getEventId() {
		return pref.getString(KEY_EVENT_ID, null);
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	public void logoutUser() {
		pref.edit().clear().commit();
	}
}
