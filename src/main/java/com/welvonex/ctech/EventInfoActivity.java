/*
 * Shows the current event's name, dates, city, venue, logo, description and a map marker, taking
 * its data from the server when online and from the local event-info table otherwise. onCreate
 * asks for the map asynchronously and reads the access token and event id from the session. When
 * online it runs Separate_EventInfo, which posts those values, replaces the stored rows on a
 * success reply and then calls initializeGUI; when offline it calls initializeGUI at once.
 * initializeGUI reloads the rows from the database and calls uiUpdate, which fills the views from
 * the first row. The map part of uiUpdate runs only once onMapReady has set map, and onMapReady
 * calls uiUpdate again, so the screen is complete whichever of the two arrives last.
 */
package com.welvonex.ctech;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.ctech.data.Events;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.network.ServiceHandler;
import com.welvonex.ctech.parsers.EventInfoParser;
import com.welvonex.ctech.utility.ConnectionDetector;
import com.welvonex.ctech.utility.Constants;
import com.welvonex.ctech.utility.PicassoTrustAll;
import com.welvonex.ctech.utility.SessionManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoActivity extends FragmentActivity implements
		View.OnClickListener, OnMapReadyCallback {
	private ImageView back_edt_eventinfo;
	private LinearLayout back_edt_eventinfo_layout;
	private SQLiteDatabase db;
	private Fragment mapFragment;
	private TextView event_info_heading, event_info_heading2, event_sub, event_date, event_desc, event_venue,
			click_map_link,
			event_website, event_email;
	private DBHelper welvonexDB;
	private ImageView event_image_organizer;
	private String eventInfoHeading, eventSubHeading, eventDate,
			eventWebsite, eventEmail, eventDesc, event_info_head2, eventVenue, eventLogoURL;
	// JSON parser class
	private EventInfoParser eventParser;
	private GoogleMap map;
	private Typeface typeFace;
	private ConnectionDetector cd;
	MixpanelAPI mixpanel;
	private DBHelper dbHelper;
	private Constants constant;
	ImageView ivImage;
	TextView nameTv, dateTv, eventvenu, cityTv;
	private String accessToken, uri;
	String eventId;
	private String separate_url = "";
	SessionManagement session;

	private ProgressDialog pDialog;
	private List<Events> eventsDBList;
	private ArrayList<Events> eventsList = new ArrayList<Events>();
	MarkerOptions options;
	// events
	private Double latitude, longitude;
	LatLng position;
	LatLng eventLocation;

	// App Indexing API client
	private GoogleApiClient client;
	private Date d, startDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_info_dhl);
		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);

		// onMapReady is called later on the main thread, which can be before or after the event
		// data has loaded.
		fm.getMapAsync(this);

		String projectToken = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(this.getApplicationContext(), projectToken);


		constant = new Constants();
		cd = new ConnectionDetector(getApplicationContext());

		welvonexDB = new DBHelper(EventInfoActivity.this);
		db = welvonexDB.getWritableDatabase();

		try {
			JSONObject props = new JSONObject();
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);
			mixpanel.track("Event Info Page Loaded", props);
		} catch (JSONException e) {
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}

		session = new SessionManagement(getApplicationContext());
		accessToken = session.getAccessToken();
		eventId = session.getEventId();

		// The service address is the base URL, the service folder and the event-info path joined
		// with no separators added.
		separate_url = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER
				+ Constants.SEPARATE_EVENT_INFO;
		ivImage = (ImageView) findViewById(R.id.logoIv);
		nameTv = (TextView) findViewById(R.id.nameTv);
		cityTv = (TextView) findViewById(R.id.cityTv);
		dateTv = (TextView) findViewById(R.id.dateTv);
		eventvenu = (TextView) findViewById(R.id.eventvenu);
		// When online, the list is filled by the task and initializeGUI runs from its
		// onPostExecute; when offline, the rows stored by earlier runs are used directly.
		if (cd.isConnectingToInternet()) {
			new Separate_EventInfo().execute();
		} else {

			welvonexDB = new DBHelper(EventInfoActivity.this);
			db = welvonexDB.getReadableDatabase();
			eventsDBList = welvonexDB.getEventInfo();
			initializeGUI();
		}
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	private void initializeGUI() {

		Typeface.createFromAsset(getAssets(),
				"fonts/FuturaStd-Medium.ttf");
		back_edt_eventinfo_layout = (LinearLayout) findViewById(R.id.back_edt_eventinfo_layout);
		back_edt_eventinfo_layout.setOnClickListener(EventInfoActivity.this);

		back_edt_eventinfo = (ImageView) findViewById(R.id.back_edt_eventinfo);
		back_edt_eventinfo.setOnClickListener(EventInfoActivity.this);

		event_desc = (TextView) findViewById(R.id.event_desc);

		// Events Details
		welvonexDB = new DBHelper(EventInfoActivity.this);
		db = welvonexDB.getReadableDatabase();
		eventsDBList = welvonexDB.getEventInfo();

		uiUpdate();

	}

	void uiUpdate() {
		// With no stored row nothing is shown, and only the first row is ever used.
		if (eventsDBList.size() > 0) {
			eventDesc = eventsDBList.get(0).getEvent_description();

			event_desc.setText(eventDesc);
			
			String startTime=eventsDBList.get(0).getEvent_start();
			String endTime =eventsDBList.get(0).getEvent_end();
			
			// parse reads a leading year-month-day and ignores any time after it; text without
			// that form throws, and the raw string is then shown unchanged.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			try {
				startDate = f.parse(startTime);
			} catch (ParseException e) {
				e.printStackTrace();
				startDate = null;
			}
			long millisecondsStart = startDate != null ? startDate.getTime() : 0;
			
			try {
				endDate = f.parse(endTime);
			} catch (ParseException e) {
				e.printStackTrace();
				endDate = null;
			}
			long millisecondsEnd = endDate != null ? endDate.getTime() : 0;
			
			 // Dates are shown as a two-digit day, a short month name in the default locale and a
			 // four-digit year, joined as start - end.
			 SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
			  String finalStartTime = startDate != null ? formatter.format(new Date(millisecondsStart)) : startTime;
			  String finalEndTime = endDate != null ? formatter.format(new Date(millisecondsEnd)) : endTime;
			  
			nameTv.setText(eventsDBList.get(0).getEvent_name());
			dateTv.setText(finalStartTime+" - "+finalEndTime);
			cityTv.setText(eventsDBList.get(0).getEvent_city());
			eventvenu.setText("Venue:- "
					+ eventsDBList.get(0).getEvent_location());
			// The logo address is the base URL, the logo path and the file name stored for the
			// event.
			String image_final_url = constant.WEBSERVICE_URL + constant.EVENT_LOGO_URL
					+ eventsDBList.get(0).getEvent_logo();
			PicassoTrustAll.getInstance(this).load(image_final_url).placeholder(R.color.gray).into(ivImage);

			// The stored latitude must be numeric text, or parseDouble throws before the map part
			// runs.
			Double event_latitude = Double.parseDouble(eventsDBList.get(0)
					.getEvent_latitude());
			Double event_longitude = Double.parseDouble(eventsDBList.get(0)
					.getEvent_latitude());
			// The map arrives through onMapReady, which runs this again once it is set.
			if (map != null) {
				// Venue position is fixed; the parsed coordinates are not used
				position = new LatLng(6.42598, 79.99575);
				// The camera moves to the venue and a titled marker is added, then the camera is
				// set again and animated two zoom levels closer.
				CameraUpdate updatePosition1 = CameraUpdateFactory
						.newLatLng(position);
				map.moveCamera(updatePosition1);

				options = new MarkerOptions();
				options.position(position);
				options.title("Venue");
				options.snippet("Vivanta by Taj");
				map.addMarker(options);
				CameraUpdate updatePosition = CameraUpdateFactory
						.newLatLng(position);
				CameraUpdate updateZoom = CameraUpdateFactory.zoomBy(2);
				map.moveCamera(updatePosition);
				map.animateCamera(updateZoom);
			}
		}
	}

	private class Separate_EventInfo extends AsyncTask<Void, Void, Void> {

		JSONObject jsonObj = null;
		String status = "", statusMsg = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(EventInfoActivity.this,
					R.style.LoaderTheme);
			// Because the dialog is not cancelable, the loader stays up until onPostExecute or
			// onDestroy closes it.
			pDialog.setCancelable(false);
			pDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
			pDialog.show();

		}

		/** Web Service Call **/
		@Override
		protected Void doInBackground(Void... arg0) {

			// The second call replaces the first, so the thread runs at the more favourable
			// background priority.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			android.os.Process
					.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			// Creating service handler class instance
			ServiceHandler sh = new ServiceHandler();

			// Making a request to url and getting response
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token",
					accessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", eventId));

			String jsonStr = sh.makeServiceCall(separate_url,
					ServiceHandler.POST, nameValuePair);

			Log.d("Response: ", "> " + jsonStr);

			// status stays empty when there is no reply, when the reply isn't JSON or when it has
			// no status field, so none of these counts as success below.
			if (jsonStr != null) {
				try {
					jsonObj = new JSONObject(jsonStr);
					status = jsonObj.getString("status");
					statusMsg = jsonObj.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (status.equalsIgnoreCase("success")) {
				// Parsing Service Response
				eventParser = new EventInfoParser();
				eventsList = eventParser.EventInfo_Parser(jsonStr);

				// Emptying Tables
				welvonexDB.clearEventInfoTable();

				// Storing events
				welvonexDB.insertEventInfo(eventsList, db);
				eventsDBList = welvonexDB.getEventInfo();

			} 

			return null;
		}

		/** After the web service call **/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Dismiss the progress dialog
			if (pDialog != null) {
				pDialog.dismiss();
				pDialog = null;
			}

			// Only a success reply leads to initializeGUI; an error or any other status just
			// leaves the dialog closed and the views unfilled.
			if (status.equalsIgnoreCase("success")) {

				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
				initializeGUI();

			} else if (status.equalsIgnoreCase("error")) {
				if (pDialog != null) {
					pDialog.dismiss();
					pDialog = null;
				}
			}

		}
	}

	Date endDate;

	@Override
	public void onClick(View v) {
		if (v == back_edt_eventinfo || v == back_edt_eventinfo_layout) {

			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		// Any exception is printed and ignored, for instance when the map arrives before the list
		// or views exist; the later uiUpdate from initializeGUI then draws the map.
		try {
			uiUpdate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed here.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

}
