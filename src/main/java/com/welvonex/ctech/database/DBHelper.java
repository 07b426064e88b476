/*
 * Stores the app's data in one SQLite file with four tables, each mirroring a model class with
 * every column TEXT. Insert methods take the database from the caller and append one row per list
 * element. Get methods open a readable database, walk every row and close their cursor before
 * returning. Inserts never replace or deduplicate, so refreshing a table means calling its clear
 * method before inserting again; for example, storing the same two events twice leaves four rows.
 */
package com.welvonex.ctech.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvonex.ctech.data.AgendaQuestions;
import com.welvonex.ctech.data.Events;
import com.welvonex.ctech.data.Question;
import com.welvonex.ctech.data.QuestionSpeakerList;
import com.welvonex.ctech.data.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local store: the signed-in user's profile, the event, and the last downloaded
 * speaker and agenda questions.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Changing this name makes the helper open a different, empty file instead of the existing
	 * data.
	 */
	private static final String DATABASE_NAME = "welvonex.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
	 * recreates every table and loses all stored rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String TABLE_USER_PROFILE = "user_profile";
	public static final String TABLE_EVENT_INFO = "event_info";
	public static final String TABLE_SPEAKER_QUESTION = "speaker_question";
	public static final String TABLE_AGENDA_QUESTION = "agenda_question";

	/**
	 * onUpgrade and clearAllTables both loop over this array, so a new table has to be listed here
	 * as well as created in onCreate.
	 */
	private static final String[] TABLES = { TABLE_USER_PROFILE, TABLE_EVENT_INFO,
			TABLE_SPEAKER_QUESTION, TABLE_AGENDA_QUESTION };

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the file does not exist yet, so existing installs get schema
		// changes only through onUpgrade.
		db.execSQL("CREATE TABLE " + TABLE_USER_PROFILE + " (first_name TEXT, last_name TEXT,"
				+ " designation TEXT, email TEXT, city TEXT, edit_profile TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_EVENT_INFO + " (event_name TEXT, event_description TEXT,"
				+ " event_start TEXT, event_end TEXT, event_city TEXT, event_location TEXT,"
				+ " event_logo TEXT, event_latitude TEXT, xtra1 TEXT, xtra2 TEXT)");
		// The like value of Question and AgendaQuestions lives in a column named liked, so each
		// insert and read below maps that name by hand.
		db.execSQL("CREATE TABLE " + TABLE_SPEAKER_QUESTION + " (id TEXT, question TEXT,"
				+ " total_likes TEXT, liked TEXT, created TEXT, attendee_name TEXT,"
				+ " attendee_designation TEXT, reply TEXT, speaker_name TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_AGENDA_QUESTION + " (id TEXT, question TEXT,"
				+ " total_likes TEXT, liked TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String table : TABLES) {
			// IF EXISTS lets the loop finish even when one of the tables is absent.
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	/** The stored profile, or an empty one when nobody has signed in. */
	public UserProfile getUserProfile() {
		UserProfile profile = new UserProfile();
		// No selection or ordering is given, so with several rows only the first one the cursor
		// returns is used. An empty table leaves every field null.
		Cursor c = getReadableDatabase().query(TABLE_USER_PROFILE, null, null, null, null, null, null);
		if (c.moveToFirst()) {
			profile.setFirst_name(text(c, "first_name"));
			profile.setLast_name(text(c, "last_name"));
			profile.setDesignation(text(c, "designation"));
			profile.setEmail(text(c, "email"));
			profile.setCity(text(c, "city"));
			profile.setEdit_profile(text(c, "edit_profile"));
		}
		c.close();
		return profile;
	}

	public void clearAllTables() {
		SQLiteDatabase db = getWritableDatabase();
		for (String table : TABLES) {
			// A null where clause deletes every row but keeps the table and its columns.
			db.delete(table, null, null);
		}
	}

	public void clearEventInfoTable() {
		getWritableDatabase().delete(TABLE_EVENT_INFO, null, null);
	}

	/**
	 * The db must be open and writable, and it is not closed here. Each element becomes one new
	 * row.
	 */
	public void insertEventInfo(ArrayList<Events> events, SQLiteDatabase db) {
		for (Events event : events) {
			ContentValues values = new ContentValues();
			values.put("event_name", event.getEvent_name());
			values.put("event_description", event.getEvent_description());
			values.put("event_start", event.getEvent_start());
			values.put("event_end", event.getEvent_end());
			values.put("event_city", event.getEvent_city());
			values.put("event_location", event.getEvent_location());
			values.put("event_logo", event.getEvent_logo());
			values.put("event_latitude", event.getEvent_latitude());
			values.put("xtra1", event.getXtra1());
			values.put("xtra2", event.getXtra2());
			db.insert(TABLE_EVENT_INFO, null, values);
		}
	}

	public List<Events> getEventInfo() {
		List<Events> events = new ArrayList<Events>();
		// Without an ORDER BY, SQLite promises no row order.
		Cursor c = getReadableDatabase().query(TABLE_EVENT_INFO, null, null, null, null, null, null);
		// The cursor starts before the first row, so an empty table gives an empty list without
		// entering the loop.
		while (c.moveToNext()) {
			Events event = new Events();
			event.setEvent_name(text(c, "event_name"));
			event.setEvent_description(text(c, "event_description"));
			event.setEvent_start(text(c, "event_start"));
			event.setEvent_end(text(c, "event_end"));
			event.setEvent_city(text(c, "event_city"));
			event.setEvent_location(text(c, "event_location"));
			event.setEvent_logo(text(c, "event_logo"));
			event.setEvent_latitude(text(c, "event_latitude"));
			event.setXtra1(text(c, "xtra1"));
			event.setXtra2(text(c, "xtra2"));
			events.add(event);
		}
		c.close();
		return events;
	}

	public void clearSpeakerQuestionTable() {
		getWritableDatabase().delete(TABLE_SPEAKER_QUESTION, null, null);
	}

	/**
	 * Same contract as insertEventInfo: the caller supplies a writable db, and each question is
	 * appended as one row.
	 */
	public void insertQuestionData(List<Question> questions, SQLiteDatabase db) {
		for (Question question : questions) {
			ContentValues values = new ContentValues();
			values.put("id", question.getId());
			values.put("question", question.getQuestion());
			values.put("total_likes", question.getTotal_likes());
			values.put("liked", question.getLike());
			values.put("created", question.getCreated());
			values.put("attendee_name", question.getAttendee_name());
			values.put("attendee_designation", question.getAttendee_designation());
			values.put("reply", question.getReply());
			values.put("speaker_name", question.getSpeaker_name());
			db.insert(TABLE_SPEAKER_QUESTION, null, values);
		}
	}

	public List<Question> getSpeakerQuestionList() {
		List<Question> questions = new ArrayList<Question>();
		Cursor c = getReadableDatabase().query(TABLE_SPEAKER_QUESTION, null, null, null, null, null, null);
		while (c.moveToNext()) {
			Question question = new Question();
			question.setId(text(c, "id"));
			question.setQuestion(text(c, "question"));
			question.setTotal_likes(text(c, "total_likes"));
			question.setLike(text(c, "liked"));
			question.setCreated(text(c, "created"));
			question.setAttendee_name(text(c, "attendee_name"));
			question.setAttendee_designation(text(c, "attendee_designation"));
			question.setReply(text(c, "reply"));
			question.setSpeaker_name(text(c, "speaker_name"));
			questions.add(question);
		}
		c.close();
		return questions;
	}

	/** The speakers (departments) that the stored questions are addressed to, each once. */
	public List<QuestionSpeakerList> getQuestionSpeakerList() {
		List<QuestionSpeakerList> speakers = new ArrayList<QuestionSpeakerList>();
		// distinct is true and only speaker_name is selected, so each name appears once, sorted by
		// speaker_name. For example, stored names A, B, A give A then B, and NULL names collapse
		// into one entry.
		Cursor c = getReadableDatabase().query(true, TABLE_SPEAKER_QUESTION,
				new String[] { "speaker_name" }, null, null, null, null, "speaker_name", null);
		while (c.moveToNext()) {
			// Index 0 is speaker_name, the only column requested.
			speakers.add(new QuestionSpeakerList(c.getString(0)));
		}
		c.close();
		return speakers;
	}

	public void clearAgendaQuestionTable() {
		getWritableDatabase().delete(TABLE_AGENDA_QUESTION, null, null);
	}

	/**
	 * The caller supplies a writable db, and each question is appended as one row.
	 */
	public void insertAgendaQuestionData(ArrayList<AgendaQuestions> questions, SQLiteDatabase db) {
		for (AgendaQuestions question : questions) {
			ContentValues values = new ContentValues();
			values.put("id", question.getId());
			values.put("question", question.getQuestion());
			values.put("total_likes", question.getTotal_likes());
			values.put("liked", question.getLike());
			db.insert(TABLE_AGENDA_QUESTION, null, values);
		}
	}

	public List<AgendaQuestions> getAgendaQuestionList() {
		List<AgendaQuestions> questions = new ArrayList<AgendaQuestions>();
		Cursor c = getReadableDatabase().query(TABLE_AGENDA_QUESTION, null, null, null, null, null, null);
		while (c.moveToNext()) {
			AgendaQuestions question = new AgendaQuestions();
			question.setId(text(c, "id"));
			question.setQuestion(text(c, "question"));
			question.setTotal_likes(text(c, "total_likes"));
			question.setLike(text(c, "liked"));
			questions.add(question);
		}
		c.close();
		return questions;
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException when the column is missing, so a
	 * schema mismatch fails at once instead of reading a wrong column.
	 */
	private static String text(Cursor c, String column) {
		return c.getString(c.getColumnIndexOrThrow(column));
	}
}
