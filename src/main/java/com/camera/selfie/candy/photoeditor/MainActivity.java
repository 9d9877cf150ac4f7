/*
 * Opens the Adobe image editor on the image chosen on HomeScreen and asks it to write to a file
 * from ImageFileUtils. It starts the editor with request code 1. A result with that code and
 * RESULT_OK sends the output file's path to ShareActivitySingle under "SELECTED_PHOTO". The
 * activity finishes after any result, so it is only a pass-through around the editor. While the
 * editor is open, it also makes sure the shared AppConfig interstitial is loading.
 */
package com.camera.selfie.candy.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.camera.selfie.candy.photoeditor.utils.ShareActivitySingle;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    private ImageView mainImage;
    /**
     * Static, and overwritten from HomeScreen.selectedImageUri each time onCreate runs.
     */
    private static Uri sourceUri;
    private Uri outputUri;
    private File outputFile;

    // --------------------------------------------------
    // Activity methods
    // --------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        sourceUri = HomeScreen.selectedImageUri;
        mainImage = (ImageView) findViewById(R.id.main_image);
        outputFile = ImageFileUtils.getOutputFile();
        // With no output file, outputUri stays null and is passed to the builder as is.
        if (outputFile != null) {
            outputUri = Uri.fromFile(outputFile);
        }

        AppConfig.adFlag = 0;

        // Android Photo Editor
        Intent intent = new AdobeImageIntent.Builder(this)
                .setData(sourceUri)
                .withOutput(outputUri)
                .build();
        // The request code 1 must match the check in onActivityResult.
        startActivityForResult(intent, 1);

        // check interstital ad availabilite, if not, load ad again
        if (!AppConfig.interstitialAd.isLoaded()) {
            loadInterstitialAd();
        }

    }

    /**
     * Replaces the shared static interstitial with a new one bound to this activity, the same way
     * SplashScreen does.
     */
    private void loadInterstitialAd() {

        // Initiating Interstitial Ad
        AppConfig.interstitialAd = new InterstitialAd(this);
        AppConfig.interstitialAd.setAdUnitId(getString(R.string.inter_ad));

        AdRequest adRequest = new AdRequest.Builder().build();
        AppConfig.interstitialAd.loadAd(adRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Creative cloud", "requestCode => " + requestCode + " Result code => " + resultCode + " -1");

        if (requestCode == 1
                && resultCode == Activity.RESULT_OK && data != null) {
            // The returned Uri is only logged. The path forwarded below comes from outputUri.
            Uri path = data.getData();
            Log.d("Path => ", path.toString());

            String selectedPhotoPath = ImageFileUtils.getPath(outputUri,
                    this);
            Log.d("File Path => ", selectedPhotoPath);

            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_PHOTO",
                    selectedPhotoPath);
            Intent shareIntent = new Intent(MainActivity.this,
                    ShareActivitySingle.class);
            shareIntent.putExtras(bundle);
            startActivity(shareIntent);
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        }

        // Runs for every result, including a cancel, so leaving the editor also leaves this
        // screen.
        finish();
    }

}
