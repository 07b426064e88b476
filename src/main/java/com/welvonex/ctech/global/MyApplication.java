/*
 * Initializes SharedPrefsManager when the process starts, before any activity is created.
 */
package com.welvonex.ctech.global;

import android.app.Application;

import com.welvonex.ctech.utility.SharedPrefsManager;

public class MyApplication extends Application {

	private String editImage;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPrefsManager.init(this);
	}

	public void setEditImage(String editImage) {
		this.editImage = editImage;
	}
}
