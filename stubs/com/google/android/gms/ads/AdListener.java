package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (an ad service, not served here): onAdClosed() when
 * an ad is closed, onAdLoaded() when one has loaded. The stand-in ad never loads one, so neither is
 * called.
 */
public class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
