package com.welvonex.ctech.utility;

/**
 * Service addresses and keys. URLs are built by joining WEBSERVICE_URL, WEBSERVICE_FOLDER and a
 * path with no separator, so each part carries its own slashes.
 */
public class Constants {

	public static final String PROJECT_TOKEN = "c7e1f9a04b2d4e6f8a1b3c5d7e9f0a12";

	public static final String WEBSERVICE_URL = "http://events.example";
	public static final String WEBSERVICE_FOLDER = "/client/webservice";

	public static final String ADD_ATTENDANCE = "/add_attendance";
	public static final String ADD_SPEAKER_QUESTION = "/add_speaker_question";
	public static final String SPEAKER_QUESTION_LIST = "/speaker_question_list";
	public static final String QUESTION_UPDATE_LIKE = "/question_update_like";
	public static final String AGENDA_UPDATE_LIKE = "/agenda_update_like";
	public static final String SEPARATE_EVENT_INFO = "/event_info";

	public static final String EVENT_LOGO_URL = "/client/uploads/event_logo/";
}
