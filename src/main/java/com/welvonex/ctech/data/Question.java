/*
 * Holds one speaker question with all fields as strings. QuestionParser fills it and treats reply
 * and speaker_name as optional, which become empty strings when absent, while every other field is
 * required. DBHelper stores it in speaker_question and maps like to a column named liked.
 */
package com.welvonex.ctech.data;

public class Question {

	private String id;
	private String question;
	private String total_likes;
	/**
	 * Written to and read from the database column liked, not like.
	 */
	private String like;
	private String created;
	private String attendee_name;
	private String attendee_designation;
	private String reply;
	/**
	 * DBHelper.getQuestionSpeakerList groups the stored questions by the distinct values of this
	 * field.
	 */
	private String speaker_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getTotal_likes() {
		return total_likes;
	}

	public void setTotal_likes(String total_likes) {
		this.total_likes = total_likes;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getAttendee_name() {
		return attendee_name;
	}

	public void setAttendee_name(String attendee_name) {
		this.attendee_name = attendee_name;
	}

	public String getAttendee_designation() {
		return attendee_designation;
	}

	public void setAttendee_designation(String attendee_designation) {
		this.attendee_designation = attendee_designation;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getSpeaker_name() {
		return speaker_name;
	}

	public void setSpeaker_name(String speaker_name) {
		this.speaker_name = speaker_name;
	}
}
