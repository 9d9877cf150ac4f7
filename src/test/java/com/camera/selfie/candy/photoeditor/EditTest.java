/*
 * Drives the edit flow end to end: a gallery pick on the home screen opens MainActivity, which
 * hands the picked Uri to the editor activity. On the editor's result, MainActivity saves the
 * photo into the photo folder, opens the share screen and closes. editPickedPhoto replays the home
 * screen's steps so both tests start from the same MainActivity. Each test then feeds the editor's
 * answer back by hand.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.EditorActivity;
import com.camera.selfie.candy.photoeditor.utils.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditTest {

	private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");

	/** Picks a photo on the home screen and opens MainActivity on it, as the app does. */
	private MainActivity editPickedPhoto() {
		// Without the storage permission the gallery click starts a permission request instead of
		// the picker, as HomeScreenTest shows.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		home.findViewById(R.id.frmOpenGallery).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(PICKED));
		return Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void editedPhotoIsSavedInThePhotoFolderAndShared() throws Exception {
		byte[] photo = { 1, 2, 3, 4, 5 };
		// Whoever opens PICKED through the content resolver reads these five bytes, so finding
		// them byte for byte in the saved file shows the photo's content reached disk.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(PICKED, new ByteArrayInputStream(photo));
		MainActivity main = editPickedPhoto();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(PICKED, edit.getData());
		Activity editor = Robolectric.buildActivity(EditorActivity.class, edit).setup().get();
		// The editor's result code and intent go back to MainActivity exactly as the editor set
		// them.
		shadowOf(main).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("SELECTED_PHOTO"));
		assertEquals(AppConfig.getInstance().defaultFileLocation, saved.getParent());
		assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
		assertTrue(main.isFinishing());
	}

	@Test
	public void cancelledEditClosesAndOpensNothing() {
		MainActivity main = editPickedPhoto();
		// A cancel carries no data, and MainActivity must neither start another screen nor stay
		// open.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
