/*
 * Robolectric tests of ShareActivitySingle. open() resets the photo file to a resource PNG and
 * starts the activity on that path. Each test then clicks the share buttons or the Up item, or
 * feeds onActivityResult an "ImageUri" string and compares the photo's bytes. The resource paths
 * are relative, so the tests must run from the module folder.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;

import com.camera.selfie.candy.photoeditor.utils.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * NATIVE mode runs Android's real graphics code, so any bitmap the activity decodes from the PNG
 * has real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	private final File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "edited.png");

	private ShareActivitySingle open() throws Exception {
		// REPLACE_EXISTING is needed because every test writes the same edited.png, and without it
		// the second call would throw FileAlreadyExistsException.
		Files.copy(Paths.get("src/main/res/drawable/appicon.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// setup() drives the activity through create, start and resume, so its views and action
		// bar exist when this returns.
		return Robolectric.buildActivity(ShareActivitySingle.class, new Intent().putExtra("SELECTED_PHOTO", photo.getPath())).setup().get();
	}

	@Test
	public void sharesToEachAppUnderPhotoShareAndUpCloses() throws Exception {
		ShareActivitySingle share = open();
		assertEquals("Photo Share", share.getSupportActionBar().getTitle());
		assertTrue((share.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		int[] buttons = { R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more };
		// null goes with the more button: that send Intent must name no package.
		String[] packages = { "com.facebook.katana", "com.instagram.android", "com.whatsapp", null };
		for (int i = 0; i < buttons.length; i++) {
			share.findViewById(buttons[i]).performClick();
			// Each click must start an Intent that wraps the ACTION_SEND Intent under
			// EXTRA_INTENT, as a chooser does. getNextStartedActivity() removes it from the queue,
			// so each pass sees only its own click.
			Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals(packages[i], send.getPackage());
			assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
		}
		// This simulates the Up arrow, after which the activity must be finishing.
		shadowOf(share).clickMenuItem(android.R.id.home);
		assertTrue(share.isFinishing());
	}

	@Test
	public void returnedEditReplacesThePhotoFile() throws Exception {
		ShareActivitySingle share = open();
		File edited = new File("src/main/res/drawable/notiicon.png").getAbsoluteFile();
		// The edited file comes back as a file Uri string under "ImageUri", not as the result
		// Intent's data.
		shadowOf(share).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
		// The bytes must match exactly, so the photo must become a plain copy of the file, not a
		// re-encoded image.
		assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(photo.toPath()));
	}

	@Test
	public void failedEditKeepsThePhotoAndSaysSo() throws Exception {
		ShareActivitySingle share = open();
		byte[] original = Files.readAllBytes(photo.toPath());
		// an edit saved over the photo itself
		shadowOf(share).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(photo).toString()));
		// Copying the photo onto itself must leave its bytes intact, not truncated.
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
		File missing = new File(photo.getParentFile(), "missing.png");
		shadowOf(share).callOnActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("ImageUri", Uri.fromFile(missing).toString()));
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
		// Only the latest toast is read, so this checks the message from the missing-file result.
		assertEquals("Couldn't save the edited photo", ShadowToast.getTextOfLatestToast());
	}
}
