package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (an ad service, not served here): a() when an ad is
 * closed, b() when one has loaded. The stand-in ad never loads one, so neither is called.
 */
public class AdListener {

	public void a() {
	}

	public void b() {
	}
}
