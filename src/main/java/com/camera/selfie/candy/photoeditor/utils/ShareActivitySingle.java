/*
 * Shows a saved photo full screen with buttons that send it to particular apps or to any app
 * through an ACTION_SEND chooser, and below it a grid of promoted apps fetched from a remote JSON
 * list. onCreate reads the photo path from the launching intent, wires the share buttons, triggers
 * the interstitial ad through initAds and, when a network connection is active, requests the ad
 * list with Volley. showAdsFromJson fills three parallel lists of names, image URLs and package
 * names, which the adapter and view holder read by position to draw tiles and open store pages.
 * onActivityResult copies an edited image back over the shared photo file.
 */
package com.camera.selfie.candy.photoeditor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.camera.selfie.candy.photoeditor.AppConfig;
import com.camera.selfie.candy.photoeditor.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivitySingle extends AppCompatActivity
{

    /**
     * Holds one promoted-app tile; a tap anywhere on the item view opens the store page for the
     * package at the same index in packageNames, so that list must stay aligned with the adapter's
     * positions.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder implements android.view.View.OnClickListener
    {

        ImageView thumbnailView;
        TextView titleView;
        final CircularProgressView progressView;
        CardView cardView;

        public void onClick(View view)
        {
            int position=getAdapterPosition();
            openInMarket(packageNames.get(position));


        }

        public AdViewHolder(View view)
        {
          super(view);
            // Registering this holder as the listener on the whole item view makes the entire tile
            // tappable, not just the image or title.
            view.setOnClickListener(this);


                this.thumbnailView =  (ImageView) view.findViewById(R.id.android_gridview_image_ads);
                this.titleView = (TextView) view.findViewById(R.id.appname_gridview_ads);
            progressView=(CircularProgressView)view.findViewById(R.id.progress_view_ads);
            cardView=(CardView) view.findViewById(R.id.card_view_ads_item);
            // The spinner runs from creation until the Picasso success callback in bindItemView
            // hides it; if loading fails it stays visible beside the fallback icon.
            progressView.startAnimation();
            // The cast requires the card's parent in the tile layout to be a FrameLayout. The size
            // comes from screen width: on a 1080-pixel screen, 1080/3.5 gives 308 wide and
            // 1080/3.35 gives 322 tall after truncation to int.
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cardView.getLayoutParams();

             param.width= (int) (AppConfig.screenWidth/ 3.5);
            param.height= (int) (AppConfig.screenWidth/3.35);

        }



    }

    /**
     * Adapts the promoted-app lists to the grid: the item count comes from the list passed to the
     * constructor, while titles and images are read by position from the activity's appNames and
     * imageUrls, so all of them must have the same length.
     */
    public class AdsAdapter extends RecyclerView.Adapter
    {

        ArrayList<String> items;
        private Context context;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
        {
            return createItemView(viewGroup, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindItemView((AdViewHolder) holder, position);
        }

        public AdsAdapter(Context context,ArrayList<String> mediaUrls)
        {

            this.items=mediaUrls;
            this.context = context;

        }


        /**
         * Inflating without a parent means the layout_ attributes on the root of the tile XML are
         * not applied; the card's own size is set afterwards in AdViewHolder.
         */
        public AdViewHolder createItemView(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);

            return new AdViewHolder(view);
        }

        public void bindItemView( final AdViewHolder viewHolder, final int position)
        {

            viewHolder.titleView.setText(appNames.get(position));

            // Thumbnails are requested square at one fifth of the screen width, for example 216 by
            // 216 pixels on a 1080-pixel screen, and centerCrop trims the longer side to fit that
            // square.
            int height=AppConfig.screenWidth/5;
            int width=AppConfig.screenWidth/5;

                     DebugLog.log("JSON..URL....seting ....position = "+position+"::...url... = " + imageUrls.get(position));

            try {
                // Picasso loads asynchronously, showing the app icon while the image downloads and
                // also when loading fails; the callback acts only on success, by hiding the
                // spinner.
                Picasso.with(context)
                        .load(imageUrls.get(position))

                        .resize(width, height) // resizes the image to these dimensions (in pixel)
                        .centerCrop()
                        .placeholder(R.drawable.appicon)

                                // optional
                        .error(R.drawable.appicon)                        // optional
                        .into(viewHolder.thumbnailView,new Callback() {
                    @Override
                    public void onSuccess() {
                        viewHolder.progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount()
        {
            DebugLog.log("JSON....url lenth = " + items.size());
            return items.size();
        }

    }

    /**
     * Path taken from the SELECTED_PHOTO extra; it is used both to display the photo and to
     * rebuild a file URI on every share click.
     */
    String photoPath;
    ImageView sharedImage, instagramButton, facebookButton, moreButton, whatsappButton;
    ImageView backgroundView;
    /**
     * File for photoPath, the target onto which onActivityResult renames the edited copy.
     */
    File photoFile;

    /**
     * Returns true only when an active network exists and is connected; a null active network
     * means the device is offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flags are set before super.onCreate and
        // setContentView, since window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_single);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitleTextColor(Color.WHITE);

        // getExtras() is used directly, so the launching intent must carry extras that include a
        // SELECTED_PHOTO string; without them this line throws.
        photoPath = getIntent().getExtras().getString("SELECTED_PHOTO");
        DebugLog.log("SELECTED_ @ FilePath= "+photoPath);
        getSupportActionBar().setTitle("Photo Share");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Shows the shared interstitial if one is already loaded, otherwise starts loading one for
        // later.
        initAds();

        if(isNetworkAvailable())
        {

        }
        AppConfig.adState=1;
        backgroundView = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        instagramButton = (ImageView) findViewById(R.id.instagram);

        whatsappButton = (ImageView) findViewById(R.id.whatsapp);
        moreButton = (ImageView) findViewById(R.id.more);

        // Background-Blured-Layer Initialization
        backgroundView = (ImageView)findViewById(R.id.BackgroundBlurLayer);
        backgroundView.setImageResource(R.drawable.gradient_bkg);

        // Foreground-Sharing-Layer Initialization
        sharedImage = (ImageView) findViewById(R.id.img_share_single);




        photoFile= new File(photoPath);
        sharedImage.setImageURI(Uri.parse(photoPath));
        // The promoted-app grid is requested only when online; offline, the grid never gets an
        // adapter and stays empty.
        if(isNetworkAvailable())
        loadAds(adsUrl);
        // Set onClickListeners to facebook, instagram, whatsapp and other application(More) buttons
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sharing to Facebook
                Uri imageUri = Uri.fromFile(new File(photoPath));
                // For an app_name resource of X, the text becomes "Made with #X android app".
                String facebookShareText = "Made with #"+getResources().getString(R.string.app_name)+" android app";
                shareToFacebook("image/*" , imageUri, facebookShareText);

            }

        });


        instagramButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sharing to Instagram

                Uri imageUri = Uri.fromFile(new File(photoPath));
                String instagramShareText = "Made with #"+getResources().getString(R.string.app_name)+" android app";
                shareToInstagram("image/*" , imageUri, instagramShareText);
            }

        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sharing to Whatsapp
                Uri imageUri = Uri.fromFile(new File(photoPath));
                String whatsAppShareText = "Made with #"+getResources().getString(R.string.app_name)+" android app";
                shareToWhatsapp("image/*" , imageUri, whatsAppShareText);

            }

        });

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The URI is rebuilt from photoPath on every click, so whatever the file holds at
                // that moment is shared, including an edit saved by onActivityResult.
                Uri imageUri = Uri.fromFile(new File(photoPath));

                // No package is set here, so the chooser lists every app that accepts an image
                // ACTION_SEND; the extra text is only the app name.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.app_name));

                startActivity(Intent.createChooser(intent, "Share photo"));
            }

        });

    }
    /**
     * These three lists are parallel: showAdsFromJson appends to all three together for each
     * accepted entry, so index i in each refers to the same app.
     */
    private ArrayList<String> imageUrls=new ArrayList<>();
    private ArrayList<String> appNames=new ArrayList<>();
    private ArrayList<String> packageNames=new ArrayList<>();
    private String categoryUrl="http://www.adserver.example/Adminpanel/CategoryJson.php?category";
    private String productUrl="http://www.adserver.example/Adminpanel/CategoryJson.php?product&id=";
    /**
     * showAdsFromJson prefixes each entry's image field with this base to form the full thumbnail
     * URL.
     */
    private String imageBaseUrl="http://www.adserver.example/Adminpanel/image/";
    private String adsUrl="http://www.adserver.example/Adminpanel/CategoryJson.php?adz";
    private String playStoreBaseUrl="https://play.google.com/store/apps/details?id=";

    /**
     * Fetches the ad JSON as a single string with Volley, whose listeners run on the main thread,
     * so showAdsFromJson can touch views directly. A failed request leaves the grid without an
     * adapter.
     */
    private void loadAds(String url)
    {
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                showAdsFromJson(response);

            }
        }, new Response.ErrorListener() {


            public void onErrorResponse(VolleyError error) {


            }
        });

        // A new request queue is created on each call; onCreate makes the only call, so there is
        // one queue per launch of this screen.
        Volley.newRequestQueue(ShareActivitySingle.this).add(request);
    }
    /**
     * Expects a JSON array of objects with url (a package name), sloatid, name and image fields.
     * An entry is kept only when its package is not this app, its sloatid equals adSlotId and the
     * package is not installed; for example, an entry with sloatid 26 and an uninstalled package
     * is added, while the same entry with sloatid 25 is dropped.
     */
    private void showAdsFromJson(String response)
    {
        DebugLog.log("JSON = "+response);
        JSONArray jsonArray=null;
        try
        {
            jsonArray=new JSONArray(response);

            for (int i=0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                DebugLog.log("JSON...i = "+i+" jsonobject  = "+jsonObject.toString());
                // getString and getInt throw JSONException when a field is missing, which leaves
                // the loop and skips the grid setup below, so one malformed entry hides the whole
                // grid.
                if( !jsonObject.getString("url").equals(getPackageName()) && jsonObject.getInt("sloatid")==adSlotId )
                {
                    if( !isPackageInstalled(jsonObject.getString("url")) )
                {
                    appNames.add(jsonObject.getString("name"));

                    imageUrls.add(imageBaseUrl+jsonObject.getString("image"));
                    packageNames.add(jsonObject.getString("url"));
                }
                }

            }

            // Reached only after parsing succeeded; the grid is built even when no entry passed
            // the filters, in which case it shows zero items.
            if(jsonArray!=null)
            {
                GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
                recyclerView.setHasFixedSize(true);
                // Setting the LayoutManager.
                recyclerView.setLayoutManager(layoutManager);
                // The adapter counts items from imageUrls, while titles and package names come
                // from the parallel lists, which have equal length.
                AdsAdapter adsAdapter = new AdsAdapter(ShareActivitySingle.this,imageUrls);
                recyclerView.setAdapter(adsAdapter);

            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Number of columns handed to the GridLayoutManager.
     */
    private int spanCount = 3; // 3 columns

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means it is not installed.
     * showAdsFromJson uses this to hide promotions for apps the user already has.
     */
    private boolean isPackageInstalled(String packageName)
    {
        PackageManager packageManager = getPackageManager();
        boolean isInstalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }

        return isInstalled;
    }



    /**
     * Opens the store page through the market scheme; if no app handles that scheme, it falls back
     * to the same page as a web URL, which a browser can open.
     */
    private void openInMarket(String packageName)
    {
        Uri marketUri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
        // NO_HISTORY drops the store activity from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY 		|
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT 	|
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            startActivity(marketIntent);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    /**
     * Only ad entries whose sloatid equals this value are shown in this screen's grid.
     */
    int adSlotId=26;

    /**
     * Requests a new interstitial only when the shared one is not currently loaded.
     */
    private void loadInterstitialAd() {
        // Requesting for Interstitial ads.
        if(!appConfig.interstitialAd.isLoaded())
        {
            AdRequest interRequest = new AdRequest.Builder()
                    .build();
            // Loading ads to interstitial object.
            appConfig.interstitialAd.loadAd(interRequest);
        }
    }
    /**
     * Obtained from AppConfig.getInstance(); its interstitialAd is read on every ad call in this
     * activity.
     */
    AppConfig appConfig = AppConfig.getInstance();
    /**
     * Shows the interstitial at once if it finished loading earlier, otherwise starts a load
     * without showing it. The listener set afterwards reloads after each close, so a later call
     * can find an ad ready. Each block catches exceptions separately, so a failure while showing
     * still lets the listener be installed.
     */
    private void initAds() {
        // initializing ads.

        try {

            if (!appConfig.interstitialAd.isLoaded()) {
                loadInterstitialAd();

            } else {

                appConfig.interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            appConfig.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitialAd();
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only requestCode 0 with RESULT_OK is handled. The returned ImageUri replaces the
        // displayed image, and its bytes replace the file at photoPath once all are copied.
        if (resultCode == RESULT_OK) {

            if (requestCode == 0) {
                if (resultCode == RESULT_OK)
                {
                    // The result intent must be present and carry an ImageUri string extra for
                    // this parse to work.
                    Uri tempImageUri = Uri.parse(data.getStringExtra("ImageUri"));

                    // Clearing the drawable first makes ImageView reload, because setImageURI with
                    // a URI equal to the current one keeps the old image.
                    sharedImage.setImageDrawable(null);

                    sharedImage.setImageURI(tempImageUri);
                    // getPath drops the scheme, so the URI must name a local file for
                    // FileInputStream to open it.
                    String filePath=tempImageUri.getPath();
                    BufferedInputStream bufferedInputStream = null;
                    BufferedOutputStream out = null;
                    // The temporary name sits beside the photo, for example photo.jpg gets
                    // photo.jpg.tmp in the same directory, so the rename below stays within one
                    // directory.
                    File tempFile = new File(photoPath + ".tmp");
                    try {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(filePath));
                        // The copy goes to a file beside the photo, which it replaces only once
                        // complete, so a failed copy leaves the original photo whole.
                        out = new BufferedOutputStream(new FileOutputStream(tempFile, false));
                        // With a 1024-byte buffer, a 2500-byte image is read as chunks of 1024,
                        // 1024 and 452 bytes before read returns -1.
                        byte[] buf = new byte[1024];


                        // copy only the bytes actually read in each chunk
                        int length = bufferedInputStream.read(buf);
                        while (length != -1) {
                            out.write(buf, 0, length);
                            length = bufferedInputStream.read(buf);
                        }
                        // Closing flushes the buffered bytes to disk before the rename; renaming
                        // first could move an incomplete file.
                        out.close();
                        // renameTo reports failure by returning false rather than throwing, so it
                        // is turned into an IOException to reach the cleanup below.
                        if (!tempFile.renameTo(photoFile))
                            throw new IOException("Couldn't replace " + photoPath);

                    }
                    catch (IOException e)
                    {
                        // Removes the partial copy so no .tmp file is left beside the photo.
                        tempFile.delete();
                        Toast.makeText(this, "Couldn't save the edited photo", Toast.LENGTH_SHORT).show();
                        try
                        {
                            if (bufferedInputStream != null)
                            bufferedInputStream.close();
                            if (out != null)
                            out.close();
                        }
                        catch (IOException ioEx)
                        {}
                    }
                    finally
                    {
                        // Runs on success as well, and on that path it is where the input stream
                        // gets closed.
                        try
                        {
                            if (bufferedInputStream != null)
                          bufferedInputStream.close();
                        if (out != null)
                           out.close();
                        }
                        catch(IOException ioEx) {}
                    }

                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is the up arrow enabled in onCreate; it finishes this activity, returning to
        // whichever screen launched it.
        switch (item.getItemId()){
            case android.R.id.home:
                // app icon in action bar clicked; go back
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    Toolbar toolbar;
    /**
     * Sharing to Instagram
     */
    private void shareToInstagram(String type, Uri uri, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+" android app");
        // setPackage limits the chooser to share targets inside that one app.
        shareIntent.setPackage("com.instagram.android");

        startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    /**
     * Sharing to Whatsapp
     */
    private void shareToWhatsapp(String type, Uri uri, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // As with the other targeted shares, only share targets inside this package are offered.
        shareIntent.setPackage("com.whatsapp");

        startActivity(Intent.createChooser(shareIntent, "Share to"));

    }

    /**
     * Sharing to Facebook
     */
    private void shareToFacebook(String type, Uri uri, String shareText) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Made with #"+getResources().getString(R.string.app_name)+" android app");
        // Restricting to this package means the chooser offers only that app's share targets.
        shareIntent.setPackage("com.facebook.katana");

        startActivity(Intent.createChooser(shareIntent, "Share to"));

    }
}
