/*
 * Shows an edited photo whose path arrives in the "SELECTED_PHOTO" extra, and lets the user share
 * it, delete it or close the screen. onCreate sizes the buttons, sets the shared AppConfig flags
 * and tries to show the shared interstitial ad. It then turns the path into a File and file Uri
 * and decodes a bitmap for the preview. The File and Uri built there are the ones that delete and
 * share act on later. When an ad is closed, its listener loads a fresh request into the same
 * shared interstitial.
 */
package com.camera.selfie.candy.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.camera.selfie.candy.photoeditor.utils.ScreenSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;

public class FinalImage extends Activity implements View.OnClickListener {

	ImageView previewImage;
	private Button facebookButton;
	private Button shareButton;
	private Button deleteButton;
	private Button closeButton;
	int screenWidth, screenHeight;

	private File photoFile;
	Uri photoUri;
	private Bitmap bitmap;
	private String mimeType = "image/*";
	private String photoFileName = "/myPhoto.jpg";

	ScreenSize screenInfo = ScreenSize.getInstance();

	// Declaring Objects of AppConfig
	AppConfig adHelper = AppConfig.getInstance();

	String photoPath;
	// --------------------------------------------------
	// Activity methods
	// --------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.finalimage);
		bindViews();
		// The path is read under the "SELECTED_PHOTO" key, the same key MainActivity uses when it
		// forwards the editor's output.
		photoPath = getIntent().getExtras().getString("SELECTED_PHOTO");

		// This is a shared static flag; MainActivity sets it back to 0 when it opens.
		AppConfig.adFlag = 1;

		try {
			// Ad errors are caught so they cannot stop the preview from loading.
			showAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or empty path closes the screen instead of building a file Uri.
		if (photoPath != null && !photoPath.equals("")) {
			photoFile = new File(photoPath);
			photoUri = Uri.fromFile(photoFile);
		} else {
			finish();
			return;
		}
		// If decoding fails, the preview stays empty but the screen stays open, and share and
		// delete still work on photoFile and photoUri.
		try {
			bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
					photoUri);
			previewImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The early return for a missing path skips this line, so the flag is set only when a file
		// Uri was built.
		AppConfig.finalImageFlag = 1;
	}

	/**
	 * The ad is shown only if it has already finished loading. The listener is attached after
	 * show() is called and replaces any listener already set on the shared interstitial.
	 */
	private void showAd() {
		Log.d(">>>>>on save buuton", "show ad");
		try {
			if (adHelper.interstitialAd.isLoaded()) {
				adHelper.interstitialAd.show();
			}
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		try {
			// The listener's onAdClosed() callback loads a new request into the shared interstitial
			// through loadAdRequest.
			adHelper.interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					loadAdRequest();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads into the same shared AppConfig instance rather than creating a new one, so other
	 * screens see the new ad once it loads.
	 */
	private void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		adHelper.interstitialAd.loadAd(adRequest);

	}

	private void bindViews() {
		// ScreenSize is filled in by SplashScreen. If it still holds 0, every size computed below
		// becomes 0 px.
		screenWidth = screenInfo.width;
		screenHeight = screenInfo.height;

		previewImage = (ImageView) findViewById(R.id.ivFinalImage);

		facebookButton = (Button) findViewById(R.id.btnFacebookShare);
		facebookButton.setOnClickListener(this);

		shareButton = (Button) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);

		deleteButton = (Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);

		closeButton = (Button) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareButton
				.getLayoutParams();
		// Sizes scale from a 720 px reference width, and the multiply comes first so integer
		// division truncates only once. For example, a 1080 px wide screen gives 60*1080/720 = 90
		// px. Unlike the two buttons below, the share button gets no left margin.
		params.width = params.height = 60 * screenWidth / 720;

		params = (LinearLayout.LayoutParams) deleteButton.getLayoutParams();
		params.leftMargin = 60 * screenWidth / 720;
		params.height = 60 * screenWidth / 720;
		params.width = 60 * screenWidth / 720;

		params = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
		params.leftMargin = 60 * screenWidth / 720;
		params.height = 60 * screenWidth / 720;
		params.width = 60 * screenWidth / 720;
	}

	/**
	 * A toast appears only if the file existed. finish() runs in every case, including when the
	 * file is already gone.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.delete()) {
				// The scan runs only after a successful delete, so the media store can drop its
				// entry for the removed file.
				scanFile(file);
				Toast.makeText(getApplicationContext(),
						"Photo has been deleted successfully",
						Toast.LENGTH_LONG).show();
			} else
				Toast.makeText(getApplicationContext(),
						"Problem occure in deleting photo", Toast.LENGTH_LONG)
						.show();
		}
		finish();
	}

	private void scanFile(File photoFile) {
		Intent mediaScannerIntent = new Intent();
		mediaScannerIntent.setType(mimeType);
		mediaScannerIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileContentUri = Uri.fromFile(photoFile);
		mediaScannerIntent.setData(fileContentUri);
		sendBroadcast(mediaScannerIntent);
	}

	/**
	 * Sends the file Uri built in onCreate as EXTRA_STREAM through a system chooser titled "Share
	 * to".
	 */
	private void shareImage(String mimeType, Uri photoUri) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(mimeType);
		share.putExtra(Intent.EXTRA_STREAM, photoUri);
		startActivity(Intent.createChooser(share, "Share to"));
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by reference against the views bound in bindViews.
		if (view == facebookButton) {

		} else if (view == deleteButton) {
			deleteFile(photoFile);
		} else if (view == shareButton) {
			shareImage(mimeType, photoUri);
		} else if (view == closeButton) {
			finish();
		}
	}
}
