package com.welvonex.ctech;

import android.content.ContentValues;
import android.content.Context;

import com.welvonex.ctech.data.Events;
import com.welvonex.ctech.database.DBHelper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

/**
 * What a signed-in attendee has on the device (signing in is not part of this app): a
 * logged-in session with access token and event id, the profile row and the event row.
 */
public final class SignedIn {

	public static final String TOKEN = "ann-7f3c";
	public static final String VIDEO = "http://events.example/client/uploads/video/welcome.mp4";

	public static void store(Context context) {
		context.getSharedPreferences("WelvonexSession", Context.MODE_PRIVATE).edit()
				.putBoolean("IsLoggedIn", true).putString("api_access_token", TOKEN)
				.putString("event_id", "1").commit();
		DBHelper db = new DBHelper(context);
		ContentValues profile = new ContentValues();
		profile.put("first_name", "Ann");
		profile.put("last_name", "Lee");
		profile.put("designation", "Product Manager");
		profile.put("email", "ann.lee@events.example");
		profile.put("city", "Colombo");
		db.getWritableDatabase().insert(DBHelper.TABLE_USER_PROFILE, null, profile);
		Events event = new Events();
		event.setEvent_name("Stored Summit");
		event.setEvent_description("Stored description");
		event.setEvent_start("2027-01-14");
		event.setEvent_end("2027-01-15");
		event.setEvent_city("Kandy");
		event.setEvent_location("Lake Hall");
		event.setEvent_logo("summit_logo.png");
		event.setEvent_latitude("7.29");
		event.setXtra1(VIDEO);
		ArrayList<Events> events = new ArrayList<Events>();
		events.add(event);
		db.insertEventInfo(events, db.getWritableDatabase());
	}

	/** Holds the background calls the screens start until answer runs them. */
	public static PausedExecutorService holdBackground() {
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		return background;
	}

	/** Runs the held background calls, then what they hand to the main thread, until none is left. */
	public static void answer(PausedExecutorService background) {
		do {
			ShadowLooper.idleMainLooper();
		} while (background.runAll() > 0);
	}
}
