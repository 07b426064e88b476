/*
 * Builds Question objects from the "data" array in a single pass. Because the list is cleared on
 * any JSONException, one bad element discards the whole answer; for example, a missing created key
 * in the fifth item gives an empty list, not four questions.
 */
package com.welvonex.ctech.parsers;

import com.welvonex.ctech.data.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the "data" array of a question list answer; no answer or bad JSON gives an empty list. */
public class QuestionParser {

	public ArrayList<Question> Question_Parser(String json) {
		ArrayList<Question> questions = new ArrayList<Question>();
		// ServiceHandler returns null when no answer comes, and this check turns that null into an
		// empty list before any parsing.
		if (json == null) {
			return questions;
		}
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				Question question = new Question();
				question.setId(item.getString("id"));
				question.setQuestion(item.getString("question"));
				question.setTotal_likes(item.getString("total_likes"));
				question.setLike(item.getString("like"));
				question.setCreated(item.getString("created"));
				question.setAttendee_name(item.getString("attendee_name"));
				question.setAttendee_designation(item.getString("attendee_designation"));
				// optString gives an empty string when the key is absent, so reply and
				// speaker_name may be missing while the other seven keys stay required.
				question.setReply(item.optString("reply"));
				question.setSpeaker_name(item.optString("speaker_name"));
				questions.add(question);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			questions.clear();
		}
		return questions;
	}
}
