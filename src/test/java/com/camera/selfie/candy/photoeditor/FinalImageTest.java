/*
 * Checks the screen that shows a finished photo from the SELECTED_PHOTO extra: it shows the file,
 * shares it through a chooser, deletes it and closes. open builds the screen from a path. The
 * tests write a small file under the app's files directory, so each path points at a real file.
 * The last test lays out the three buttons at two screen sizes with the real text engine.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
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
		// The click starts a chooser, and the intent that shares the photo sits inside it under
		// EXTRA_INTENT.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

		screen.findViewById(R.id.btnDelete).performClick();
		assertFalse(photo.exists());
		// Deleting also broadcasts a media scan of the same file Uri, and it is the first
		// broadcast sent in this test.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(photo), scan.getData());
		assertEquals("Photo has been deleted successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());

		// Reopening the same path, now with no file behind it, still gives a screen whose Close
		// button finishes it.
		screen = open(photo.getPath());
		screen.findViewById(R.id.btnClose).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void emptyOrMissingPathCloses() {
		// An empty string and a missing extra both make the screen finish at once.
		assertTrue(open("").isFinishing());
		assertTrue(open(null).isFinishing());
	}

	/** At Robolectric's default screen and at 720 x 1280 px, each button's word fits its square on one line. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void buttonWordsFitTheirSquares() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "final.png");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// The empty qualifier keeps Robolectric's default screen; w360dp at xhdpi is 360 × 2 = 720
		// px wide.
		for (String qualifiers : new String[] { "", "w360dp-h640dp-xhdpi" }) {
			if (!qualifiers.isEmpty()) {
				// Qualifiers set here stay for the rest of the test, so the default screen has to
				// come first in the array.
				RuntimeEnvironment.setQualifiers(qualifiers);
			}
			// SplashScreen stores the screen size that FinalImage sizes its buttons from.
			Robolectric.buildActivity(SplashScreen.class).setup();
			FinalImage screen = open(photo.getPath());
			// Buttons are square with side 60 × width / 720 in integer math; at 720 px that is 60.
			int side = 60 * screen.getResources().getDisplayMetrics().widthPixels / 720;
			for (int id : new int[] { R.id.btnShare, R.id.btnDelete, R.id.btnClose }) {
				Button button = (Button) screen.findViewById(id);
				Layout text = button.getLayout();
				String word = qualifiers + " " + text.getText();
				assertEquals(word, side, button.getWidth());
				assertEquals(word, side, button.getHeight());
				assertEquals(word, 1, text.getLineCount());
				// Equal lengths mean the layout holds the whole word, with no characters cut.
				assertEquals(word, button.getText().length(), text.getText().length());
				// Line width and layout height are compared with the space left inside the
				// padding, so a word that fits only by running into the padding fails.
				assertTrue(word, text.getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
				assertTrue(word, text.getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
			}
		}
	}
}
