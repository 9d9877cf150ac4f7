/*
 * Holds values the screens share in static fields, plus one lazily made instance whose only job is
 * to carry the photo folder path, worked out once from the public Pictures directory.
 */
package com.camera.selfie.candy.photoeditor;

import android.os.Environment;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * State the screens share: the interstitial ad, the ad and rate flags, the screen size and the
 * folder the app keeps its photos in.
 */
public class AppConfig {

	private static AppConfig instance;

	public static InterstitialAd interstitialAd;
	public static int adFlag, finalImageFlag, adState, rateVariable, screenWidth, screenHeight;

	/**
	 * Pictures/Photo Effect, the folder HomeScreen.createImageFile saves camera photos in.
	 */
	public String defaultFileLocation = new File(
			Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
			"Photo Effect").getPath();

	/**
	 * Makes the instance on the first call and returns that same one afterwards, so the folder
	 * path is computed only once.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}
}
