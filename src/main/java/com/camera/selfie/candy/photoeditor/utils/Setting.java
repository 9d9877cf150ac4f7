/*
 * Settings screen whose rows open email, rating, the developer's store page, an About screen and a
 * privacy link; it also shows the default file location. On creation it shows the interstitial ad
 * held by the AppConfig singleton, either at once when one is loaded or as soon as a fresh load
 * completes. Each show is followed by a new load, so a later screen can find an ad ready.
 */
package com.camera.selfie.candy.photoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.selfie.candy.photoeditor.AppConfig;
import com.camera.selfie.candy.photoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Setting extends Activity implements View.OnClickListener
{

	/**
	 * One AppConfig instance is shared, so this interstitial is the same object that other screens
	 * load and show.
	 */
	AppConfig appConfig = AppConfig.getInstance();
	TextView rateView, emailView, moreView, aboutView, privacyView, storageView, infoView;
	boolean adLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		emailView = (TextView) findViewById(R.id.email);
		rateView = (TextView) findViewById(R.id.rate);
		moreView = (TextView) findViewById(R.id.more);
		aboutView = (TextView) findViewById(R.id.about);
		privacyView = (TextView) findViewById(R.id.privacy);
		storageView = (TextView) findViewById(R.id.storage);
		infoView = (TextView) findViewById(R.id.info);

		emailView.setOnClickListener(Setting.this);
		rateView.setOnClickListener(Setting.this);
		moreView.setOnClickListener(Setting.this);
		aboutView.setOnClickListener(this);
		privacyView.setOnClickListener(this);
		storageView.setOnClickListener(this);
		infoView.setOnClickListener(this);

		// When interstitialAd.isLoaded() is true, the ad is shown at once; otherwise a load starts
		// and the listener shows it later.
		if (appConfig.interstitialAd.isLoaded())
		{
			// Any exception from showing is caught and logged, so onCreate goes on to fill
			// infoView.
			try
			{
				showAdIfReady();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			loadAds();
		}

		DebugLog.log("DIRECTORY...video  = mydata.default_file_location = " + appConfig.defaultFileLocation);
		// String concatenation turns a null location into the text null instead of throwing.
		infoView.setText(""+appConfig.defaultFileLocation);
		onAdLoaded();

	}

	private void onAdLoaded()
	{

	}

	/**
	 * The listener is set right after loadAd and calls showAdIfReady, whose own isLoaded check
	 * guards the show.
	 */
	private void loadAds()
	{
		final AdRequest adRequest = new AdRequest.Builder().build();
		appConfig.interstitialAd.loadAd(adRequest);
		appConfig.interstitialAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				showAdIfReady();
			}
		});
	}

	/**
	 * After showing, another request refills the shared ad object. The show-on-load listener is
	 * replaced first, so the refill is not shown in turn.
	 */
	private void showAdIfReady()
	{

		if (appConfig.interstitialAd.isLoaded())
		{
			appConfig.interstitialAd.show();
			appConfig.interstitialAd.setAdListener(new AdListener());
			appConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}

	/**
	 * Rows are matched by identity against the stored views; a view with no matching branch is
	 * ignored.
	 */
	@Override
	public void onClick(View view)
	{

		if (view == emailView)
		{
			sendEmail();
		}
		else if (view == rateView)
		{
			rateUs();
		}
		else if (view == moreView)
		{

			openDeveloperPage();
		}
		else if (view == aboutView)
		{
			openAbout();
		}
		else if (view == privacyView)
		{
			openPrivacy();
		}
		else if (view == storageView)
		{

		}
		else if (view == infoView)
		{

		}

	}

	private void openPrivacy()
	{
		// The URL comes from the Privacylink string resource and opens in whatever app handles
		// VIEW for it.
		Uri uri = Uri.parse(Setting.this.getResources().getString(R.string.Privacylink));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private void openAbout()
	{
		startActivity(new Intent(this, About.class));
	}

	private void openDeveloperPage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The developerName string resource fills the id parameter of the store's developer page
		// URL.
		intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + this.getResources().getString(R.string.developerName)));
		startActivity(intent);

	}

	private void sendEmail()
	{

		// If the version lookup fails, versionName stays an empty string and a toast is shown.
		String versionName = "";
		try
		{
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
			Toast.makeText(getApplicationContext(), "Couldn't find correct VersionName", Toast.LENGTH_SHORT).show();
		}

		try
		{
			// ACTION_VIEW on a mailto: URI built from the EmailofAuthor string lets a mail app
			// open a draft to that address. A missing resource or no mail app is caught and only
			// logged.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_VIEW);
			final String appEmail = Setting.this.getResources().getString(R.string.EmailofAuthor);
			final String emailUrl = ("mailto:" + appEmail);
			emailIntent.setData(Uri.parse(emailUrl));
			startActivity(emailIntent);

		}
		catch (android.content.res.Resources.NotFoundException | ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	private void rateUs()
	{
		// Uses the market: URI for this app's own package, falling back to the web store page when
		// no app handles that scheme. NO_HISTORY keeps the store screen off the back stack.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try
		{
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));

		}
	}

}
