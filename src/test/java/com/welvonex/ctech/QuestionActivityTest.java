/*
 * Tests the questions screen: listing fetched questions per department, posting a question,
 * liking, and falling back to cached questions. setUp stores the signed-in state, starts the
 * service and holds background tasks, and answer releases them. open builds the screen, picks a
 * spinner position and only then releases the held fetch, then checks the row count. Several tests
 * put their own adapters on the list to check row binding and the like flow apart from the fetched
 * data.
 */
package com.welvonex.ctech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvonex.ctech.adapters.QuestionListAdapter;
import com.welvonex.ctech.adapters.QuestionsListAdapter;
import com.welvonex.ctech.data.AgendaQuestions;
import com.welvonex.ctech.data.Question;
import com.welvonex.ctech.database.DBHelper;

import eventservice.EventService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	private PausedExecutorService background;
	private EventService service;
	private Context context;
	private QuestionActivity screen;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SignedIn.store(context);
		service = EventService.start();
		background = SignedIn.holdBackground();
	}

	@After
	public void tearDown() {
		service.stop();
	}

	private void answer() {
		SignedIn.answer(background);
	}

	/**
	 * These are spinner positions, not ids, so they depend on the order of the spinner's entries.
	 */
	private static final int FINANCE = 2, HR = 4, IT = 5;

	/** Opens the screen and picks a department; as on a device, both come before the service's answer. */
	private void open(int department, int questions) {
		screen = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.question_list);
		select(department);
		answer();
		assertEquals(questions, list.getAdapter().getCount());
	}

	private void select(int department) {
		((Spinner) screen.findViewById(R.id.speaker_list_spinner)).setSelection(department);
		// Spinner selection is delivered through the main looper, so the looper must be idled
		// before the list reflects the pick.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Every question built here has id 7, zero likes, is not liked and is addressed to HR; only
	 * the text, created time and reply vary.
	 */
	private static Question question(String text, String created, String reply) {
		Question question = new Question();
		question.setId("7");
		question.setQuestion(text);
		question.setTotal_likes("0");
		question.setLike("0");
		question.setCreated(created);
		question.setReply(reply);
		question.setSpeaker_name("HR");
		return question;
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int icon(View row) {
		// The drawable is identified by the resource it was created from, which tells the like and
		// liked icons apart.
		return shadowOf(row.findViewById(R.id.like_btn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void listsTheFetchedQuestionsOfTheSelectedDepartment() {
		open(HR, 2);
		View first = row(0);
		assertEquals("When will the new leave policy apply?", text(first, R.id.txt_question));
		assertEquals("Raj Perera", text(first, R.id.txt_name));
		assertEquals("Finance Analyst", text(first, R.id.txt_designation));
		// A created timestamp is shown as day, short month, two spaces, then hour and minute. A
		// reply is shown with an "Answer: " prefix, and a row without one hides the answer view.
		assertEquals("10 Dec  09:05", text(first, R.id.post_time_question));
		assertEquals("Answer: From the first of February.", text(first, R.id.txt_answer));
		assertEquals(View.VISIBLE, first.findViewById(R.id.txt_answer).getVisibility());
		assertEquals("HR", ((Question) list.getAdapter().getItem(1)).getSpeaker_name());
		assertEquals(View.GONE, row(1).findViewById(R.id.txt_answer).getVisibility());
		// The empty view stays hidden while there are rows and shows once a department has none,
		// as IT does below.
		assertEquals(View.GONE, list.getEmptyView().getVisibility());

		// The new counts are checked without releasing any background work, so switching
		// departments must work from the questions already loaded.
		select(FINANCE);
		assertEquals(1, list.getAdapter().getCount());
		// Text stored with an emoji must display as the emoji character.
		assertEquals("Will travel claims move to the new portal \u2705", text(row(0), R.id.txt_question));
		assertEquals(View.GONE, row(0).findViewById(R.id.txt_answer).getVisibility());

		select(IT);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
	}

	@Test
	public void listsOnlyTheQuestionsOfTheSessionsEvent() {
		// With the session's event id set to 2, HR must show no rows, so only questions of the
		// session's event are listed.
		context.getSharedPreferences("WelvonexSession", Context.MODE_PRIVATE).edit().putString("event_id", "2").commit();
		open(HR, 0);
	}

	@Test
	public void recycledRowShowsItsOwnTimeAndAnswer() {
		screen = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.question_list);
		List<Question> rows = new ArrayList<Question>();
		rows.add(question("Is lunch served?", "2026-12-10 09:05:00", "Yes, at noon."));
		rows.add(question("Is there parking?", "this morning", null));
		// The adapter is built directly over two handmade rows, bypassing the fetch.
		list.setAdapter(new QuestionListAdapter(screen, rows, SignedIn.TOKEN, "HR"));
		View view = row(0);
		assertEquals("10 Dec  09:05", text(view, R.id.post_time_question));
		// Row 1 is rebound into row 0's view to check reuse. A created value that isn't a
		// timestamp, "this morning", is shown as is, and the previous row's answer must be hidden
		// again.
		list.getAdapter().getView(1, view, list);
		assertEquals("this morning", text(view, R.id.post_time_question));
		assertEquals(View.GONE, view.findViewById(R.id.txt_answer).getVisibility());
	}

	@Test
	public void postingStoresTheQuestionOnTheServiceAndFetchesItBack() {
		open(HR, 2);
		screen.findViewById(R.id.send_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button send = (Button) dialog.findViewById(R.id.btn_send_dialog);
		// Empty text is refused with a toast, and the same dialog is still the latest one, so no
		// new dialog was opened.
		send.performClick();
		assertEquals("Please post a question", ShadowToast.getTextOfLatestToast());
		assertSame(dialog, ShadowDialog.getLatestDialog());

		((EditText) dialog.findViewById(R.id.message_edt_send__dialog)).setText("Will the caf\u00e9 stay open late?");
		send.performClick();
		answer();
		assertFalse(dialog.isShowing());
		assertTrue(ShadowToast.showedToast("Question posted successfully"));
		// The list still shows 2 for HR after the post, and the stored list's entry at index 3 is
		// the new question.
		assertEquals(2, list.getAdapter().getCount());
		Question posted = new DBHelper(context).getSpeakerQuestionList().get(3);
		// The question is stored encoded, so getEmojiFromString is needed to compare it with the
		// typed text containing an accented character. The attendee name and designation come from
		// the stored profile.
		assertEquals("Will the caf\u00e9 stay open late?", QuestionListAdapter.getEmojiFromString(posted.getQuestion()));
		assertEquals("Ann Lee", posted.getAttendee_name());
		assertEquals("Product Manager", posted.getAttendee_designation());
	}

	@Test
	public void refusedPostKeepsTheDialogAndShowsTheServiceMessage() {
		context.getSharedPreferences("WelvonexSession", Context.MODE_PRIVATE).edit()
				.putString("api_access_token", "revoked-0000").commit();
		open(HR, 0);
		screen.findViewById(R.id.send_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.message_edt_send__dialog)).setText("Anyone there?");
		dialog.findViewById(R.id.btn_send_dialog).performClick();
		answer();
		// The service's refusal message is shown as a toast and the dialog stays open for another
		// try.
		assertEquals("Invalid access token", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void likeFlipsAtOnceThenShowsTheServiceCounts() {
		open(HR, 2);
		ListAdapter before = list.getAdapter();
		View first = row(0);
		assertEquals("2", text(first, R.id.like_count_txt));
		assertEquals(R.drawable.like, icon(first));

		// The click moves the count from 2 to 3 and switches to the liked icon at once, before any
		// background work runs.
		first.findViewById(R.id.like_btn).performClick();
		assertEquals("3", text(first, R.id.like_count_txt));
		assertEquals(R.drawable.liked, icon(first));

		// While the like is still pending, the old adapter rebinds the clicked view to row 1.
		before.getView(1, first, list);
		answer();
		// The service's answer installs a new adapter whose rows carry the service's counts. The
		// stored first question records the like as "1".
		assertNotSame(before, list.getAdapter());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("3", text(row(0), R.id.like_count_txt));
		assertEquals(R.drawable.liked, icon(row(0)));
		assertEquals("1", text(row(1), R.id.like_count_txt));
		assertEquals("1", new DBHelper(context).getSpeakerQuestionList().get(0).getLike());
	}

	@Test
	public void agendaQuestionLikePostsStoresAndShowsTheNewCount() {
		open(HR, 2);
		AgendaQuestions keynote = new AgendaQuestions();
		keynote.setId("1");
		keynote.setQuestion("Will the keynote slides be shared?");
		keynote.setTotal_likes("1");
		keynote.setLike("0");
		List<AgendaQuestions> agenda = new ArrayList<AgendaQuestions>();
		agenda.add(keynote);
		// An agenda-question adapter replaces the fetched list's adapter. Its count starts at 1
		// and after the like and the answer becomes 2, shown through a new two-row adapter.
		QuestionsListAdapter adapter = new QuestionsListAdapter(screen, agenda, SignedIn.TOKEN);
		list.setAdapter(adapter);
		View first = row(0);
		assertEquals("Will the keynote slides be shared?", text(first, R.id.txt_question));
		assertEquals("1", text(first, R.id.like_count_txt));
		assertEquals(R.drawable.like, icon(first));

		first.findViewById(R.id.like_btn).performClick();
		answer();
		assertNotSame(adapter, list.getAdapter());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2", text(row(0), R.id.like_count_txt));
		assertEquals(R.drawable.liked, icon(row(0)));
		assertEquals("1", new DBHelper(context).getAgendaQuestionList().get(0).getLike());
	}

	@Test
	public void noAnswerFromTheServiceKeepsTheCachedQuestions() throws Exception {
		DBHelper db = new DBHelper(context);
		List<Question> cached = new ArrayList<Question>();
		cached.add(question("Is there parking?", "2026-12-09 08:00:00", ""));
		db.insertQuestionData(cached, db.getWritableDatabase());
		// With the service stopped before opening, the fetch gets no answer, so the cached row
		// must still show and must stay in the database.
		service.stop();
		open(HR, 1);
		assertEquals("Is there parking?", text(row(0), R.id.txt_question));
		assertEquals(1, db.getSpeakerQuestionList().size());
	}
}
