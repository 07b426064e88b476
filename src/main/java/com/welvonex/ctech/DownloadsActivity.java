/*
 * Lets the user fetch one of five PDFs from fixed web addresses into the EventApp/Downloads folder
 * on external storage. onCreate records a page-load event with the user's profile through Mixpanel
 * and wires the back controls and the buttons. Each button tap stores a file name in pdfName and
 * starts a DownloadFileFromURL task on that button's URL. The task copies pdfName, owns a progress
 * dialog and streams the bytes to <name>.pdf off the main thread while publishing a percentage,
 * then closes its dialog and shows a toast. onDestroy flushes queued analytics and dismisses the
 * most recently opened dialog.
 */
package com.welvonex.ctech;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.utility.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsActivity extends Activity implements View.OnClickListener{

	private ImageView back_edt_download;
	private LinearLayout back_edt_download_layout;
	MixpanelAPI mixpanel;
	private DBHelper dbHelper;
	ProgressDialog pDialogDownload;
	Button btn_pdf1,btn_pdf2,btn_pdf3,btn_pdf4,btn_pdf5,btn_pdf6,btn_pdf7;
	/**
	 * pdfName is set by onClick just before each task is created, and each task copies it when it
	 * is constructed, so the field only names the next download.
	 */
	String file_url1 = "" , file_url2 = "", file_url3 = "" , file_url4 = "" , file_url5 = "" , pdfName = "" , access_token = "";
	
	public static final int progress_bar_type = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_downloads);
		String projectToken = Constants.PROJECT_TOKEN;
		mixpanel = MixpanelAPI.getInstance(this.getApplicationContext(), projectToken);
		try {
			JSONObject props = new JSONObject();
			// The profile values come from static fields of MainActivity; org.json drops a key
			// whose value is null, so a missing field is just left out of the event.
			props.put("Name", MainActivity.sname);
			props.put("Designation", MainActivity.sdesig);
			props.put("Email", MainActivity.semail);
			props.put("City", MainActivity.scity);
			mixpanel.track("Download Page Loaded", props);
		} catch (JSONException e) {
			// A failure here is only logged, so the page still loads without the analytics event.
			Log.e("MYAPP", "Unable to add properties to JSONObject", e);
		}
		
		initializeGUI();
		
		Toast.makeText(DownloadsActivity.this, "TODO", Toast.LENGTH_SHORT).show();
	}
	private void initializeGUI(){
		
		back_edt_download = (ImageView)findViewById(R.id.back_edt_download);
		back_edt_download.setOnClickListener(DownloadsActivity.this);
		back_edt_download_layout =(LinearLayout)findViewById(R.id.back_edt_download_layout);
		back_edt_download_layout.setOnClickListener(DownloadsActivity.this);
		
		btn_pdf1 = (Button)findViewById(R.id.btn_pdf1);
		btn_pdf2 = (Button)findViewById(R.id.btn_pdf2);
		btn_pdf3 = (Button)findViewById(R.id.btn_pdf3);
		btn_pdf4 = (Button)findViewById(R.id.btn_pdf4);
		btn_pdf5 = (Button)findViewById(R.id.btn_pdf5);
		
		btn_pdf1.setOnClickListener(DownloadsActivity.this);
		btn_pdf2.setOnClickListener(DownloadsActivity.this);
		btn_pdf3.setOnClickListener(DownloadsActivity.this);
		btn_pdf4.setOnClickListener(DownloadsActivity.this);
		btn_pdf5.setOnClickListener(DownloadsActivity.this);
		
		file_url1 = "http://downloads.example/client/event/download_session/11/doc_ER.pdf";
		file_url2 = "http://downloads.example/client/event/download_session/11/doc_ER.pdf";
		file_url3 = "http://downloads.example/client/event/download_session/11/doc_learning.pdf";
		file_url4 = "http://downloads.example/client/event/download_session/11/doc_labor_laws.pdf";
		file_url5 = "http://downloads.example/client/event/download_session/11/doc_others.pdf";
		
	}
	@Override
	public void onClick(View v) {
		// The back arrow and the layout around it both close the screen, and the slide-out
		// animation is set after finish.
		if(v == back_edt_download || v == back_edt_download_layout){
			
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
		else if(v ==btn_pdf1){
			// Each button fixes the saved file name, so the first button writes test1.pdf and
			// tapping it again writes the same file.
			pdfName = "test1";
			new DownloadFileFromURL().execute(file_url1);
		}
		else if(v ==btn_pdf2){
			pdfName = "test2";
			new DownloadFileFromURL().execute(file_url2);
		}
		else if(v ==btn_pdf3){
			pdfName = "test3";
			new DownloadFileFromURL().execute(file_url3);
		}
		else if(v ==btn_pdf4){
			pdfName = "test4";
			new DownloadFileFromURL().execute(file_url4);
		}
		else if(v ==btn_pdf5){
			pdfName = "test5";
			new DownloadFileFromURL().execute(file_url5);
		}

	}
	
	@Override
	public void onDestroy() {
		// flush sends any queued analytics events before the screen goes away.
		mixpanel.flush();

		if (pDialogDownload != null) {
			pDialogDownload.dismiss();
			pDialogDownload = null;
		}
		super.onDestroy();


	}
	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		// Each download keeps the name and dialog it started with, as the fields change on the next tap.
		String pdfName = DownloadsActivity.this.pdfName;
		ProgressDialog dialog;

		/**
		 * Before starting background thread
		 * Show Progress Bar Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept both in the task and in the activity field, so the task dismisses
			// its own dialog even after a later tap has replaced the field, and onDestroy can
			// close the newest one.
			dialog = pDialogDownload = new ProgressDialog(DownloadsActivity.this);
			pDialogDownload.setMessage("Downloading file. Please wait...");
			pDialogDownload.setIndeterminate(false);
			pDialogDownload.setMax(100);
			pDialogDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialogDownload.setCancelable(true);
			pDialogDownload.show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				// The content length comes from this first connection, while the bytes are read
				// through a second stream opened on the same URL.
				URLConnection conection = url.openConnection();
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				InputStream input = new BufferedInputStream(url.openStream(), 8192);
				
				// Output stream to write file
				File file = new File(Environment.getExternalStorageDirectory().toString() + "/EventApp/Downloads");
			  	// mkdirs creates the whole EventApp/Downloads path if any part of it is missing.
			  	if(!file.exists()) {
			            file.mkdirs();
			        }
				// FileOutputStream truncates an existing file, so downloading the same button's
				// file again replaces the earlier copy.
				OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().toString()+"/EventApp/Downloads/" + pdfName + ".pdf");

				byte data[] = new byte[1024];

				long total = 0;

				// read returns up to 1024 bytes per pass and -1 at the end. Progress is
				// total*100/length in long arithmetic, so after 512000 of 1024000 bytes it
				// publishes "50"; with an unknown length of -1 nothing is published and the bar
				// stays at 0.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lenghtOfFile > 0)
						publishProgress(""+(int)((total*100)/lenghtOfFile));

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
				// The file name is returned as a non-null success marker. Any exception while
				// connecting, reading or writing ends in the catch and a null result, which
				// onPostExecute reports as a failed download.
				return pdfName;

			} catch (Exception e) {
				Log.e("Error: ", "Download failed", e);
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		@Override
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			dialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * After completing background task
		 * Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after the file was downloaded
			dialog.setProgress(0);
			dialog.dismiss();
			
			  // file_url actually holds the returned pdfName, or null when doInBackground failed.
			  Toast.makeText(DownloadsActivity.this, file_url != null ? "Download completed- check folder EventApp/Downloads"
					  : "Download failed", Toast.LENGTH_SHORT).show();
			
		}

	}
}
