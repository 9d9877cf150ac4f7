package com.adobe.creativesdk.foundation;

import android.content.Context;

/**
 * Stand-in for the Adobe Creative SDK's set-up (not served here), which MainApplication calls. The
 * stand-in editor needs no set-up.
 */
public class AdobeCSDKFoundation {

	public static void initializeCSDKFoundation(Context context) {
	}
}
