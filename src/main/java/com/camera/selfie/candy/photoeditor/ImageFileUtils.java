/*
 * Finds files for the app's photo folder. getOutputFile makes the folder when it is missing and
 * names a new PNG in it from the current time. getPath turns a picked image Uri back into a file
 * path.
 */
package com.camera.selfie.candy.photoeditor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files of the app's photo folder, AppConfig.defaultFileLocation.
 */
public class ImageFileUtils {

	/**
	 * A new timestamped image file in the photo folder, or null when the folder can't be made.
	 */
	public static File getOutputFile() {
		File folder = new File(AppConfig.getInstance().defaultFileLocation);
		// Creation is tried only when the folder is missing; a failed mkdirs gives null, for
		// example when a plain file already holds the path.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(folder, "PHOTO_EFFECT" + timeStamp + ".png");
	}

	/**
	 * The file path of a file: Uri, or the one the media store keeps for a content: Uri (null
	 * when it has none).
	 */
	public static String getPath(Uri uri, Context context) {
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor == null) {
				return null;
			}
			// The finally closes the cursor both when a row is found and when the result is empty.
			try {
				return cursor.moveToFirst() ? cursor.getString(0) : null;
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}
}
