/*
 * Turns a JSON answer into Events, one per element of its "data" array, copying ten keys into
 * fields of the same name. Every key, xtra1 and xtra2 included, is read with getString and so must
 * be present. The first missing key or malformed JSON ends parsing with a printed stack trace, and
 * the events completed before that point are returned; a failure in the third element, for
 * example, returns the first two.
 */
package com.welvonex.ctech.parsers;

import com.welvonex.ctech.data.Events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the "data" array of an event info answer. */
public class EventInfoParser {

	public ArrayList<Events> EventInfo_Parser(String json) {
		ArrayList<Events> events = new ArrayList<Events>();
		try {
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				Events event = new Events();
				event.setEvent_name(item.getString("event_name"));
				event.setEvent_description(item.getString("event_description"));
				event.setEvent_start(item.getString("event_start"));
				event.setEvent_end(item.getString("event_end"));
				event.setEvent_city(item.getString("event_city"));
				event.setEvent_location(item.getString("event_location"));
				event.setEvent_logo(item.getString("event_logo"));
				event.setEvent_latitude(item.getString("event_latitude"));
				event.setXtra1(item.getString("xtra1"));
				event.setXtra2(item.getString("xtra2"));
				events.add(event);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return events;
	}
}
