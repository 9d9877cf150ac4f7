package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the Adobe Creative SDK's image-editor Intent (not served here): it opens
 * EditorActivity, the stand-in editor, on the data Uri, to save to the output Uri.
 */
public class AdobeImageIntent {

	public static class Builder {

		private final Intent intent;

		public Builder(Context context) {
			intent = new Intent(context, EditorActivity.class);
		}

		public Builder setData(Uri source) {
			intent.setData(source);
			return this;
		}

		public Builder withOutput(Uri output) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			return this;
		}

		public Intent build() {
			return intent;
		}
	}
}
