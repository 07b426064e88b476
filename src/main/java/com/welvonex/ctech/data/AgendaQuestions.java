/*
 * Holds one agenda question with all fields as strings. AgendaQuestionParser fills it from JSON,
 * and DBHelper stores the like field in a column named liked.
 */
package com.welvonex.ctech.data;

public class AgendaQuestions {

	private String id;
	private String question;
	private String total_likes;
	private String like;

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
}
