/*
 * Shows the about layout and does nothing else; it keeps no state.
 */
package com.camera.selfie.candy.photoeditor.utils;

import android.app.Activity;
import android.os.Bundle;

import com.camera.selfie.candy.photoeditor.R;

/**
 * The About screen Settings opens: the app's name and what it does.
 */
public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
