/*
 * Prints, rather than asserts, what a launcher start shows: the launched class, each drawer row's
 * label, the fragment in the content frame and whether the welcome video dialog is up. The event
 * service starts before the signed-in state is stored and is stopped in finally, so it stops even
 * if the launch throws.
 */
package com.welvonex.ctech;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eventservice.EventService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): with the event web service stand-in running and a signed-in attendee
 * stored, launches MainActivity as the launcher does and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		EventService service = EventService.start();
		try {
			SignedIn.store(RuntimeEnvironment.getApplication());
			Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.welvonex.ctech");
			MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
			ListAdapter drawer = ((ListView) home.findViewById(R.id.left_drawer)).getAdapter();
			System.out.println("== " + launcher.getComponent().getClassName() + " is showing");
			// Row 0 is the profile header, which has a name view instead of an item label, so a
			// different view id is read for it.
			for (int i = 0; i < drawer.getCount(); i++) {
				TextView name = (TextView) drawer.getView(i, null, null).findViewById(
						i == 0 ? R.id.drawer_user_name : R.id.drawer_item_name);
				System.out.println("drawer " + i + ": " + name.getText());
			}
			Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			System.out.println("content: " + content.getClass().getSimpleName());
			// myDialog stays null when the screen builds no dialog, so it is checked before
			// isShowing.
			System.out.println("welcome video dialog: " + (home.myDialog != null && home.myDialog.isShowing()));
		} finally {
			service.stop();
		}
	}
}
