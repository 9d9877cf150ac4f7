/*
 * Checks the settings screen: it shows the photo folder path from AppConfig, each row starts its
 * page, and the email row copes with a device that has no mail app. LoadingAd replaces the shared
 * interstitial so that a test decides when an ad is loaded. It also counts loads and shows.
 */
package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.camera.selfie.candy.photoeditor.HomeScreenTest.click;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.About;
import com.camera.selfie.candy.photoeditor.utils.Setting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void showsThePhotoFolderAndOpensEachPage() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		// Settings is opened with the home screen's own intent, through HomeScreenTest.click.
		Setting setting = Robolectric.buildActivity(Setting.class, click(home, R.id.frmsetting)).setup().get();
		String folder = ((TextView) setting.findViewById(R.id.info)).getText().toString();
		assertEquals(AppConfig.getInstance().defaultFileLocation, folder);
		// The folder is the public Pictures directory plus Photo Effect, the same path photos are
		// saved in.
		assertTrue(folder.endsWith("/Pictures/Photo Effect"));

		assertEquals(Uri.parse("mailto:author@example.com"), click(setting, R.id.email).getData());
		assertEquals(Uri.parse("market://details?id=" + setting.getPackageName()), click(setting, R.id.rate).getData());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID"), click(setting, R.id.more).getData());
		assertEquals(Uri.parse("https://www.example.com/privacy"), click(setting, R.id.privacy).getData());
		Intent about = click(setting, R.id.about);
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		// Building About checks that its layout inflates.
		Robolectric.buildActivity(About.class, about).setup();
	}

	@Test
	public void emailWithNoEmailAppKeepsSettingsOpen() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// From here on, starting an activity that nothing resolves throws, so the email click must
		// cope with having no handler.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		setting.findViewById(R.id.email).performClick();
		assertFalse(setting.isFinishing());
	}

	/** An ad that loads whenever the test says so, and counts its loads and shows. */
	static class LoadingAd extends InterstitialAd {
		/**
		 * listener is null until the screen sets it, so loaded must only be called after setup.
		 */
		AdListener listener;
		boolean ready;
		int loads, shows;

		LoadingAd() {
			super(RuntimeEnvironment.getApplication());
		}

		@Override
		public void loadAd(AdRequest adRequest) {
			loads++;
		}

		@Override
		public void setAdListener(AdListener adListener) {
			listener = adListener;
		}

		@Override
		public boolean isLoaded() {
			return ready;
		}

		@Override
		public void show() {
			// Showing uses up the ad: isLoaded reports false until loaded runs again.
			shows++;
			ready = false;
		}

		void loaded() {
			ready = true;
			listener.onAdLoaded();
		}
	}

	@Test
	public void anAdLoadedForSettingsIsShownOnceAndRefilled() {
		LoadingAd ad = new LoadingAd();
		AppConfig.interstitialAd = ad;
		// Setup loads once, and the loaded callback shows the ad and loads the next one, which
		// gives 1 show and 2 loads.
		Robolectric.buildActivity(Setting.class).setup();
		ad.loaded();
		assertEquals(1, ad.shows);
		assertEquals(2, ad.loads);
		// A second load while the screen is still open shows nothing more, so the ad is shown only
		// once.
		ad.loaded();
		assertEquals(1, ad.shows);
		// interstitialAd is static, so the counting ad is replaced to keep it out of later tests.
		AppConfig.interstitialAd = new InterstitialAd(RuntimeEnvironment.getApplication());
	}
}
