/*
 * Launches the app the way the launcher does and checks SplashScreen. It stores the display size
 * in ScreenSize, scales its title and icon from the width, and after one second starts HomeScreen
 * and finishes. The second test lays the splash out at 720 px with the real font. It checks that
 * the title, subtitle and icon never overlap.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.ScreenSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.nio.file.Paths;
import java.time.Duration;

import promo.PromoServer;

/** Starts the app as Android does, from the manifest's launcher, with the promo stand-in up (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherSizesItselfThenOpensHomeScreenAfterOneSecond() throws Exception {
		// The promo server is up before any screen starts, serving the sample feed and picture.
		PromoServer.serve(Paths.get("stubs/promo/feed.json"), Paths.get("stubs/promo/app.png"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class comes from the manifest's launch intent rather than being named here, so a
		// changed launcher activity fails the instanceof check below.
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertTrue(splash instanceof SplashScreen);
		int width = splash.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, ScreenSize.getInstance().width);
		assertEquals(splash.getResources().getDisplayMetrics().heightPixels, ScreenSize.getInstance().height);
		TextView name = (TextView) splash.findViewById(R.id.tvAppName1);
		// Sizes scale from a 720 px design: at 720 px wide the title is 160 px and the icon 300 px
		// wide.
		assertEquals(160 * width / 720, name.getTextSize(), 0);
		assertEquals("fonts/orange_juice.ttf", ((ShadowLegacyTypeface) shadowOf(name.getTypeface())).getFontDescription().getFamilyName());
		assertEquals(300 * width / 720, splash.findViewById(R.id.ivAppIcon).getLayoutParams().width);

		// Nothing starts until a second of main-looper time has passed.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		HomeScreen homeScreen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();
		// The settings frame is 6/10 of 520 × width / 720 in integer math: 720 px gives 520 × 6 /
		// 10 = 312, and 1080 px gives 780 × 6 / 10 = 468.
		assertEquals(520 * width / 720 * 6 / 10, homeScreen.findViewById(R.id.frmsetting).getLayoutParams().width);
	}

	/** Text is measured with the real font, so a title that wraps onto the icon or subtitle shows here. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void titleSubtitleAndIconDoNotOverlapOnA720pxScreen() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Rect title = bounds(splash.findViewById(R.id.tvAppName1));
		Rect subtitle = bounds(splash.findViewById(R.id.tvAppName2));
		Rect icon = bounds(splash.findViewById(R.id.ivAppIcon));
		// w360dp at xhdpi is 720 px, and this check confirms the decor view really has that width.
		assertEquals(720, splash.getWindow().getDecorView().getWidth());
		assertFalse(title + " " + icon, Rect.intersects(title, icon));
		assertFalse(subtitle + " " + icon, Rect.intersects(subtitle, icon));
		assertFalse(title + " " + subtitle, Rect.intersects(title, subtitle));
	}

	/**
	 * Gives bounds in window coordinates; Rect.intersects is strict, so views that only share an
	 * edge don't count as overlapping.
	 */
	private static Rect bounds(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}
}
