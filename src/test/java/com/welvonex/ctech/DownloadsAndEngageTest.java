/*
 * Drives the downloads screen and the engagement screen under Robolectric. The first test starts
 * the event service, holds background tasks with SignedIn.holdBackground and releases them with
 * SignedIn.answer after each click, so the progress dialog can be checked while a download is
 * pending and again after it ends. The second test runs without the event service and expects
 * "Download failed" when a dialog was cancelled or the screen was destroyed first. The third test
 * follows each engagement tile to the screen it starts.
 */
package com.welvonex.ctech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;

import eventservice.EventService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsAndEngageTest {

	@Test
	public void documentButtonsDownloadServedFilesAndBackCloses() throws Exception {
		// The service is stopped in finally so that a failed assertion doesn't leave it running
		// into later tests.
		EventService service = EventService.start();
		try {
			// This must come before the activity is built, so each click's download is queued
			// rather than run at once and the dialog can be seen showing.
			PausedExecutorService background = SignedIn.holdBackground();
			DownloadsActivity screen = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
			int[] buttons = { R.id.btn_pdf1, R.id.btn_pdf2, R.id.btn_pdf3, R.id.btn_pdf4, R.id.btn_pdf5 };
			// This holds the served file each button must receive, in button order; the first two
			// buttons expect the same file.
			String[] served = { "ER", "ER", "learning", "labor_laws", "others" };
			for (int i = 0; i < buttons.length; i++) {
				screen.findViewById(buttons[i]).performClick();
				ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
				assertTrue(progress.isShowing());
				SignedIn.answer(background);
				assertFalse(progress.isShowing());
				assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Download completed"));
				// Button i+1 saves as test(i+1).pdf under the external storage directory. For
				// example, the third button writes test3.pdf, which must match doc_learning byte
				// for byte.
				File saved = new File(Environment.getExternalStorageDirectory(), "EventApp/Downloads/test" + (i + 1) + ".pdf");
				File original = new File("stubs/service/static/client/event/download_session/11/doc_" + served[i] + ".pdf");
				assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(saved.toPath()));
			}
			screen.findViewById(R.id.back_edt_download).performClick();
			assertTrue(screen.isFinishing());
		} finally {
			service.stop();
		}
	}

	@Test
	public void failedOrAbandonedDownloadsAreNotReportedDone() {
		PausedExecutorService background = SignedIn.holdBackground();
		ActivityController<DownloadsActivity> controller = Robolectric.buildActivity(DownloadsActivity.class).setup();
		DownloadsActivity screen = controller.get();
		screen.findViewById(R.id.btn_pdf1).performClick();
		// Cancelling the first dialog doesn't remove its queued task, so the second click queues
		// its own task behind it.
		ShadowDialog.getLatestDialog().cancel();
		screen.findViewById(R.id.btn_pdf2).performClick();
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		// runNext runs only the cancelled first download. Idling the main looper then delivers its
		// result: a failure toast while the second dialog is still showing.
		background.runNext();
		ShadowLooper.idleMainLooper();
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
		assertTrue(second.isShowing());
		// Releasing the rest finishes the second download, and that closes its dialog.
		SignedIn.answer(background);
		assertFalse(second.isShowing());

		screen.findViewById(R.id.btn_pdf3).performClick();
		// The screen is destroyed before its queued download runs, and the result must still be
		// reported as a failure rather than as a completion.
		controller.pause().stop().destroy();
		SignedIn.answer(background);
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void engagementTilesStartTheirScreensAndBackCloses() {
		EngageListActivity screen = Robolectric.buildActivity(EngageListActivity.class).setup().get();
		int[] tiles = { R.id.feedback_img, R.id.compliments_img, R.id.suggestions_img };
		// Screens follow tile order, so the feedback tile opens the video contest, compliments
		// opens the selfie contest and suggestions opens the game.
		Class<?>[] screens = { VideoContest.class, SelfieContest.class, MainActivityGame.class };
		String[] titles = { "Video Contest", "Selfie Contest", "Game" };
		for (int i = 0; i < tiles.length; i++) {
			screen.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Each target screen is built from the intent that was actually started, and its title
			// is then compared with the expected label.
			Activity opened = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
			assertEquals(titles[i], opened.getTitle().toString());
		}
		screen.findViewById(R.id.back_layout_feedback).performClick();
		assertTrue(screen.isFinishing());
	}
}
