package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial ad (an ad service, not served here). There is no ad
 * network: no ad is ever ready, so isLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * This stub ignores the request even when no ad unit ID was set, unlike Google Mobile Ads,
	 * which throws IllegalStateException in that case.
	 */
	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/** Whether an ad is ready to show. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the ready ad. */
	public void show() {
	}
}
