package com.google.android.gms.ads;

/**
 * Stand-in for a Google Mobile Ads view (an ad service, not served here), under the short name
 * HomeScreen uses: a() resume, b() pause, c() destroy. It shows no ad.
 */
public class e_2 {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}
}
