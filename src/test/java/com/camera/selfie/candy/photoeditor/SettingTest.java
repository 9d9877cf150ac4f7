package com.camera.selfie.candy.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.camera.selfie.candy.photoeditor.HomeScreenTest.click;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.About;
import com.camera.selfie.candy.photoeditor.utils.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void showsThePhotoFolderAndOpensEachPage() {
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
		Setting setting = Robolectric.buildActivity(Setting.class, click(home, R.id.frmsetting)).setup().get();
		String folder = ((TextView) setting.findViewById(R.id.info)).getText().toString();
		assertEquals(AppConfig.getInstance().defaultFileLocation, folder);
		assertTrue(folder.endsWith("/Pictures/Photo Effect"));

		assertEquals(Uri.parse("mailto:author@example.com"), click(setting, R.id.email).getData());
		assertEquals(Uri.parse("market://details?id=" + setting.getPackageName()), click(setting, R.id.rate).getData());
		assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_ID"), click(setting, R.id.more).getData());
		assertEquals(Uri.parse("https://www.example.com/privacy"), click(setting, R.id.privacy).getData());
		Intent about = click(setting, R.id.about);
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		Robolectric.buildActivity(About.class, about).setup();
	}
}
