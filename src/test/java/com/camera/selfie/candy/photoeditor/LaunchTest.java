package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.ScreenSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.nio.file.Paths;
import java.time.Duration;

import promo.PromoServer;

/** Starts the app as Android does, from the manifest's launcher, with the promo stand-in up (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherSizesItselfThenOpensHomeScreenAfterOneSecond() throws Exception {
		PromoServer.serve(Paths.get("stubs/promo/feed.json"), Paths.get("stubs/promo/app.png"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertTrue(splash instanceof SplashScreen);
		int width = splash.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, ScreenSize.getInstance().width);
		assertEquals(splash.getResources().getDisplayMetrics().heightPixels, ScreenSize.getInstance().height);
		TextView name = (TextView) splash.findViewById(R.id.tvAppName1);
		assertEquals(160 * width / 720, name.getTextSize(), 0);
		assertEquals("fonts/orange_juice.ttf", ((ShadowLegacyTypeface) shadowOf(name.getTypeface())).getFontDescription().getFamilyName());
		assertEquals(300 * width / 720, splash.findViewById(R.id.ivAppIcon).getLayoutParams().width);

		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		HomeScreen homeScreen = Robolectric.buildActivity(HomeScreen.class, home).setup().get();
		assertEquals(520 * width / 720 * 6 / 10, homeScreen.findViewById(R.id.frmsetting).getLayoutParams().width);
	}
}
