package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FinalImageTest {

	private static FinalImage open(String path) {
		return Robolectric.buildActivity(FinalImage.class, new Intent().putExtra("SELECTED_PHOTO", path)).setup().get();
	}

	@Test
	public void showsSharesDeletesAndCloses() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "final.png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		FinalImage screen = open(photo.getPath());
		assertNotNull(((ImageView) screen.findViewById(R.id.ivFinalImage)).getDrawable());

		screen.findViewById(R.id.btnShare).performClick();
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.btnDelete).performClick();
		assertFalse(photo.exists());
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		assertEquals("Photo has been deleted successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		screen = open(photo.getPath());
		screen.findViewById(R.id.btnClose).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyPathCloses() {
		assertTrue(open("").isFinishing());
	}
}
