/*
 * Exercises the home screen: what it shows at launch, what each drawer entry starts, logout, and
 * launches from a notification. Each test begins from the session, profile row and event row that
 * SignedIn.store writes, and launch runs MainActivity through its full setup with the given
 * intent. The welcome video dialog depends on the stored event: it appears on the first launch
 * that has an event, doesn't appear on the next launch, and is held back when no event is stored.
 * Drawer rows are checked through views the adapter builds fresh, not through the list's children.
 */
package com.welvonex.ctech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.ctech.data.Question;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.fragments.MainFragment;
import com.welvonex.ctech.utility.SessionForUser;
import com.welvonex.ctech.utility.SessionManagement;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context context;

	@Before
	public void signIn() {
		context = RuntimeEnvironment.getApplication();
		SignedIn.store(context);
	}

	private ActivityController<MainActivity> launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/**
	 * Passing null for both convertView and parent makes the adapter bind a new row, so the check
	 * sees current data rather than a stale on-screen child.
	 */
	private static String rowText(ListAdapter drawer, int position, int id) {
		return ((TextView) drawer.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/** The drawer never draws here, so its slide is run to the end by hand. */
	private static void settle(DrawerLayout drawer) {
		// Sixty steps of 16 ms give the drawer about one second of frames, and computeScroll after
		// each step advances its slide.
		for (int i = 0; i < 60; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			drawer.computeScroll();
		}
	}

	@Test
	public void launcherOpensHomeWithDrawerFragmentAndWelcomeVideoOnce() {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage("com.welvonex.ctech");
		ActivityController<MainActivity> controller = launch(launcher);
		MainActivity home = controller.get();
		// sname is expected to be the profile's first and last name joined with a space.
		assertEquals("Ann Lee", MainActivity.sname);

		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		// There are 20 rows: row 0 is the profile header, row 1 is Home, rows 2 to 17 start
		// screens, row 18 logs out and row 19 shows the version.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Ann Lee", rowText(list.getAdapter(), 0, R.id.drawer_user_name));
		assertEquals("Product Manager", rowText(list.getAdapter(), 0, R.id.drawer_user_designation));
		assertEquals("Home", rowText(list.getAdapter(), 1, R.id.drawer_item_name));
		assertEquals("Version : 1.2", rowText(list.getAdapter(), 19, R.id.drawer_item_name));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);

		ShadowVideoView video = shadowOf(home.videoView);
		assertTrue(home.myDialog.isShowing());
		// The video URL comes from the stored event's Xtra1 field, and playback must already have
		// started when the dialog shows.
		assertEquals(SignedIn.VIDEO, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		home.myDialog.findViewById(R.id.full_image).performClick();
		Intent full = shadowOf(home).getNextStartedActivity();
		assertEquals(ViewVideoActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(SignedIn.VIDEO, full.getStringExtra("specificImageName"));
		assertEquals("main", full.getStringExtra("flag"));
		home.myDialog.findViewById(R.id.textClose).performClick();
		assertFalse(home.myDialog.isShowing());

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		// Taps go to the parent of the action bar's custom view, and each tap toggles the drawer.
		View titleBar = (View) home.getSupportActionBar().getCustomView().getParent();
		// The drawer is settled before and after each tap, so isDrawerOpen reflects a finished
		// slide rather than one still in motion.
		settle(drawer);
		titleBar.performClick();
		settle(drawer);
		assertTrue(drawer.isDrawerOpen(list));
		titleBar.performClick();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(list));

		ContentValues renamed = new ContentValues();
		renamed.put("first_name", "Anna");
		renamed.put("designation", "Head of Product");
		// The null where clause updates every profile row. Pausing and resuming then checks that
		// the header is rebuilt from the database on resume, with the new first name joined to the
		// unchanged last name.
		new DBHelper(context).getWritableDatabase().update(DBHelper.TABLE_USER_PROFILE, renamed, null, null);
		controller.pause().resume();
		assertEquals("Anna Lee", rowText(list.getAdapter(), 0, R.id.drawer_user_name));
		assertEquals("Head of Product", rowText(list.getAdapter(), 0, R.id.drawer_user_designation));

		// A second launch must leave myDialog null, so the welcome video shows only on the first
		// launch.
		assertNull(launch(launcher).get().myDialog);
	}

	@Test
	public void firstLaunchWithoutAStoredEventKeepsTheVideoForLater() {
		// With the event table empty there is no video URL, so no dialog is built and the flag
		// stays "first", leaving the video for a later launch.
		new DBHelper(context).clearEventInfoTable();
		MainActivity home = launch(new Intent(context, MainActivity.class)).get();
		assertNull(home.myDialog);
		assertEquals("first", new SessionForUser(context).getVideoFlag());
	}

	@Test
	public void drawerEntriesStartTheirScreens() {
		MainActivity home = launch(new Intent(context, MainActivity.class)).get();
		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		// These are the expected targets for drawer rows 2 to 17, indexed by position minus 2. For
		// example, row 13 maps to index 11, DownloadsActivity.
		Class<?>[] screens = { EventInfoActivity.class, NotificationActivity.class,
				GeneralInfoActivity.class, MyTravelListActivity.class, QRGenActivity.class, QRActivity.class,
				QuestionActivity.class, InteractionActivity.class, EngageListActivity.class, QuizActivity.class,
				LivePollNewActivity.class, DownloadsActivity.class, ContactUsActivity.class,
				SurveyListActivity.class, SurveyActivity.class, SurveyActivity.class };
		// Rows 14 to 17 map here by position minus 14. Row 15 carries no page; row 14 expects the
		// contact page and row 17 the privacy page.
		String[] pages = { "contact_us.html", null, "eula.html", "privacypolicy.html" };
		for (int position = 2; position <= 17; position++) {
			shadowOf(list).performItemClick(position);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[position - 2].getName(), started.getComponent().getClassName());
			String page = position >= 14 ? pages[position - 14] : null;
			if (page != null) {
				assertEquals("https://events.example/client/" + page, started.getStringExtra("surveyUrl"));
				// The started intent is replayed on SurveyActivity, whose first content child must
				// be a WebView that loaded exactly the passed URL.
				Activity web = Robolectric.buildActivity(SurveyActivity.class, started).setup().get();
				WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals(started.getStringExtra("surveyUrl"), shadowOf(webView).getLastLoadedUrl());
			} else if (position != 2 && position != 8 && position != 10 && position != 13) {
				Activity screen = Robolectric.buildActivity(screens[position - 2].asSubclass(Activity.class), started)
						.setup().get();
				assertEquals(rowText(list.getAdapter(), position, R.id.drawer_item_name), screen.getTitle().toString());
			}
		}
	}

	@Test
	public void logoutClearsSessionAndTablesButKeepsUserFlags() {
		DBHelper db = new DBHelper(context);
		Question question = new Question();
		question.setId("9");
		ArrayList<Question> questions = new ArrayList<Question>();
		questions.add(question);
		// A stored question makes it visible that logout empties the questions table too.
		db.insertQuestionData(questions, db.getWritableDatabase());
		MainActivity home = launch(new Intent(context, MainActivity.class)).get();

		// Row 18 is the logout entry.
		shadowOf((ListView) home.findViewById(R.id.left_drawer)).performItemClick(18);

		assertFalse(new SessionManagement(context).isLoggedIn());
		assertNull(new SessionManagement(context).getAccessToken());
		assertNull(db.getUserProfile().getFirst_name());
		assertEquals(0, db.getEventInfo().size());
		assertEquals(0, db.getSpeakerQuestionList().size());
		// The video flag survives logout with the value "second", while the session, profile,
		// event and question data are all cleared.
		assertEquals("second", new SessionForUser(context).getVideoFlag());
		assertEquals("Logout Successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(home.isFinishing());
	}

	@Test
	public void notificationLaunchOpensNotificationsOnlyWhenLoggedIn() {
		Intent fromNotification = new Intent(context, MainActivity.class)
				.putExtra("fromNotification", "fromNotification");
		MainActivity home = launch(fromNotification).get();
		assertEquals(NotificationActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertFalse(home.isFinishing());

		// An intent carrying the "speaker" extra instead must start nothing and finish the screen.
		home = launch(new Intent(context, MainActivity.class).putExtra("speaker", "HR")).get();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.isFinishing());

		// Once logged out, even the notification intent starts nothing and finishes the screen.
		new SessionManagement(context).logoutUser();
		home = launch(fromNotification).get();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.isFinishing());
	}
}
