/*
 * Serves as the launch screen. It measures the display and stores the size in the shared
 * ScreenSize singleton that other screens read for their layouts. It sizes the title text and icon
 * against a 720x1280 reference and starts loading the shared AppConfig interstitial ad. After one
 * second it opens HomeScreen and finishes, so the splash screen is not on the back stack.
 */
package com.camera.selfie.candy.photoeditor;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.camera.selfie.candy.photoeditor.utils.ScreenSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SplashScreen extends AppCompatActivity {

	private ScreenSize displayInfo = ScreenSize.getInstance();
	int screenWidth, screenHeight;
	private Typeface fontTypeface;
	private TextView appNameTextView, appSubtitleTextView;

	// Declaring Objects of AppConfig
	AppConfig adHelper = AppConfig.getInstance();
	AdRequest adRequest;
	Random random = new Random();
	int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash_screen);

		// getting display Info
		DisplayMetrics metrics = new DisplayMetrics();
		// Must run before layoutViews, which reads these values back from displayInfo.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		displayInfo.height = metrics.heightPixels;
		displayInfo.width = metrics.widthPixels;

		layoutViews();

		// loading request
		loadAd();

		// 1 Sec is our splash screen timer
		int SPLASH_TIME_OUT = 1000;

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer. This will be useful when you
			 * want to show case your app logo / company
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over.
				Intent i = new Intent(SplashScreen.this,
						HomeScreen.class);
				startActivity(i);
				finish();
			}
		}, SPLASH_TIME_OUT);

	}

	// code for loading ad request
	private void loadAd() {

		// Initiating Interstitial Ad
		adHelper.interstitialAd = new InterstitialAd(this);
		// interstitialAd is static on AppConfig, since MainActivity reads it as
		// AppConfig.interstitialAd. So the instance created here is the one shared by every
		// screen.
		adHelper.interstitialAd.setAdUnitId(getString(R.string.inter_ad));

		adRequest = new AdRequest.Builder().build();
		adHelper.interstitialAd.loadAd(adRequest);
	}

	private void layoutViews() {
		screenWidth = displayInfo.width;
		screenHeight = displayInfo.height;

		// A missing or unreadable font asset is caught so that it cannot stop the splash screen.
		try {
			fontTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/orange_juice.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}

		appNameTextView = (TextView) findViewById(R.id.tvAppName1);
		// For example, a 1080 px wide screen gives 160*1080/720 = 240 px text.
		appNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToWidth(160));
		try {
			appNameTextView.setTypeface(fontTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}

		appSubtitleTextView = (TextView) findViewById(R.id.tvAppName2);
		appSubtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToWidth(120));
		try {
			appSubtitleTextView.setTypeface(fontTypeface);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appSubtitleTextView
				.getLayoutParams();
		// Scales against a 1280 px reference height. A 1920 px tall screen gives 80*1920/1280 =
		// 120 px.
		params.bottomMargin = 80 * screenHeight / 1280;

		params = (RelativeLayout.LayoutParams) findViewById(R.id.ivAppIcon)
				.getLayoutParams();
		// The icon is square and scales by width. A 1080 px wide screen gives 300*1080/720 = 450
		// px.
		params.width = params.height = 300 * screenWidth / 720;
	}

	/**
	 * Multiplies before dividing so only the final result is truncated. For example, 120 on a 1000
	 * px wide screen gives 120000/720 = 166.
	 */
	private int scaleToWidth(int value) {
		return value * screenWidth / 720;
	}
}
