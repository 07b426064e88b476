/*
 * Shows questions filtered by department, keeps them in a local SQLite table, and lets the user
 * post a new question. onCreate fills a fixed department spinner and starts getQuestionsSpeaker.
 * That task posts the session token and event id, replaces the cached table when the status is
 * "success", and lists the cached rows for the selected department. Picking a department filters
 * the cache again without a network call. The send action runs postSpeakerQuestion, which on
 * success closes the dialog and, if online, reloads the list. Both tasks share the pDialog field
 * and the departmentQuestions list.
 */
package com.welvonex.ctech;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.welvonex.ctech.adapters.QuestionListAdapter;
import com.welvonex.ctech.data.Question;
import com.welvonex.ctech.data.QuestionSpeakerList;
import com.welvonex.ctech.database.DBHelper;
import com.welvonex.ctech.global.MyApplication;
import com.welvonex.ctech.network.ServiceHandler;
import com.welvonex.ctech.parsers.QuestionParser;
import com.welvonex.ctech.parsers.SpeakerQuestionParser;
import com.welvonex.ctech.utility.ConnectionDetector;
import com.welvonex.ctech.utility.Constants;
import com.welvonex.ctech.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private Typeface typeFace;

    private Dialog myDialogQuestions;

    private ConnectionDetector cd;

    private TextView title,title1;
    private TextView demo, demo1;
    private ImageView back_img_question;

    private LinearLayout back_agenda_question;
    private ProgressDialog pDialog;

    private ListView question_list;

    private QuestionListAdapter adapter;


    private SessionManagement session;
    /**
     * Department holds the spinner's current text and stays null until the first selection; both
     * the filtering code and the adapter receive it.
     */
    private String accessToken,EventId,Department,speakerId;


    private DBHelper dbHelper;
    private SQLiteDatabase db;


    MyApplication appDelegate;
    /**
     * One list instance is cleared and refilled on every selection and reload, and each new
     * QuestionListAdapter is handed this same object.
     */
    private List<Question>  departmentQuestions = new ArrayList<Question>();

    private List<Question> questionsDBList;
    private List<QuestionSpeakerList> questionSpeakerDBList;

    private ArrayList<Question> questionList;
    private ArrayList<QuestionSpeakerList> questionSpeakerList;
    private QuestionParser questionParser;
    private SpeakerQuestionParser speakerQuestionParser;

    /**
     * Holds the escaped dialog text between the send click and postSpeakerQuestion's background
     * request, which reads it from here.
     */
    private String sendQuestion = "";
    private Button cancel_btn, send_btn;
    private EditText post_question_edt;
    private String sendQuestionUrl = "",getQuestionsUrl="",likeUpdateAgenda = "";
    private Constants constant = new Constants();

    MixpanelAPI mixpanel;
    private TextView select_speaker_txt;
    private Spinner spinner;

   List<String> categories = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        String projectToken = Constants.PROJECT_TOKEN;
        // The same Mixpanel instance tracks the page-load and post events and is flushed in
        // onDestroy.
        mixpanel = MixpanelAPI.getInstance(getApplicationContext(), projectToken);

        try
        {
            JSONObject props = new JSONObject();
            props.put("Name",MainActivity.sname);
            props.put("Designation",MainActivity.sdesig);
            props.put("Email",MainActivity.semail);
            props.put("City",MainActivity.scity);
            mixpanel.track("Q&A Page Loaded", props);
        }
        catch (JSONException e)
        {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }


        /** SETTING THE FONT TYPE FACE**/
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Medium.ttf");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(typeFace);

        title1 = (TextView) findViewById(R.id.title1);
        title1.setTypeface(typeFace);

        demo = (TextView) findViewById(R.id.demo);
        demo.setTypeface(typeFace);

        demo1 = (TextView) findViewById(R.id.demo1);
        demo1.setTypeface(typeFace);

        select_speaker_txt =(TextView)findViewById(R.id.select_speaker_txt);
        select_speaker_txt.setTypeface(typeFace);


        dbHelper = new DBHelper(this);
        // The writable handle is kept for the whole screen because insertQuestionData is passed it
        // after each successful download.
        db = dbHelper.getWritableDatabase();


        /** ChECK CONNECTION **/
        cd = new ConnectionDetector(getApplicationContext());

        session = new SessionManagement(getApplicationContext());
        // The token and event id are read once here and sent with both requests, so a session
        // change while the screen is open is not seen.
        accessToken = session.getAccessToken();
        EventId = session.getEventId();


        // Both endpoints are built by joining the base URL, the folder and the endpoint name from
        // Constants.
        sendQuestionUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.ADD_SPEAKER_QUESTION;
        getQuestionsUrl = constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.SPEAKER_QUESTION_LIST;

        back_img_question = (ImageView) findViewById(R.id.back_img_question);
        back_img_question.setOnClickListener(this);

        send_btn = (Button)findViewById(R.id.send_btn);
        send_btn.setOnClickListener(this);
        send_btn.setTypeface(typeFace);


        cancel_btn = (Button)findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);

        post_question_edt = (EditText) findViewById(R.id.post_question_edt);

        // These fixed names are the only departments offered, and the list is filtered by matching
        // one of them against each question's getSpeaker_name.
        categories.add("Commercial");
        categories.add("Customer Service");
        categories.add("Finance");
        categories.add("GM Office");
        categories.add("HR");
        categories.add("IT");
        categories.add("Operations");

        spinner = (Spinner) findViewById(R.id.speaker_list_spinner);
        // The listener is registered before the adapter is attached, so the spinner's selection
        // callbacks reach onItemSelected.
        spinner.setOnItemSelectedListener(this);



         questionSpeakerDBList = dbHelper.getQuestionSpeakerList();
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        question_list = (ListView) findViewById(R.id.question_list);
        question_list.setScrollingCacheEnabled(false);
        question_list.setAnimationCacheEnabled(false);

        // The first load runs without a connectivity check, unlike the reload after a post. If the
        // request fails, the list shows whatever is already cached.
        new getQuestionsSpeaker().execute();

    }

    @Override
    public void onClick(View v) {

        // Leaving uses a slide-out animation that mirrors the one used to enter;
        // overridePendingTransition must follow finish to apply to this exit.
        if (v == back_agenda_question || v == back_img_question) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        } else if (v== send_btn){
            feedbackDialog(QuestionActivity.this);
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // The chosen text is kept so that getQuestionsSpeaker's onPostExecute filters by the same
        // department after a reload.
        Department = parent.getItemAtPosition(position).toString();

        // Reads the cache on each selection, so the filter reflects the last successful download
        // without touching the network.
        questionsDBList = dbHelper.getSpeakerQuestionList();

        departmentQuestions.clear();
        for(int j=0;j< questionsDBList.size();j++) {
            // Matching ignores case, so a cached name "hr" is shown under the "HR" entry;
            // questions whose name matches no spinner entry are never listed.
            if(Department.equalsIgnoreCase(questionsDBList.get(j).getSpeaker_name())) {
                 departmentQuestions.add(questionsDBList.get(j));
            }
        }

        // A new adapter is built instead of notifying the old one, so the adapter also receives
        // the current Department.
        adapter = new QuestionListAdapter(QuestionActivity.this, departmentQuestions, accessToken,Department);
        question_list.setAdapter(adapter);
        question_list.invalidate();

        question_list.setEmptyView(findViewById(android.R.id.empty));


    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing
    }


    public void feedbackDialog(Context activity)
    {
        myDialogQuestions = new Dialog(activity);
        myDialogQuestions.setContentView(R.layout.feedback_dialog);
        SpannableString title = new SpannableString("Post Question");
        title.setSpan(Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Medium.ttf"), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        myDialogQuestions.setTitle(title);
        // With cancelling off, the back key and outside taps do not close the dialog; only the
        // close button or a successful post dismisses it.
        myDialogQuestions.setCancelable(false);
        final EditText sendMessage =(EditText)myDialogQuestions.findViewById(R.id.message_edt_send__dialog);

        sendMessage.setTypeface(typeFace);

        final TextView txtcount=(TextView)myDialogQuestions.findViewById(R.id.txtcount);
        txtcount.setTypeface(typeFace);

        final TextView txtcount1=(TextView)myDialogQuestions.findViewById(R.id.txt_count);
        txtcount1.setTypeface(typeFace);

        final TextWatcher txwatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows how many of 250 characters remain: typing 30 characters displays 220, and
                // going past 250 gives a negative number.
                txtcount1.setText(String.valueOf(250-s.length()));

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                System.out.print("Hello");

            }
        };

        sendMessage.addTextChangedListener(txwatcher);


        Button send = (Button)myDialogQuestions.findViewById(R.id.btn_send_dialog);
        send.setTypeface(typeFace);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try
                {
                    JSONObject props = new JSONObject();
                    props.put("Name",MainActivity.sname);
                    props.put("Designation",MainActivity.sdesig);
                    props.put("Email",MainActivity.semail);
                    props.put("City",MainActivity.scity);
                    // The event is tracked on every tap of send, before the connectivity and
                    // empty-text checks, so taps that post nothing are counted too.
                    mixpanel.track("Question Posted", props);
                }
                catch (JSONException e)
                {
                    Log.e("MYAPP", "Unable to add properties to JSONObject", e);
                }

                // Connectivity is checked first, so an offline tap only shows a toast and keeps
                // the typed text in the open dialog.
                if (cd.isConnectingToInternet()) {

                    // Only a zero length is refused, so text made only of spaces is still posted.
                    if (sendMessage.length() == 0) {

                        Toast.makeText(QuestionActivity.this, "Please post a question", Toast.LENGTH_SHORT).show();

                    } else {
                        sendQuestion = StringEscapeUtils.escapeJava(sendMessage.getText().toString());
                        // The escaped text reaches the task only through the sendQuestion field; a
                        // second tap before the first post ends starts another request with the
                        // new text.
                        new postSpeakerQuestion().execute();

                    }
                } else {
                    // Internet connection is not present
                    // Ask user to connect to Internet

                    Toast.makeText(getBaseContext(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }




            }
        });


        Button close = (Button)myDialogQuestions.findViewById(R.id.btn_close_dialog);
        close.setTypeface(typeFace);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                myDialogQuestions.dismiss();
            }
        });
        myDialogQuestions.show();

    }

    /**
     * Flushing sends any queued Mixpanel events before the screen goes. Dismissing the progress
     * and question dialogs keeps their windows from outliving the activity.
     */
    @Override
    public void onDestroy() {
       mixpanel.flush();
        if (myDialogQuestions != null) {
            myDialogQuestions.dismiss();
        }
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Downloads the question list, replaces the whole cached table with it when the service answers
     * with success, and redisplays the list.
     */
    private class getQuestionsSpeaker extends AsyncTask<Void, Void, Void> {
        String status = "", message = "";

        /**
         * Before starting background thread Show Progress Dialog
         */

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            // The dialog is stored in the shared pDialog field, so whichever task starts last owns
            // the reference that onDestroy and onPostExecute dismiss.
            pDialog = new ProgressDialog(QuestionActivity.this,R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected Void doInBackground(Void... arg0) {

            final ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            final List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            // Both requests send the same token and event id, so this list and the posted
            // questions refer to one event.
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            // The session's event, as postSpeakerQuestion sends.
            nameValuePair.add(new BasicNameValuePair("event_id", EventId));


            // The POST runs on the background thread; a null result leaves status empty, so the
            // cache is left as it was.
            final String jsonStr = sh.makeServiceCall(getQuestionsUrl, ServiceHandler.POST, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {

                    // Only a status of "success" replaces the cached table. This only logs when the
                    // response is not valid JSON.
                    status = new JSONObject(jsonStr).getString("status");


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The response is parsed even when the status is not "success", but onPostExecute
            // writes questionList to the table only on success.
            questionParser = new QuestionParser();
            questionList = questionParser.Question_Parser(jsonStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog


            if (pDialog != null) {
                // Dismissing and clearing the field first lets a later task's onPreExecute create
                // its own dialog without an earlier one being left on screen.
                pDialog.dismiss();
                pDialog = null;
            }



            // Clearing before inserting means the table holds only the latest download, not an
            // accumulation of earlier ones. A failed fetch keeps the cached questions.
            if (status.equalsIgnoreCase("success")) {
                dbHelper.clearSpeakerQuestionTable();
                dbHelper.insertQuestionData(questionList, db);
            }

            // The list is re-read from the table rather than taken from questionList, so the same
            // code path serves fresh and cached data.
            questionsDBList = dbHelper.getSpeakerQuestionList();


            // Copies the cached questions of the department the spinner shows, or all of them
            // before its first selection.
            departmentQuestions.clear();
            for(int j=0;j< questionsDBList.size();j++) {
                if (Department == null || Department.equalsIgnoreCase(questionsDBList.get(j).getSpeaker_name())) {
                    departmentQuestions.add(questionsDBList.get(j));
                }
            }

            // Passing the current Department keeps the adapter in step with the spinner, including
            // the null case before the first selection.
            adapter = new QuestionListAdapter(QuestionActivity.this, departmentQuestions, accessToken,Department);
            question_list.setAdapter(adapter);


            // The empty view is the layout's android.R.id.empty element and is shown when no
            // cached question matches.
            question_list.setEmptyView(findViewById(android.R.id.empty));





        }
    }

    private class postSpeakerQuestion extends AsyncTask<Void, Void, Void> {
        /**
         * error holds the response's status value and message holds its msg; both stay empty when
         * there is no response or it cannot be parsed.
         */
        String error = "", message = "";

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            pDialog = new ProgressDialog(QuestionActivity.this,R.style.Base_Theme_AppCompat_Dialog_Alert);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected Void doInBackground(Void... arg0) {

            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));

            nameValuePair.add(new BasicNameValuePair("event_id", EventId));
            nameValuePair.add(new BasicNameValuePair("question", sendQuestion));



            // The question is sent with the same token and event id as the list request, as form
            // pairs over POST.
            String jsonStr = sh.makeServiceCall(sendQuestionUrl, ServiceHandler.POST, nameValuePair);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {




                    JSONObject jsonResult = new JSONObject(jsonStr);
                    // status is assigned before msg is read, so a response that has a status but
                    // no msg still counts by its status, with an empty message.
                    error = jsonResult.getString("status");
                    message = jsonResult.getString("msg");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismiss the progress dialog


            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }



            // Only a "success" status closes the question dialog; any other outcome leaves it open
            // with the typed text, so the user can retry.
            if (error.equalsIgnoreCase("success")) {

                myDialogQuestions.dismiss();
                Toast.makeText(QuestionActivity.this, message, Toast.LENGTH_SHORT).show();


                // A new download replaces the cached table, so the posted question can appear once
                // the server includes it in the list.
                if (cd.isConnectingToInternet()) {

                    // The progress dialog was dismissed just above, so the reload's onPreExecute
                    // can store its own dialog in pDialog.
                    new getQuestionsSpeaker().execute();

                } else {
                    // Internet connection is not present
                    // Ask user to connect to Internet

                    Toast.makeText(getBaseContext(), "No Internet Connection",
                            Toast.LENGTH_SHORT).show();
                }



















            } else  {


                // Shows the server's msg, or a failure note when no usable response arrived.
                Toast.makeText(QuestionActivity.this, message.isEmpty() ? "Question not posted, please try again" : message , Toast.LENGTH_SHORT).show();

            }
        }
    }

}
