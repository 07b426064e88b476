/*
 * Hosts the app's main screen: a navigation drawer whose entries either load the home fragment or
 * start other activities, plus a welcome video dialog shown once. onCreate reads the stored user
 * profile and events from the local database, sends analytics through Mixpanel, builds the drawer
 * in initializeGUI and then shows the home entry through selectItem. Drawer taps go through
 * DrawerItemClickListener to selectItem, which maps a list position to a destination and then
 * closes the drawer. onResume rebuilds the drawer adapter from the current profile, and onDestroy
 * flushes queued analytics events.
 */
package com.welvonex.ctech;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.ctech.adapters.CustomDrawerAdapterNav;
import com.welvonex.ctech.data.DrawerItemNav;
import com.welvonex.ctech.data.Events;
import com.welvonex.ctech.data.UserProfile;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.fragments.MainFragment;
import com.welvonex.ctech.global.MyApplication;
import com.welvonex.ctech.utility.Constants;
import com.welvonex.ctech.utility.SessionForUser;
import com.welvonex.ctech.utility.SessionManagement;
import com.welvonex.ctech.utility.SharedPrefsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnClickListener  {

	/**
	 * Profile of the signed-in user read from the local database; supplies the analytics fields
	 * and the drawer header data.
	 */
	private UserProfile userData;
	/**
	 * Drawer rows in display order; the index of each row is the position that selectItem switches
	 * on.
	 */
	private List<DrawerItemNav> dataList;

	private DBHelper welvonexDB;
	private SQLiteDatabase db;

	MyApplication appDelegate;
	private CustomDrawerAdapterNav adapterNav;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	Constants constant;
	/**
	 * Events stored locally; only the first one is read, for the welcome video URL.
	 */
	private List<Events> eventsDBList;
	private String topMgmtFlag;
	private SessionManagement session;
	SessionForUser userSession;
	String api_access_token;
	private MixpanelAPI mixpanel;
	private String uuid;
	/**
	 * Static copies of the user's name, designation, email and city taken in onCreate, so the
	 * logout branch can still send them after the database is cleared.
	 */
	public static String sname, sdesig, semail, scity;
	private String attendBeaconUrl;
	ProgressDialog pDialogDownload;
	/**
	 * URL of the welcome video, taken from the first stored event; stays null when no event is
	 * stored.
	 */
	private String video_final_url;
	private String room;
	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_title);
		// Two session stores are used: SessionManagement holds the access token and login state,
		// and SessionForUser holds the video and user-type flags.
		session = new SessionManagement(getApplicationContext());
		userSession = new SessionForUser(getApplicationContext());
		System.out.println("tttttttttttt5555555");


		constant = new Constants();
		appDelegate = (MyApplication) getApplicationContext();
		api_access_token = session.getAccessToken();


		String projectToken = Constants.PROJECT_TOKEN;

		// Mixpanel instance for the project token; events tracked here are queued until flushed in
		// onDestroy.
		mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

		attendBeaconUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + Constants.ADD_ATTENDANCE;
		welvonexDB = new DBHelper(MainActivity.this);
		db = welvonexDB.getReadableDatabase();
		userData = welvonexDB.getUserProfile();
		eventsDBList = welvonexDB.getEventInfo();
		userData.getEdit_profile();
		// With an empty event list the URL stays null, and the check below then skips the welcome
		// video.
		if(eventsDBList.size()>0) {
			video_final_url = eventsDBList.get(0).getXtra1();

		}

		// First and last name are joined with a space, e.g. "Ann" + "Lee" gives "Ann Lee". These
		// static fields are also reused by the logout tracking after local data is cleared.
		sname = userData.getFirst_name()+" "+userData.getLast_name();
		sdesig = userData.getDesignation();
		semail = userData.getEmail();
		scity = userData.getCity();
		topMgmtFlag = "0";
		initializeGUI();

		// The welcome video shows only while the stored flag is "first" and an event with its URL is
		// stored. The flag is flipped to "second" straight away, so it shows once, not on each launch.
		if(userSession.getVideoFlag().equalsIgnoreCase("first") && video_final_url != null) {
			videoDialog();
			userSession.storeVideoFlag("second");
		}

		try {
			JSONObject props = new JSONObject();
			props.put("Name", sname);
			props.put("Designation",sdesig);
			props.put("Email", semail);
			props.put("City", scity);
			mixpanel.track("Main Page Loading", props);
		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		// Links the tracked events and the people profile to the user's email, so the $name,
		// Designation and $email values set next land on that profile.
		mixpanel.identify(userData.getEmail());
		mixpanel.getPeople().identify(userData.getEmail());

		mixpanel.identify(userData.getEmail());
		mixpanel.getPeople().set("$name",userData.getFirst_name());
		mixpanel.getPeople().set("Designation",
				userData.getDesignation());
		mixpanel.getPeople().set("$email", userData.getEmail());

		// Extras with a "fromNotification" value, together with a logged-in session, send the user
		// on to the notification list.
		if(getIntent().getExtras() != null)
		{

			if("fromNotification".equalsIgnoreCase(getIntent().getExtras().getString("fromNotification"))
					&& session.isLoggedIn())
			{
				// Posting to the handler starts NotificationActivity only after onCreate has
				// returned, so the main screen is set up beneath it.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Intent notificationIntent = new Intent(
								MainActivity.this,
								NotificationActivity.class);
						startActivity(notificationIntent);
					}
				});

			}
			else
			{
				finish();
			}

		}

		// Loads the home fragment only on a fresh start; after recreation the fragment manager
		// restores the fragment that was already shown.
		if (savedInstanceState == null) {
			selectItem(1);

		}


	}

	@SuppressLint("NewApi")
	private void initializeGUI() {
		welvonexDB = new DBHelper(MainActivity.this);
		db = welvonexDB.getReadableDatabase();

		dataList = new ArrayList<DrawerItemNav>();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// Header row at index 0, so the first labelled entry, "Home", sits at position 1; e.g.
		// "Quiz" is the twelfth row added, at index 11, which selectItem maps to QuizActivity.
		dataList.add(new DrawerItemNav(true));

		// adding a string and image to the list

		dataList.add(new DrawerItemNav("Home", R.drawable.ic_action_labels));
		dataList.add(new DrawerItemNav("Event info",
				R.drawable.info_icon));
		dataList.add(new DrawerItemNav("Notifications",
				R.drawable.notification_icon));
		dataList.add(new DrawerItemNav("General Info",
				R.drawable.generalinfo));
		dataList.add(new DrawerItemNav("My Travel", R.drawable.travel_icon));
		dataList.add(new DrawerItemNav("QR Badge", R.drawable.qr_id_icon));
		dataList.add(new DrawerItemNav("Scan QR", R.drawable.qr_scan_icon));
		dataList.add(new DrawerItemNav("Ask Example Corp",
				R.drawable.ask_hr1));
		dataList.add(new DrawerItemNav("Interaction",
				R.drawable.switching));
		dataList.add(new DrawerItemNav("Engagement",
				R.drawable.engagements_icon));
		dataList.add(new DrawerItemNav("Quiz", R.drawable.qa));
		dataList.add(new DrawerItemNav("Live Polling", R.drawable.live_poll));
		dataList.add(new DrawerItemNav("Documents", R.drawable.documents));
		dataList.add(new DrawerItemNav("Contact Us", R.drawable.contact_us));
		dataList.add(new DrawerItemNav("Surveys", R.drawable.survey));
		dataList.add(new DrawerItemNav("EULA", R.drawable.eula));
		dataList.add(new DrawerItemNav("Privacy Policy", R.drawable.privacy));
		dataList.add(new DrawerItemNav("Logout", R.drawable.logout_icon));
		dataList.add(new DrawerItemNav("Version : 1.2", R.drawable.app_logo));
		// Profile is read again here because the drawer adapter shows it in the header row.
		userData = welvonexDB.getUserProfile();

		adapterNav = new CustomDrawerAdapterNav(this,
				R.layout.custom_drawer_item_nav, dataList, userData);
		mDrawerList.setAdapter(adapterNav);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Set custom view to display actionbar
		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.custom_title, null);

		ab.setCustomView(v);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);

		// After setCustomView the custom title sits inside the support Toolbar; zero insets let it
		// span the full bar width instead of leaving a start gap.
		Toolbar parent = (Toolbar) v.getParent();
		parent.setContentInsetsAbsolute(0, 0);

		// Width and height are set to MATCH_PARENT so the custom title fills the toolbar rather
		// than wrapping its content.
		v = getSupportActionBar().getCustomView();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(lp);

		if (parent != null) {
			// Tapping the title bar toggles the navigation drawer
			parent.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
						mDrawerLayout.closeDrawer(mDrawerList);
					} else {
						mDrawerLayout.openDrawer(mDrawerList);
					}
				}
			});

		}

	}

	/**
	 * Required by OnClickListener but does nothing; clicks on this screen go to the anonymous
	 * listeners set in initializeGUI and videoDialog.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Passes the tapped row position straight to selectItem, so row order in dataList and the case
	 * numbers must stay in step.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			selectItem(position);
		}
	}

	/**
	 * Position 1 swaps the home fragment into content_frame; positions 2 to 17 start an activity
	 * with the slide animation, and 14, 16 and 17 also pass a page address under "surveyUrl". 18
	 * logs out. Any other position, such as the header at 0 or the last row at 19, changes
	 * nothing. The drawer closes afterwards in every case.
	 */
	private void selectItem(int position) {

		Fragment fragment = null;

		switch (position) {
			case 1:
				fragment = new MainFragment();

				break;
			case 2:

				Intent eventInfoIntent = new Intent(MainActivity.this,
						EventInfoActivity.class);
				startActivity(eventInfoIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 3:

				Intent notificationIntent = new Intent(
						MainActivity.this,
						NotificationActivity.class);
				startActivity(notificationIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				break;
			case 4:
				Intent generalinfoIntent = new Intent(MainActivity.this, GeneralInfoActivity.class);

				startActivity(generalinfoIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 5:

				Intent travelactivity= new Intent(MainActivity.this,MyTravelListActivity.class);
				startActivity(travelactivity);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				break;

			case 6:
				Intent qrintent= new Intent(MainActivity.this,QRGenActivity.class);
				startActivity(qrintent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 7:
				Intent qrscanintent=new Intent(MainActivity.this, QRActivity.class);
				startActivity(qrscanintent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 8:
				Intent qaintent= new Intent(MainActivity.this,QuestionActivity.class);
				startActivity(qaintent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				break;

			case 9:
				Intent interactionIntent= new Intent(MainActivity.this,InteractionActivity.class);
				startActivity(interactionIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 10:

				Intent engagementinfo= new Intent(MainActivity.this, EngageListActivity.class);
				startActivity(engagementinfo);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 11:
				Intent quizIntent=new Intent(MainActivity.this,QuizActivity.class);
				startActivity(quizIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;
			case 12:
				Intent pollintent= new Intent(MainActivity.this,LivePollNewActivity.class);
				startActivity(pollintent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 13:
				Intent documentintent= new Intent(MainActivity.this, DownloadsActivity.class);
				startActivity(documentintent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 14:
				Intent contactIntent=new Intent(MainActivity.this, ContactUsActivity.class);
				contactIntent.putExtra("surveyUrl", "https://events.example/client/contact_us.html");
				startActivity(contactIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 15:
				Intent surveyIntent=new Intent(MainActivity.this, SurveyListActivity.class);
				startActivity(surveyIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 16:
				Intent eulaIntent=new Intent(MainActivity.this, SurveyActivity.class);
				eulaIntent.putExtra("surveyUrl", "https://events.example/client/eula.html");
				startActivity(eulaIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			case 17:
				Intent privacyIntent=new Intent(MainActivity.this, SurveyActivity.class);
				privacyIntent.putExtra("surveyUrl", "https://events.example/client/privacypolicy.html");
				startActivity(privacyIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				break;

			// Local preferences and all database tables are wiped first; the analytics call below
			// therefore relies on the static name fields rather than the cleared profile.
			case 18:
				// Logout
				SharedPrefsManager.clearAllData();

				// Clear all table when logout.
				welvonexDB.clearAllTables();
				// Marks the user type as "second" in the user session store, which is not part of
				// the data cleared above.
				userSession.storeUserType("second");
				appDelegate.setEditImage("");
				try {
					JSONObject props = new JSONObject();
					props.put("Name", sname);
					props.put("Designation",sdesig);
					props.put("Email", semail);
					props.put("City", scity);
					mixpanel.track("Logout User", props);
				} catch (JSONException e) {
					Log.e("MYAPP", "Unable to add properties to JSONObject", e);
				}

				mixpanel.track("LogIn Time Tracking");
				// Logout state is changed through a new SessionManagement, then the activity
				// finishes so the main screen leaves the back stack.
				session = new SessionManagement(getApplicationContext());
				session.logoutUser();

				Toast.makeText(getBaseContext(), "Logout Successfully.",
						Toast.LENGTH_SHORT).show();
				finish();

				break;


			default:
				break;
		}

		// Only the home entry sets a fragment, so only that case replaces the content area.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, fragment);
			fragmentTransaction.commit();

		}
		// Closes the drawer after a 200 ms delay, giving the tap and any started transition time
		// to begin before the drawer slides shut.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mDrawerLayout.closeDrawer(mDrawerList);
			}
		}, 200);
	}

	/**
	 * Left empty, so the back key does nothing on this screen; leaving it is done through the
	 * Logout entry.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login state is read from a new SessionManagement, so a change made by another screen is
		// seen here.
		session = new SessionManagement(getApplicationContext());

		if (session.isLoggedIn()) {

			try {

				// A new adapter over the same rows, with the profile read again from the database,
				// lets the drawer header show profile changes made in other screens. Any failure
				// here is only printed, and the current adapter is kept.
				adapterNav = new CustomDrawerAdapterNav(this,
						R.layout.custom_drawer_item_nav, dataList,
						welvonexDB.getUserProfile());
				adapterNav.notifyDataSetChanged();
				mDrawerLayout.invalidate();
				mDrawerList.setAdapter(adapterNav);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Video view and dialog are kept in fields so the close handler can reach the dialog after
	 * videoDialog returns.
	 */
	VideoView videoView;

	Dialog myDialog;
	/**
	 * Expects video_final_url to be set; Uri.parse throws on null, which is why onCreate checks
	 * the URL before calling this.
	 */
	public void videoDialog()
	{

		myDialog = new Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog);
		myDialog.setContentView(R.layout.main_video_dialog_new);
		myDialog.setTitle("Welcome Video");
		myDialog.setCancelable(true);
		videoView = (VideoView) myDialog.findViewById(R.id.video);

		ImageView full_image = (ImageView) myDialog.findViewById(R.id.full_image);

		// Tapping the preview image or the video opens ViewVideoActivity with the same URL and the
		// flag "main".
		full_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("yyyyyyyyyyy  :");
				Intent galleryDetail = new Intent(MainActivity.this, ViewVideoActivity.class);
				galleryDetail.putExtra("specificImageName", video_final_url);
				galleryDetail.putExtra("flag", "main");
				startActivity(galleryDetail);
			}
		});

		TextView textClose = (TextView) myDialog.findViewById(R.id.textClose);
		textClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.cancel();
			}
		});

		// The media controller is anchored to the video view so its playback controls appear over
		// it once the dialog is shown.
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		videoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("yyyyyyyyyyy  :");
				Intent galleryDetail = new Intent(MainActivity.this, ViewVideoActivity.class);
				galleryDetail.putExtra("specificImageName", video_final_url);
				galleryDetail.putExtra("flag", "main");
				startActivity(galleryDetail);
			}
		});
		Uri video = Uri.parse(video_final_url);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(video);

		// Playback is started before the dialog is shown, so the video begins as soon as the
		// dialog appears.
		videoView.start();

		myDialog.show();



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sends any analytics events still queued, including the logout events, before the
		// activity is gone.
		mixpanel.flush();
		System.out.print("Logout destroy call =========================");
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
