/*
 * Opens HomeScreen, AdScreen and ShareActivitySingle against a promo server fed a given feed and
 * picture, and reads back what each screen's promo grid shows. openScreens starts the server
 * before building the screens. shownNames polls until every grid has the wanted number of loaded
 * entries or two seconds pass, and complete decides when to stop. Entries for installed packages
 * are left out, and a tap on an entry opens its store page.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.AdScreen;
import com.camera.selfie.candy.photoeditor.utils.ShareActivitySingle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import promo.PromoServer;

/** The three screens against the stand-in promo server, fed the sample feed of stubs/promo unless a test gives another. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	private static final Path IMAGE = Paths.get("stubs/promo/app.png");

	private static List<Activity> openScreens(Path feed) throws Exception {
		// The server is started before the screens are built, so it is there from their first
		// request.
		PromoServer.serve(feed, IMAGE);
		return Arrays.asList(Robolectric.buildActivity(HomeScreen.class).setup().get(),
				Robolectric.buildActivity(AdScreen.class).setup().get(),
				Robolectric.buildActivity(ShareActivitySingle.class, new Intent().putExtra("SELECTED_PHOTO", "/none.png")).setup().get());
	}

	/** Lets the main looper run for up to two seconds while the feed and pictures arrive; returns each grid's loaded names. */
	private static List<List<String>> shownNames(List<Activity> screens, int expected) throws Exception {
		List<List<String>> shown = new ArrayList<>();
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && !complete(shown, screens.size(), expected);) {
			// Each round advances the main looper 50 ms and sleeps 10 ms of real time, so work on
			// other threads can progress between rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
			// shown is rebuilt from scratch every round, so it always holds each grid's current
			// state.
			shown.clear();
			for (Activity screen : screens) {
				RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyler_grid_ads);
				List<String> names = new ArrayList<>();
				for (int i = 0; i < grid.getChildCount(); i++) {
					View item = grid.getChildAt(i);
					// An item counts only once its progress view is gone and its image has a
					// drawable; a name alone isn't enough.
					if (item.findViewById(R.id.progress_view_ads).getVisibility() == View.GONE
							&& ((ImageView) item.findViewById(R.id.android_gridview_image_ads)).getDrawable() != null) {
						names.add(((TextView) item.findViewById(R.id.appname_gridview_ads)).getText().toString());
					}
				}
				shown.add(names);
			}
		}
		return shown;
	}

	private static boolean complete(List<List<String>> shown, int screens, int expected) {
		for (List<String> names : shown) {
			if (names.size() < expected) {
				return false;
			}
		}
		// An empty list fails here, so the poll always runs at least one round. A list holding
		// fewer grids than there are screens fails too.
		return shown.size() == screens;
	}

	@Test
	public void eachScreenShowsTheKeptEntriesWhoseTapOpensTheStore() throws Exception {
		List<Activity> screens = openScreens(Paths.get("stubs/promo/feed.json"));
		List<String> kept = Arrays.asList("Sticker Maker", "Collage Frames");
		assertEquals(Arrays.asList(kept, kept, kept), shownNames(screens, 2));
		for (Activity screen : screens) {
			((RecyclerView) screen.findViewById(R.id.recyler_grid_ads)).getChildAt(1).performClick();
			assertEquals(Uri.parse("market://details?id=com.example.collage"), shadowOf(screen).getNextStartedActivity().getData());
		}
	}

	@Test
	public void installedAppsAreLeftOut() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.collage";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		List<String> kept = Arrays.asList("Sticker Maker");
		// expected stays 2 although only one entry is kept, so the poll runs the full two seconds
		// and a left-out entry has every chance to appear.
		assertEquals(Arrays.asList(kept, kept, kept), shownNames(openScreens(Paths.get("stubs/promo/feed.json")), 2));
	}

	@Test
	public void entryWithoutItsUrlLeavesTheGridUnattached() throws Exception {
		Path feed = Files.createTempFile("feed", ".json");
		// The second entry has no url field.
		Files.write(feed, "[{\"name\":\"Sticker Maker\",\"image\":\"app.png\",\"url\":\"com.example.stickers\",\"sloatid\":26},{\"name\":\"No Url\",\"image\":\"app.png\",\"sloatid\":26}]".getBytes());
		List<Activity> screens = openScreens(feed);
		// Only the wait matters here: the poll gives the feed time to arrive before the adapters
		// are checked.
		shownNames(screens, 1);
		for (Activity screen : screens) {
			assertNull(((RecyclerView) screen.findViewById(R.id.recyler_grid_ads)).getAdapter());
		}
	}
}
