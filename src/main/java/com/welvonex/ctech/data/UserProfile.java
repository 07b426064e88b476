/*
 * Holds the signed-in user's profile as strings. DBHelper.getUserProfile fills it from the first
 * user_profile row, or leaves every field null when the table is empty. CustomDrawerAdapterNav
 * joins the first and last name with a space, so an empty profile shows as "null null".
 */
package com.welvonex.ctech.data;

public class UserProfile {

	private String first_name;
	private String last_name;
	private String designation;
	private String email;
	private String city;
	private String edit_profile;

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEdit_profile() {
		return edit_profile;
	}

	public void setEdit_profile(String edit_profile) {
		this.edit_profile = edit_profile;
	}
}
