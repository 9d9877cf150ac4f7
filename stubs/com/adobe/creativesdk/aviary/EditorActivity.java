package com.adobe.creativesdk.aviary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Adobe image editor, a whole program that is not rebuilt here: it saves the image
 * at the Intent's data Uri, unchanged, to the output Uri and returns RESULT_OK with the output Uri
 * as data, or RESULT_CANCELED when it cannot.
 */
public class EditorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getData();
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (InputStream in = getContentResolver().openInputStream(source);
				OutputStream out = getContentResolver().openOutputStream(output)) {
			byte[] buffer = new byte[8192];
			for (int length; (length = in.read(buffer)) != -1;) {
				out.write(buffer, 0, length);
			}
			setResult(RESULT_OK, new Intent().setData(output));
		} catch (Exception e) {
			// no source, no output, or one of them can't be opened
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
