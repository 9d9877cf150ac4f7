/*
 * Exercises the home screen's entry points: camera and gallery into MainActivity, the storage
 * permission gate, the back-button exits online and offline, the rate dialog's schedule, the menu
 * links and the daily tip alarm. Most tests build a fresh HomeScreen with open and read what it
 * started through click. Static state such as HomeScreen.selectedImageUri and MainApplication's
 * counter and stored day is set or read directly. A test that depends on that state sets it first.
 * MediaStoreHost answers the media store authority in the camera test.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RatingBar;

import com.camera.selfie.candy.photoeditor.utils.AdScreen;
import com.camera.selfie.candy.photoeditor.utils.AlarmReceiver;
import com.camera.selfie.candy.photoeditor.utils.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private HomeScreen open() {
		return Robolectric.buildActivity(HomeScreen.class).setup().get();
	}

	/**
	 * Clicks a view and returns the intent that click started, or null when it started none; it is
	 * package-visible so SettingTest can reuse it.
	 */
	static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void cameraPhotoOpensTheEditor() {
		// the host's media store: Android has it scan a camera's file: output into a content: Uri
		Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ActivityController<HomeScreen> screen = Robolectric.buildActivity(HomeScreen.class).setup();
		HomeScreen home = screen.get();
		// EXTRA_OUTPUT must be the content Uri that MediaStoreHost.call returns, while
		// home.cameraImageUri keeps a Uri whose path lies in the Pictures/Photo Effect folder.
		Intent capture = click(home, R.id.frmOpenCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		assertEquals(MediaStoreHost.SCANNED, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		Uri photo = home.cameraImageUri;
		assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Effect"),
				new File(photo.getPath()).getParentFile());
		// the system may recreate the screen while the camera is in front
		home = screen.recreate().get();
		// The result reaches the recreated instance with no data, so the photo's Uri must get
		// there some other way than the result intent. selectedImageUri must then equal the Uri
		// taken before recreation.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(photo, HomeScreen.selectedImageUri);
	}

	@Test
	public void galleryPhotoOpensTheEditor() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		HomeScreen home = open();
		Intent pick = click(home, R.id.frmOpenGallery);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(picked, HomeScreen.selectedImageUri);
		// a pick that returns no data opens nothing
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, null);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void galleryAndCameraWithoutStoragePermissionAskForIt() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		for (int id : new int[] { R.id.frmOpenGallery, R.id.frmOpenCamera }) {
			HomeScreen home = open();
			// With permission denied, each button starts only the system permission request for
			// WRITE_EXTERNAL_STORAGE, never the camera or the picker.
			assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", click(home, id).getAction());
			assertNull(shadowOf(home).getNextStartedActivity());
			assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
					Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));
		}
	}

	@Test
	public void cameraWithNoPhotoFolderSaysItCannotOpen() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// a file where the pictures folder should be, so the photo folder can't be made
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The assert on createNewFile proves the path was cleared; mkdirs under a plain file then
		// cannot succeed.
		pictures.delete();
		assertTrue(pictures.createNewFile());
		HomeScreen home = open();
		assertNull(click(home, R.id.frmOpenCamera));
		assertEquals("Couldn't open the camera", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backOnlineOpensAdScreenWhoseYesClosesBoth() {
		HomeScreen home = open();
		// Robolectric reports a connected network by default, so back takes the online path to
		// AdScreen.
		home.onBackPressed();
		Intent ads = shadowOf(home).getNextStartedActivity();
		assertEquals(AdScreen.class.getName(), ads.getComponent().getClassName());
		AdScreen adScreen = Robolectric.buildActivity(AdScreen.class, ads).setup().get();
		adScreen.findViewById(R.id.yes).performClick();
		// Queued main-thread work is run before the test checks that both screens finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adScreen.isFinishing() && home.isFinishing());

		home = open();
		// This AdScreen is built without the home screen's intent; No closes only it and leaves
		// the home screen open.
		adScreen = Robolectric.buildActivity(AdScreen.class).setup().get();
		adScreen.findViewById(R.id.no).performClick();
		assertTrue(adScreen.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backTwiceOnAdScreenWithinTwoSecondsClosesBoth() {
		HomeScreen home = open();
		AdScreen adScreen = Robolectric.buildActivity(AdScreen.class).setup().get();
		adScreen.onBackPressed();
		// 2100 ms is past the two-second window, so the next back counts as a first press again
		// and closes nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		adScreen.onBackPressed();
		assertFalse(adScreen.isFinishing());
		// This third press comes within two seconds of the second, which closes AdScreen and the
		// home screen together.
		adScreen.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adScreen.isFinishing() && home.isFinishing());
	}

	@Test
	public void backOfflineShowsTheExitDialog() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen counts as offline and shows the exit dialog instead of
		// starting AdScreen.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HomeScreen home = open();
		home.onBackPressed();
		assertNull(shadowOf(home).getNextStartedActivity());
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		// Positive opens the app's store page, negative only dismisses, and neutral finishes the
		// home screen. Each back press shows a new dialog, which is read as the latest one.
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void rateDialogShowsOnOpensTwoToSevenThenEveryThirdToNineteen() {
		List<Integer> shown = new ArrayList<>();
		// Each pass sets the stored counter to opens − 1 before opening, so opens is the number of
		// this open, and a newly shown dialog marks it. For opens 10 the counter is 9 beforehand
		// and a dialog shows, while opens 8 and 9 show none.
		for (int opens = 1; opens <= 20; opens++) {
			MainApplication.setCounter(opens - 1);
			int before = ShadowDialog.getShownDialogs().size();
			open();
			if (ShadowDialog.getShownDialogs().size() > before) {
				shown.add(opens);
			}
		}
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 10, 13, 16, 19), shown);
	}

	@Test
	public void ratingShowsTheRateButtonWhichOpensTheStorePage() {
		// Counter 1 makes this the second open, which the schedule above says shows the dialog.
		MainApplication.setCounter(1);
		HomeScreen home = open();
		Dialog rate = ShadowDialog.getLatestDialog();
		View button = rate.findViewById(R.id.button);
		// The rate button stays hidden until a rating is set; four stars reveal it.
		assertEquals(View.GONE, button.getVisibility());
		((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(home).getNextStartedActivity().getData());
		assertFalse(rate.isShowing());
		// The menu's Rate Us frame opens the same store page without the dialog.
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), click(home, R.id.frmRateUs).getData());
	}

	@Test
	public void menuSharesTheAppAndOpensDeveloperPageSettingsAndPromo() {
		HomeScreen home = open();
		// Sharing goes through a chooser, and the ACTION_SEND inside it carries text ending in the
		// app's store details query.
		Intent share = click(home, R.id.frmShareWithFriends).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID"), click(home, R.id.frmmoreapp).getData());
		assertEquals(Setting.class.getName(), click(home, R.id.frmsetting).getComponent().getClassName());
		Uri musicEditor = Uri.parse("market://details?id=com.universaldream.musiceditor.mp3editor.songcutter");
		// Each of the three promo buttons opens the same promoted package's store page.
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			assertEquals(musicEditor, click(home, id).getData());
		}
		assertEquals(View.VISIBLE, home.findViewById(R.id.myappadframe).getVisibility());

		// Once the promoted package is installed, a newly opened home screen hides the promo
		// frame.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.universaldream.musiceditor.mp3editor.songcutter";
		shadowOf(app.getPackageManager()).installPackage(installed);
		assertEquals(View.GONE, open().findViewById(R.id.myappadframe).getVisibility());
	}

	@Test
	public void dailyTipAlarmAtNinePostsATipUnlessTodayIsStored() throws Exception {
		// Opening the home screen stores today's day of month and schedules the repeating alarm
		// that the rest of the test fires by hand.
		open();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_MONTH), MainApplication.getToday());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// Hour 21 with minute 0 is nine in the evening, and the one-day interval repeats it daily.
		assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(AlarmReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The stored day equals today, so this firing posts no notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());

		// today % 28 + 1 always gives a different day number: 5 becomes 6, and 28 to 31 wrap to 1
		// to 4.
		MainApplication.setToday(now.get(Calendar.DAY_OF_MONTH) % 28 + 1);
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
		// The tip's title is the app name and its text is one of five fixed lines. Tapping it
		// starts SplashScreen.
		Notification tip = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(tip).getContentTitle());
		assertTrue(Arrays.asList("Smile and Take selfie!", "Make your photo more creative!", "Edit your photo and Be an Artist!",
				"Be Professional Photographer!", "Blur photo and set Frame!").contains(shadowOf(tip).getContentText().toString()));
		assertEquals(SplashScreen.class.getName(), shadowOf(tip.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Answers calls on the media store authority: call returns SCANNED under EXTRA_STREAM for any
	 * method, and query, insert, update and delete do nothing.
	 */
	public static class MediaStoreHost extends ContentProvider {

		static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return scanned;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
