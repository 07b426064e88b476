/*
 * Checks that the event information screen fills its text views from the service when a network is
 * present, and from the stored event row when none is. setUp stores the signed-in session and an
 * event row through SignedIn.store before starting the service, and tearDown stops the service
 * after each test.
 */
package com.welvonex.ctech;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.welvonex.ctech.database.DBHelper;

import eventservice.EventService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;

@RunWith(RobolectricTestRunner.class)
public class EventInfoActivityTest {

	private EventService service;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SignedIn.store(context);
		service = EventService.start();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private static String text(EventInfoActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void onlineFetchesStoresAndShowsTheEvent() {
		// Background work is held from before the build, so the fetch runs only when answer
		// releases it.
		PausedExecutorService background = SignedIn.holdBackground();
		EventInfoActivity screen = Robolectric.buildActivity(EventInfoActivity.class).setup().get();
		SignedIn.answer(background);
		assertEquals("C-Tech Leadership Summit", text(screen, R.id.nameTv));
		// The date line joins the start and end dates with " - ", each written as day, short month
		// name and year.
		assertEquals("14 Jan 2027 - 15 Jan 2027", text(screen, R.id.dateTv));
		assertEquals("Colombo", text(screen, R.id.cityTv));
		assertEquals("Venue:- Vivanta by Taj, Bentota", text(screen, R.id.eventvenu));
		assertEquals("Two days of talks, panels and Q&A with the leadership team.", text(screen, R.id.event_desc));
		// Exactly one event row remains and it holds the fetched name rather than "Stored Summit",
		// so the fetch replaces the stored event instead of adding to it.
		assertEquals(1, new DBHelper(context).getEventInfo().size());
		assertEquals("C-Tech Leadership Summit", new DBHelper(context).getEventInfo().get(0).getEvent_name());
	}

	@Test
	public void offlineShowsTheStoredEvent() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the offline case. The views are read right after setup with no
		// background work released, so the stored row must be shown without waiting for a fetch.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		EventInfoActivity screen = Robolectric.buildActivity(EventInfoActivity.class).setup().get();
		assertEquals("Stored Summit", text(screen, R.id.nameTv));
		assertEquals("14 Jan 2027 - 15 Jan 2027", text(screen, R.id.dateTv));
		assertEquals("Kandy", text(screen, R.id.cityTv));
		assertEquals("Venue:- Lake Hall", text(screen, R.id.eventvenu));
		assertEquals("Stored description", text(screen, R.id.event_desc));
	}
}
