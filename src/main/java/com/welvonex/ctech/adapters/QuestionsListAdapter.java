/*
 * Shows agenda questions with their like counts and sends like toggles to the server. getView
 * binds each row's question text, count and like icon. A tap stores that row's id in the shared
 * question_id field and starts the nested AsyncTask. The task posts the token, event id and
 * question id. On a "success" status it replaces the agenda question table with the parsed
 * response, reads all agenda questions back from the database and sets a new adapter on the
 * activity's question_list view. A tap changes no row view itself; the list changes only after a
 * successful reply.
 */
package com.welvonex.ctech.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonex.ctech.R;
import com.welvonex.ctech.data.AgendaQuestions;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.global.MyApplication;
import com.welvonex.ctech.network.ServiceHandler;
import com.welvonex.ctech.parsers.AgendaQuestionParser;
import com.welvonex.ctech.utility.Constants;
import com.welvonex.ctech.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuestionsListAdapter extends BaseAdapter{

	private Activity activity;
	private LayoutInflater inflater;
	MyApplication appDelegate;
	private List<AgendaQuestions> questionsList,questionsDBList;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	private QuestionsListAdapter adapter;
	AgendaQuestions agendaQuestions;
	private ListView question_list;
	private Constants constant=new Constants();
	private String likeUpdateAgenda="";
	private ProgressDialog pDialog;
	private AgendaQuestionParser agendaQuestionParser;
	/**
	 * Starts empty and is replaced by the parser's result only when the reply status is success.
	 */
	private ArrayList <AgendaQuestions> agendaQuestionList=new ArrayList<AgendaQuestions>();
	String apiAccessToken,question_id;
	

	public QuestionsListAdapter(Activity activity, List<AgendaQuestions> questionsList,String apiAccessToken) {
		
		this.activity = activity;
		this.questionsList = questionsList;
		this.apiAccessToken = apiAccessToken;
		// The readable database opened here is the handle later passed to
		// insertAgendaQuestionData.
		welvonexDB =new DBHelper(activity);		
		
		if(welvonexDB!=null)
		{db =  welvonexDB.getReadableDatabase();}
		
		// Endpoint for agenda like updates, built by joining three Constants values.
		likeUpdateAgenda = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.AGENDA_UPDATE_LIKE;
	}

	@Override
	public int getCount() {
		return questionsList.size();
	}

	@Override
	public Object getItem(int location) {
		return questionsList.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}	

	public AgendaQuestions getQuestionFromList(int position){

		return questionsList.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (inflater == null)
			inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// The holder and the typeface are built only for a fresh view and kept as its tag, so
			// recycled views skip the lookups and font loading.
			convertView = inflater.inflate(R.layout.questions_list_row, null);
			holder = new ViewHolder();

			holder.txt_question = (TextView) convertView.findViewById(R.id.txt_question);
			holder.like_count_txt = (TextView) convertView.findViewById(R.id.like_count_txt);
			holder.like_btn = (Button) convertView.findViewById(R.id.like_btn);
			Typeface typeFace=Typeface.createFromAsset(activity.getAssets(),"fonts/FuturaStd-Medium.ttf");
			holder.txt_question.setTypeface(typeFace);
			holder.like_count_txt.setTypeface(typeFace);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Likes and Unlike image 
		AgendaQuestions questions = questionsList.get(position);	
		holder.txt_question.setText(questions.getQuestion());
		holder.like_count_txt.setText(questions.getTotal_likes());		
		// A like value of "0" shows the plain drawable; any other value shows the liked one.
		if(questions.getLike().equalsIgnoreCase("0")){
		holder.like_btn.setBackgroundResource(R.drawable.like);		
		}
		else{
		holder.like_btn.setBackgroundResource(R.drawable.liked);
		}		
		// This field is shared by every row and is overwritten on each bind, so the click handler
		// sets it again from its own position, and the request keeps its own copy.
		question_id = questions.getId();		
		
		
		holder.like_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The task reads question_id in its field initializer, so this assignment has to
				// come before the task is constructed.
				question_id = questionsList.get(position).getId();				
				new likeUpdateAgenda().execute();
			}
		});
		
		return convertView;
		
	}

	static class ViewHolder {
		TextView txt_question,like_count_txt;
		Button like_btn;		
	}
	
	/**
	 * Sends an agenda question like update to the server.
	 */

	
	private class likeUpdateAgenda extends AsyncTask<Void, Void, Void>
	{
		String status = "";
		String message = "";
		/**
		 * Copied at construction inside onClick, so a later bind that overwrites the outer field
		 * does not change this request.
		 */
		String question_id = QuestionsListAdapter.this.question_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks further taps until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(activity,R.style.Base_Theme_AppCompat_Dialog_Alert);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ServiceHandler sh = new ServiceHandler();

			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			
			nameValuePair.add(new BasicNameValuePair("api_access_token", apiAccessToken));
			nameValuePair.add(new BasicNameValuePair("event_id", new SessionManagement(activity).getEventId()));
			nameValuePair.add(new BasicNameValuePair("question_id", question_id));
		
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(likeUpdateAgenda,
					ServiceHandler.POST, nameValuePair);
			Log.d("Response: ", "> " + jsonStr);

			// status stays "" when the response is null or lacks status or msg, which skips the
			// table update.
			if (jsonStr != null) {
				try {
					JSONObject jsonResult = new JSONObject(jsonStr);
					status = jsonResult.getString("status");
					message = jsonResult.getString("msg");															
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (status.equalsIgnoreCase("success")) {
				agendaQuestionParser = new AgendaQuestionParser();
				// The whole response body is parsed into the agenda question list.
				agendaQuestionList = agendaQuestionParser.Agenda_Question_Parser(jsonStr);
			}			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();

			// On any other status only the dialog closes, and the rows stay as drawn because the
			// tap changed none of them.
			if (status.equalsIgnoreCase("success")) {
				// The table is cleared before the insert, so it then holds only the server's
				// latest list.
				welvonexDB.clearAgendaQuestionTable();
				welvonexDB.insertAgendaQuestionData(agendaQuestionList, db);
				// Rows are read back from the database rather than from the parsed list, with no
				// filter, so the new adapter shows every stored agenda question.
				questionsDBList= welvonexDB.getAgendaQuestionList();
				adapter = new QuestionsListAdapter(activity, questionsDBList,apiAccessToken);
				question_list = (ListView) activity.findViewById(R.id.question_list);
				question_list.setAdapter(adapter);				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();						
					}
				});	
				
			}
		}
	}

}
