package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner view (an ad service, not served here), with the calls
 * HomeScreen makes: resume(), pause() and destroy(). It shows no ad.
 */
public class AdView {

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
