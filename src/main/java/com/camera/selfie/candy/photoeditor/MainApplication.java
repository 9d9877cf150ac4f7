/*
 * Sets up the Creative SDK with the application context and supplies its client credentials. It
 * also opens the private preferences file "songcutter" and keeps the preferences and an editor in
 * static fields. That lets the static setters and getters for the "counter" and "today" ints run
 * from anywhere, but only after onCreate. Setters use commit(), which writes at once and blocks.
 */
package com.camera.selfie.candy.photoeditor;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.adobe.creativesdk.foundation.AdobeCSDKFoundation;
import com.adobe.creativesdk.foundation.auth.IAdobeAuthClientCredentials;

public class MainApplication extends MultiDexApplication implements IAdobeAuthClientCredentials {
	final String prefsName = "songcutter";
	static SharedPreferences preferences;
	static SharedPreferences.Editor preferencesEditor;


	@Override
	public void onCreate() {
		super.onCreate();
		AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());	//Setting Application context to Creative SDK

		preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
		preferencesEditor = preferences.edit();
	}

	public static void setCounter(int count) {
		preferencesEditor.putInt("counter", count).commit();
	}

	public static int getCounter() {
		return preferences.getInt("counter", 0);
	}

	@Override
	public String getClientID() {
		return "YOUR_ADOBE_CLIENT_ID";
	}

	@Override
	public String getClientSecret() {
		return "YOUR_ADOBE_CLIENT_SECRET";
	}

	public static void setToday(int date) {
		preferencesEditor.putInt("today", date).commit();
	}

	/**
	 * Returns 0 when no value has been stored yet.
	 */
	public static int getToday() {
		return preferences.getInt("today", 0);
	}
}
