/*
 * Shows a list of questions with asker, post time, optional answer and a like button, and sends
 * like toggles to the server. getView binds each row through a cached ViewHolder. On a like tap it
 * changes only that row's views and starts the nested AsyncTask for the tapped question. The task
 * posts the token, event id and question id. On a "success" status it replaces the speaker
 * question table with the parsed response and puts a new adapter, filtered by speakerName, on the
 * activity's question_list view. The shared question_id field carries the tapped id from the click
 * handler into the task.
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
import com.welvonex.ctech.data.Question;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.global.MyApplication;
import com.welvonex.ctech.network.ServiceHandler;
import com.welvonex.ctech.parsers.QuestionParser;
import com.welvonex.ctech.utility.Constants;
import com.welvonex.ctech.utility.SessionManagement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class QuestionListAdapter extends BaseAdapter{
	private Activity activity;
	private LayoutInflater inflater;
	MyApplication appDelegate;
	/**
	 * questionsList backs getCount, getItem and every row; it is used as passed in and never
	 * changed here, so like taps alter only the drawn views until a new adapter replaces this one.
	 */
	private List<Question> questionsList,questionsDBList;
	private DBHelper welvonexDB;
	private SQLiteDatabase db;
	private QuestionListAdapter adapter;
	Question questions;
	private String Department;
	private ListView question_list;
	private List<Question> departmentQuestions = new ArrayList<Question>();
	private Constants constant=new Constants();
	private String likeUpdateAgenda="";
	private String likeUpdateQuestion="";
	private ProgressDialog pDialog;
	private QuestionParser questionParser;
	private ArrayList <Question> questionList;
	/**
	 * question_id is written on every bind and every tap; ans holds the reply text of the row
	 * bound last.
	 */
	String apiAccessToken,question_id,ans="";
	private Date date;
	private String speakerName;
	
	/**
	 * speakerName decides which rows of the server reply the refreshed list keeps; null keeps all
	 * of them.
	 */
	public QuestionListAdapter(Activity activity, List<Question> questionsList,String apiAccessToken,String speakerName) {		
		this.activity = activity;
		this.questionsList = questionsList;
		this.apiAccessToken = apiAccessToken;
		this.speakerName = speakerName;
		welvonexDB =new DBHelper(activity);				
		if(welvonexDB!=null)
		{
			// This handle is the one later passed to insertQuestionData when the server result is
			// stored.
			db =  welvonexDB.getReadableDatabase();		
		}
		// Endpoint for like updates, built by joining three Constants values.
		likeUpdateQuestion  = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.QUESTION_UPDATE_LIKE;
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

	public Question getQuestionFromList(int position){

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
			// recycled views skip findViewById and font loading.
			convertView = inflater.inflate(R.layout.question_list_row, null);
			holder = new ViewHolder();

			holder.txt_question = (TextView) convertView.findViewById(R.id.txt_question);
			holder.like_count_txt = (TextView) convertView.findViewById(R.id.like_count_txt);
			holder.like_btn = (Button) convertView.findViewById(R.id.like_btn);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.post_time_question = (TextView) convertView.findViewById(R.id.post_time_question);
			holder.txt_designation = (TextView) convertView.findViewById(R.id.txt_designation);
			holder.txt_answer = (TextView) convertView.findViewById(R.id.txt_answer);
			Typeface typeFace=Typeface.createFromAsset(activity.getAssets(),"fonts/FuturaStd-Medium.ttf");
			holder.txt_question.setTypeface(typeFace);
			holder.txt_name.setTypeface(typeFace);
			holder.post_time_question.setTypeface(typeFace);
			holder.txt_designation.setTypeface(typeFace);
			holder.txt_answer.setTypeface(typeFace);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Likes and Unlike image 
		Question questions = questionsList.get(position);				
		holder.like_count_txt.setText(questions.getTotal_likes());		
		// A like value of "0" means not liked and shows the plain drawable; any other value shows
		// the liked one.
		if(questions.getLike().equalsIgnoreCase("0")){
		holder.like_btn.setBackgroundResource(R.drawable.like);		
		}
		else{
		holder.like_btn.setBackgroundResource(R.drawable.liked);
		}		
		// This field is shared by every row and is overwritten on each bind, so the click handler
		// reads the id again from its own position, and the request keeps its own copy.
		question_id = questions.getId();		
		final ViewHolder holder1 = holder;		
		holder.like_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The branch is chosen from the stored flag, which a tap does not change; with
				// like "0" and total "3" the row shows the liked icon and 4.
				if(questionsList.get(position).getLike().equalsIgnoreCase("0")){
					holder1.like_btn.setBackgroundResource(R.drawable.liked);
					// total_likes must be a decimal integer string, or parseInt throws inside the
					// click handler.
					int likeCount = Integer.parseInt(questionsList.get(position).getTotal_likes());
					likeCount = likeCount + 1;
					holder1.like_count_txt.setText(""+likeCount);
				}
				else{
					holder1.like_btn.setBackgroundResource(R.drawable.like);
					int likeCount = Integer.parseInt(questionsList.get(position).getTotal_likes());
					// An unlike never shows below zero: "2" shows 1 and "0" stays 0.
					if(likeCount > 0){
						likeCount = likeCount - 1;
					}else{
						likeCount = 0;
					}
					
					holder1.like_count_txt.setText(""+likeCount);
					
				}			
				
			question_id = questionsList.get(position).getId();				
			// Each tap builds a new task because an AsyncTask can run only once; its field
			// initializer reads the question_id set just above.
			new likeUpdateQuestion().execute();
			}
		});
		
		// Created timestamps must match "yyyy-MM-dd HH:mm:ss". If parsing fails, the row shows the
		// created text as it came.
		SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = f1.parse(questions.getCreated());
		} catch (ParseException e) {
			e.printStackTrace();
			date = null;
		}
		
		long millisecondsStart = date != null ? date.getTime() : 0;
	 	// The shown text is day, short month name and 24-hour time, with two spaces before the
	 	// hour.
	 	SimpleDateFormat formatter = new SimpleDateFormat("dd MMM  HH:mm");
	    String finalStartTime = date != null ? formatter.format(new Date(millisecondsStart)) : questions.getCreated();
		
		holder.txt_question.setText(getEmojiFromString(questions.getQuestion()));
		holder.txt_name.setText(questions.getAttendee_name());
		holder.post_time_question.setText(finalStartTime);
		holder.txt_designation.setText(questions.getAttendee_designation());
		
		try{
			// A null reply reads as "null", so the answer view is hidden.
			ans = String.valueOf(questions.getReply());
			
			// Besides null, an empty reply or one of a single space also hides the answer view.
			if(ans!=null && !ans.isEmpty() && !ans.equals("null") && !ans.equals(" ")){			
				holder.txt_answer.setVisibility(View.VISIBLE);
				holder.txt_answer.setText("Answer: "+ getEmojiFromString(ans));
			}else{
				holder.txt_answer.setVisibility(View.GONE);	
			}		
		}catch (NullPointerException e) {
	            e.printStackTrace();
	      }
		question_id = questions.getId();		
		
		return convertView;
		
	}	
	

	static class ViewHolder {
		TextView txt_question,like_count_txt,txt_name,post_time_question,txt_designation,txt_answer;
		Button like_btn;		
	}

	public static String getEmojiFromString(String emojiString) {
        if (emojiString.contains("\\u")){
            String EmojiEncodedString = "";
            int position = emojiString.indexOf("\\u");
            while (position != -1) {
                if (position != 0)
                    EmojiEncodedString += emojiString.substring(0, position);
                // The four chars after the escape are the code; the search then continues on the
                // text after them.
                String token = emojiString.substring(position + 2, position + 6);
                emojiString = emojiString.substring(position + 6);
                EmojiEncodedString += (char) Integer.parseInt(token, 16);
                position = emojiString.indexOf("\\u");
            }
            EmojiEncodedString += emojiString;
            emojiString = EmojiEncodedString;
        }
        return emojiString;

    }
	
	
	/**
	 * Sends a question like update to the server.
	 */

	
	private class likeUpdateQuestion extends AsyncTask<Void, Void, Void>
	{
		String status = "";
		String message = "";
		/**
		 * This initializer runs when onClick constructs the task, right after the handler has set
		 * the outer field.
		 */
		String question_id = QuestionListAdapter.this.question_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled, so it covers the list and blocks further taps until
			// onPostExecute dismisses it.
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
			// The request sends the session's event id.
			nameValuePair.add(new BasicNameValuePair("event_id", new SessionManagement(activity).getEventId()));
			nameValuePair.add(new BasicNameValuePair("question_id", question_id));
		
			// Making a request to url and getting response
			String jsonStr = sh.makeServiceCall(likeUpdateQuestion,
					ServiceHandler.POST, nameValuePair);
			Log.d("Response: ", "> " + jsonStr);

			// status stays "" when the response is null or lacks status or msg, which sends
			// onPostExecute down the failure branch.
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
				questionParser = new QuestionParser();
				// The same response body is parsed into the full question list that replaces the
				// local table.
				questionList = questionParser.Question_Parser(jsonStr);
			}			
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();

			if (status.equalsIgnoreCase("success")) {
				// The table is cleared before the insert, so afterwards it holds only the server's
				// latest list.
				welvonexDB.clearSpeakerQuestionTable();
				welvonexDB.insertQuestionData(questionList, db);
				question_list = (ListView) activity.findViewById(R.id.question_list);

				
				// The rows of the shown department are copied into a fresh list and set on a new
				// adapter, so the list shows the server's like counts.
				departmentQuestions.clear();				
				for (int j = 0; j < questionList.size(); j++) {
					
					// A row is kept when its speaker name matches speakerName without regard to
					// case.
					if (speakerName == null || speakerName.equalsIgnoreCase(questionList.get(j).getSpeaker_name()))
						departmentQuestions.add(questionList.get(j));					
				}
				adapter = new QuestionListAdapter(activity, departmentQuestions,apiAccessToken,speakerName);
				// From here on the list shows the new adapter's filtered rows, with like flags and
				// counts as the server returned them.
				question_list.setAdapter(adapter);	
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						notifyDataSetChanged();						
					}
				});	
				
			} else {
				// A failed like shows the row as it was again.
				notifyDataSetChanged();
			}
		}
	}
	

}
