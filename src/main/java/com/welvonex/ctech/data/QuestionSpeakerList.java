package com.welvonex.ctech.data;

/** A speaker (department) that has questions in the stored question list. */
public class QuestionSpeakerList {

	private String speaker_name;

	public QuestionSpeakerList(String speaker_name) {
		this.speaker_name = speaker_name;
	}

	public String getSpeaker_name() {
		return speaker_name;
	}
}
