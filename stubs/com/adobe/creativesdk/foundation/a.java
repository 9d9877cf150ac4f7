package com.adobe.creativesdk.foundation;

import android.content.Context;

/**
 * Stand-in for the Adobe Creative SDK's set-up (not served here), under the short name
 * MainApplication uses. The stand-in editor needs no set-up.
 */
public class a {

	public static void a(Context context) {
	}
}
