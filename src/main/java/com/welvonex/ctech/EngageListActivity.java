/*
 * Shows three engagement images, each of which starts another screen with a slide animation, plus
 * back controls that close this one. The image taps use their own anonymous listeners, while only
 * the back arrow and its layout go through the activity's onClick.
 */
package com.welvonex.ctech;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EngageListActivity extends  AppCompatActivity  implements View.OnClickListener{
	
	LinearLayout back_layout_feedback;
	private ImageView back_img_feedback;
	ImageView feedback_img, compliments_img, suggestions_img;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_engage_list);
		
		back_img_feedback = (ImageView)findViewById(R.id.back_img_feedback);
		back_img_feedback.setOnClickListener(EngageListActivity.this);
		
		back_layout_feedback = (LinearLayout) findViewById(R.id.back_layout_feedback);
		back_layout_feedback.setOnClickListener(EngageListActivity.this);

		feedback_img  = (ImageView) findViewById(R.id.feedback_img);
		// This tap opens VideoContest; the compliments and suggestions images below open
		// SelfieContest and MainActivityGame.
		feedback_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent feedbackIntent = new Intent(EngageListActivity.this, VideoContest.class);

				startActivity(feedbackIntent);
				// overridePendingTransition must follow startActivity so the slide applies to this
				// change of screen.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		compliments_img = (ImageView) findViewById(R.id.compliments_img);
		compliments_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent complimentsIntent = new Intent(EngageListActivity.this, SelfieContest.class);

				startActivity(complimentsIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		suggestions_img = (ImageView) findViewById(R.id.suggestions_img);
		suggestions_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent suggestionIntent = new Intent(EngageListActivity.this, MainActivityGame.class);

				startActivity(suggestionIntent);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only the back controls are handled here; finish runs before the pull-out animation is
		// set for the exit.
		if(v == back_img_feedback || v == back_layout_feedback){

			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
		}
	}
}
