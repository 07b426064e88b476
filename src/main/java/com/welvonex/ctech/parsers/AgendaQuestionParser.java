/*
 * Turns a JSON answer into AgendaQuestions, one per element of its "data" array. getString
 * requires every key, so a missing key or malformed JSON stops parsing; the stack trace is printed
 * and the questions completed so far are returned.
 */
package com.welvonex.ctech.parsers;

import com.welvonex.ctech.data.AgendaQuestions;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the "data" array of an agenda question list answer. */
public class AgendaQuestionParser {

	public ArrayList<AgendaQuestions> Agenda_Question_Parser(String json) {
		ArrayList<AgendaQuestions> questions = new ArrayList<AgendaQuestions>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				AgendaQuestions question = new AgendaQuestions();
				question.setId(item.getString("id"));
				question.setQuestion(item.getString("question"));
				question.setTotal_likes(item.getString("total_likes"));
				question.setLike(item.getString("like"));
				questions.add(question);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return questions;
	}
}
