/*
 * Plain holder for one event's details, each field a string exactly as the service sent it.
 * EventInfoParser fills it from the "data" array, DBHelper.insertEventInfo writes each field to
 * the event_info column of the same name, and getEventInfo rebuilds it from those columns, so
 * adding a field means changing all three.
 */
package com.welvonex.ctech.data;

public class Events {

	private String event_name;
	private String event_description;
	/**
	 * Start and end are kept as text, and nothing here parses or checks their format.
	 */
	private String event_start;
	private String event_end;
	private String event_city;
	private String event_location;
	private String event_logo;
	private String event_latitude;
	/**
	 * xtra1 and xtra2 pass through the parser and the database unchanged, and no code here gives
	 * them a meaning.
	 */
	private String xtra1;
	private String xtra2;

	public String getEvent_name() {
		return event_name;
	}

	public void setEvent_name(String event_name) {
		this.event_name = event_name;
	}

	public String getEvent_description() {
		return event_description;
	}

	public void setEvent_description(String event_description) {
		this.event_description = event_description;
	}

	public String getEvent_start() {
		return event_start;
	}

	public void setEvent_start(String event_start) {
		this.event_start = event_start;
	}

	public String getEvent_end() {
		return event_end;
	}

	public void setEvent_end(String event_end) {
		this.event_end = event_end;
	}

	public String getEvent_city() {
		return event_city;
	}

	public void setEvent_city(String event_city) {
		this.event_city = event_city;
	}

	public String getEvent_location() {
		return event_location;
	}

	public void setEvent_location(String event_location) {
		this.event_location = event_location;
	}

	public String getEvent_logo() {
		return event_logo;
	}

	public void setEvent_logo(String event_logo) {
		this.event_logo = event_logo;
	}

	public String getEvent_latitude() {
		return event_latitude;
	}

	public void setEvent_latitude(String event_latitude) {
		this.event_latitude = event_latitude;
	}

	public String getXtra1() {
		return xtra1;
	}

	public void setXtra1(String xtra1) {
		this.xtra1 = xtra1;
	}

	public String getXtra2() {
		return xtra2;
	}

	public void setXtra2(String xtra2) {
		this.xtra2 = xtra2;
	}
}
