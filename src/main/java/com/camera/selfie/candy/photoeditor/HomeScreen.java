/*
 * This activity is the app's start screen. It sizes its menu buttons from the screen width, and it
 * sends taps to the camera, the gallery picker, sharing, store pages and settings. A picked or
 * captured image is handed to MainActivity through the static selectedImageUri. On creation it
 * schedules a daily repeating broadcast, bumps a launch counter that decides when the rating
 * dialog appears, prepares two interstitial ads (one shown as soon as it loads, one kept in
 * AppConfig for later), and, when online, loads a JSON list of promoted apps into a three-column
 * grid. Other code can close this screen by sending message 111 to the static mainHandler.
 */
package com.camera.selfie.candy.photoeditor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.camera.selfie.candy.photoeditor.utils.AdScreen;
import com.camera.selfie.candy.photoeditor.utils.AlarmReceiver;
import com.camera.selfie.candy.photoeditor.utils.DebugLog;
import com.camera.selfie.candy.photoeditor.utils.ScreenSize;
import com.camera.selfie.candy.photoeditor.utils.Setting;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class HomeScreen extends AppCompatActivity implements OnClickListener{
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell a gallery result (1) from a camera result (2).
	 */
	private static int pickImageRequest = 1, captureImageRequest = 2;
	FrameLayout shareFrame,openCameraFrame,openGalleryFrame,settingFrame,rateUsFrame,moreAppsFrame;
	int screenWidth, screenHeight;
	/**
	 * Set just before MainActivity is started and never passed in the Intent; being static, it
	 * outlives this instance.
	 */
	protected static Uri selectedImageUri;
	boolean isNetworkConnected;
	InterstitialAd interstitialAd;
	Dialog rateDialog;
	/**
	 * File Uri handed to the camera as EXTRA_OUTPUT; it is written to and read back from the
	 * saved-state bundle under the key "cameraImageUri", so a camera result can still be matched
	 * after the activity is recreated.
	 */
	Uri cameraImageUri;
	private AdView adView;
	private String permissionTag = "Marshmallow Permission";
	Random random = new Random();
	/**
	 * Reused for every ad coin flip: nextInt(2) gives 0 or 1 and nextInt(3) gives 0 to 2, and an
	 * ad is tried only on 1, so about half or a third of the time.
	 */
	int randomChoice = 0;
	ScreenSize screenSize = ScreenSize.getInstance();
	boolean adPending = false;
	 AppConfig appState = AppConfig.getInstance();
	 /**
	  * Replaced on every onCreate by setupHandler; a message with what == 111 finishes whichever
	  * instance created it last.
	  */
	 public static  Handler mainHandler;
	 
	 /**
	  * The three lists are parallel: index i in each refers to the same promoted app. parseAdsJson
	  * appends to all three together, the adapter counts adImageUrls, binding reads adTitles and a
	  * click reads adPackageUrls, so they must stay the same length.
	  */
	 private ArrayList<String> adImageUrls = new ArrayList<String>();
	 private ArrayList<String> adTitles = new ArrayList<String>();
	 private ArrayList<String> adPackageUrls = new ArrayList<String>();
	 private String categoryUrl = "http://www.promo-catalog.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "http://www.promo-catalog.example/Adminpanel/CategoryJson.php?product&id=";
	private String adImageBaseUrl = "http://www.promo-catalog.example/Adminpanel/image/";
	private String adsUrl = "http://www.promo-catalog.example/Adminpanel/CategoryJson.php?adz";

	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";
	private int adColumns = 3;
	/**
	 * Only JSON entries whose "sloatid" equals this value are shown in the grid.
	 */
	int adSlotId = 26;
    /**
     * Returns true only when there is an active network and it reports connected; a null active
     * network gives false.
     */
    private boolean isNetworkAvailable() 
	{
        ConnectivityManager manager = (ConnectivityManager)
        getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        boolean isAvailable = false;

        if (networkInfo != null && networkInfo.isConnected()) 
		{
            isAvailable = true;
        }

        return isAvailable;
    }
 /**
  * Writes the static AppConfig.screenWidth/screenHeight, which the ad grid holder and adapter use
  * for card and image sizes. onCreate calls it before loadAds, so the values exist before any grid
  * cell is bound.
  */
 private void readScreenMetrics() {
		DisplayMetrics  displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		 AppConfig.screenWidth = displaymetrics.widthPixels;
		 AppConfig.screenHeight = displaymetrics.heightPixels;
		}
	 private void openAdScreen() {
		 Intent intent_ads = new Intent(HomeScreen.this, AdScreen.class);
		 startActivity(intent_ads);
		}

		/**
		 * Does not call super, so Back never closes this screen directly. Online it opens AdScreen
		 * on top; offline it shows the exit dialog, whose Exit button is the only path to
		 * finish().
		 */
		@Override
		public void onBackPressed() {
			if(isNetworkAvailable()){
			openAdScreen();
			}
			else{
				showExitDialog();
			}
		
		}
		/**
		 * The second setMessage replaces the first, so the dialog reads "Rate <app name> before
		 * Exit?". It is made non-cancelable, so the user has to choose one of the three buttons.
		 */
		public  void showExitDialog() {

					AlertDialog.Builder builder = new AlertDialog.Builder(HomeScreen.this);

						String appName = getResources().getString(R.string.app_name);
						builder.setTitle("Exit?").setMessage("Do you want to Exit?");
						builder.setMessage("Rate "+appName+" before Exit?");
						builder.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						rateUs();
						dialog.dismiss();

					}
				});
						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
						builder.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
								

							}
						});
						AlertDialog alert = builder.create();

						if (!alert.isShowing()) {
								alert.setCancelable(false);
								alert.show();
							}
				}
	/**
	 * Order matters here: the layout must exist before initViews looks up views, and setupAdState
	 * must create the shared interstitial before onResume or a tap can use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated while the camera was in front gets back the file it handed over.
		if (savedInstanceState != null) {
			cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
		}
		// Window features must be requested before setContentView; Android throws if content has
		// already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home_screen);
		initViews();
		
		// Resetting adState to 0 keeps onResume from trying the shared interstitial until other
		// code sets it to 1.
		AppConfig.adState=0;
		isNetworkConnected = isNetworkAvailable();
		
		  setupHandler();
		  scheduleAlarm();
		  // This draw is only logged; every use of randomChoice draws a fresh value first.
		  randomChoice=random.nextInt(2);
		  Log.d(">>>>>>>ads else part of before", ""+randomChoice);
		  // May show the rating dialog straight away, depending on the updated launch count.
		  incrementOpenCount();
		  setupAdState();
		  readScreenMetrics();
		  setupInterstitialAd();
		  
		  if(isNetworkAvailable()){
			  
			  loadAds(adsUrl);
		  }
	  
		 
		
	}
	/**
	 * Creates a second InterstitialAd, separate from the one in AppConfig. Its listener shows the
	 * ad as soon as it finishes loading, so a launch with a successful load shows an ad. Any
	 * exception is printed and the screen carries on without this ad.
	 */
	private void setupInterstitialAd() {
		 // Initialize the ad.
		try{
		    interstitialAd = new InterstitialAd(this);
		    interstitialAd.setAdUnitId(getString(R.string.inter_ad));
		    final	AdRequest adRequest = new AdRequest.Builder().build();
		    interstitialAd.loadAd(adRequest);
		     interstitialAd.setAdListener(new AdListener() { @Override public void onAdLoaded() {  interstitialAd.show();}  });
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	 /**
	  * Sends a GET through a new Volley queue; Volley delivers the response on the main thread,
	  * which parseAdsJson needs because it touches views. Errors are ignored, and the grid then
	  * stays empty.
	  */
	 private void loadAds(String url) {
			StringRequest requestAd = new StringRequest(url,
					new com.android.volley.Response.Listener<String>() {
						@Override
						public void onResponse(String response) 
						{
							parseAdsJson(response);
						}
					}, new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
    		Volley.newRequestQueue(this).add(requestAd);
		}
	 /**
	  * Expects a JSON array of objects with "url", "name", "image" and "sloatid". An entry is kept
	  * when its url is not this app's package, its slot equals adSlotId and that package is not
	  * installed. For example, {url:"a.b", sloatid:26, name:"A", image:"a.png"} with a.b absent
	  * adds "A", the base URL plus "a.png", and "a.b". Any JSONException, such as a missing key or
	  * a non-array body, stops the loop before the grid is set up, so nothing is shown.
	  */
	 private void parseAdsJson(String jsonString) {
			DebugLog.log("JSON = " + jsonString);
			
			try {
				JSONArray jsonArr = new JSONArray(jsonString);
				for (int i = 0; i < jsonArr.length(); i++) 
				{
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					DebugLog.log("JSON...i = "+i+" jsonobject  = "+jsonObj.toString());
					
					if(!jsonObj.getString("url").equals(getPackageName())){
					if(jsonObj.getInt("sloatid")==adSlotId)
					{
					
						if(!isPackageInstalled(jsonObj.getString("url"))){
							adTitles.add(jsonObj.getString("name"));
							// The "image" field is relative and is appended to adImageBaseUrl to
							// form the full image URL.
							adImageUrls.add(adImageBaseUrl+jsonObj.getString("image"));
							adPackageUrls.add(jsonObj.getString("url"));
						}
					}
					}
				}

				// The grid is attached only after every entry is parsed. The adapter gets the same
				// list objects, so the counts it reports match what was added.
				GridLayoutManager gridLayoutManager = new GridLayoutManager(this, adColumns);
				RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
				recyclerView.setHasFixedSize(true);
				recyclerView.setLayoutManager(gridLayoutManager);
				AdGridAdapter recyclerAdapter = new AdGridAdapter(this,	adImageUrls);
				recyclerView.setAdapter(recyclerAdapter);
		

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
	 /**
	  * Tries the store app through a market: URI and falls back to the web store page when no
	  * activity handles that scheme. The flags open the page as a separate document task that is
	  * kept out of the back history.
	  */
	 private void openMarketPage(String packageName) {

			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |

			Intent.FLAG_ACTIVITY_NEW_DOCUMENT |

			Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			try {

				startActivity(goToMarket);

			} catch (ActivityNotFoundException e) {

				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

			}
	}
	/**
	 * The Handler is built in onCreate on the main thread, so it uses the main looper and finish()
	 * runs on the right thread. Returning false only lets the Handler's own empty handleMessage
	 * run as well.
	 */
	private void setupHandler() {
		mainHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==111){
					DebugLog.log("CLOSE....get inihaldler");
					finish();
				}
				return false;
			}
		});
	}
	/**
	 * The day of month is stored before the alarm is set. The trigger is 21:00:00 today, or
	 * tomorrow once that time has passed, and then every day.
	 */
	private void scheduleAlarm() {

		  Calendar c=Calendar.getInstance();
		  int today=c.get(Calendar.DAY_OF_MONTH); 
		  DebugLog.log(">>>>>....today ="+today);
		  if (MainApplication.getToday() != today) {
				MainApplication.setToday(today);
				DebugLog.log(">>>>>....get date of saved in shared preferences ="+MainApplication.getToday());
		  }
		
		DebugLog.log(">>>>>....alarm set");
		  
	      Calendar calendar = Calendar.getInstance();
	      calendar.set(Calendar.HOUR_OF_DAY, 21);
	      calendar.set(Calendar.MINUTE, 00);
	      calendar.set(Calendar.SECOND, 00);
	      if (calendar.before(c)) calendar.add(Calendar.DAY_OF_MONTH, 1);
	      
	      Intent alarmIntent = new Intent(this, AlarmReceiver.class);
	      // The request code (0), the target and FLAG_UPDATE_CURRENT are the same on every launch,
	      // so this PendingIntent matches the one from earlier launches and setRepeating replaces
	      // the existing alarm instead of adding another.
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	      AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	      alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis() , AlarmManager.INTERVAL_DAY, pendingIntent);
	      
	}
	/**
	 * Shows the shared ad only if it has already loaded; otherwise nothing appears this time. The
	 * listener is replaced on each call, and when the ad is closed it starts a new load so a later
	 * call has something to show. The catch also covers a null appState.interstitialAd.
	 */
	private void loadAndShowInterstitial() {
		 try{
		if(appState.interstitialAd.isLoaded()) 
		{
			appState.interstitialAd.show();
		}
		
		appState.interstitialAd.setAdListener(new AdListener() { @Override public void onAdClosed() {  super.onAdClosed(); reloadInterstitial();    } });
			 
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
	}
	private void reloadInterstitial() {
		 final AdRequest adRequest = new AdRequest.Builder().build();
		 appState.interstitialAd.loadAd(adRequest);
		 
	}
	
	 /**
	  * Builds a new Dialog on every call and stores it in rateDialog, replacing any earlier one.
	  * The window is centred, full width and wrap-content high, with a transparent background so
	  * the layout's own shape shows.
	  */
	 public  Dialog createRateDialog()
	    {
	        try{
	        rateDialog = new Dialog(this);
	        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        WindowManager.LayoutParams wmlp  = rateDialog.getWindow()
	                .getAttributes();

	        wmlp.gravity = Gravity.CENTER;
	        rateDialog.getWindow().setAttributes(wmlp);

	        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        rateDialog.getWindow().setGravity(Gravity.CENTER);
	        rateDialog.setCanceledOnTouchOutside(true);
	        try {
	            rateDialog
	                    .setContentView(R.layout.popup_rate);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        rateDialog.setCancelable(true);
	        rateDialog.getWindow().setLayout(
	                WindowManager.LayoutParams.MATCH_PARENT,
	                WindowManager.LayoutParams.WRAP_CONTENT);
	        }
	        catch(Exception e){
	            e.printStackTrace();
	        }

	        // This final local pins the dialog built by this call, so the button below cancels
	        // this dialog even if a later call has replaced the rateDialog field.
	        final Dialog dialog = rateDialog;


	        RatingBar ratingBar= (RatingBar) rateDialog.findViewById(R.id.ratingBar);
	        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
	        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for filled stars
	        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP); // for half filled stars
	        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.notselected), PorterDuff.Mode.SRC_ATOP); // for empty stars

	        final Button rateButton= (Button)rateDialog.findViewById(R.id.button);

	        // Any rating change, whatever its value, makes the rate button visible.
	        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
	            @Override
	            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
	                rateButton.setVisibility(View.VISIBLE);
	            }
	        });

			rateButton.setOnClickListener(new View.OnClickListener()
		        {
		            @Override
		            public void onClick(View v)
		            {
		                rateUs();
		                dialog.cancel();
		            }
		        });

	        return rateDialog;
	    }
	/**
	 * All sizes scale a 720x1280 design with integer division. For a 1080x1920 screen, a menu base
	 * width is 1080*520/720 = 780 and its height is 780*100/520 = 150. The frame width is 780*0.6
	 * = 468, the icon is 1080*60/720 = 90 with a 45 px left margin, the text left margin is 180
	 * and the top margin is 1920*20/1280 = 30.
	 */
	private void initViews() {

		// These sizes come from the ScreenSize singleton, not from readScreenMetrics, which runs
		// later in onCreate.
		screenWidth = screenSize.width;
		screenHeight = screenSize.height;
		
		LinearLayout	frameLayoutads = (LinearLayout)findViewById(R.id.viewframe);
		RelativeLayout.LayoutParams layoutParamsframeads = (RelativeLayout.LayoutParams) frameLayoutads.getLayoutParams();
		// Layout params are edited in place before the first layout pass, so no requestLayout is
		// needed. The cast requires viewframe's parent to be a RelativeLayout. On a 1920 px tall
		// screen the margin is 375.
		layoutParamsframeads.topMargin=(screenHeight*250/1280); 
		
		shareFrame = (FrameLayout) findViewById(R.id.frmShareWithFriends);
		shareFrame.setOnClickListener(this);
		
		moreAppsFrame = (FrameLayout) findViewById(R.id.frmmoreapp);
		moreAppsFrame.setOnClickListener(this);
		
		openCameraFrame = (FrameLayout) findViewById(R.id.frmOpenCamera);
		openCameraFrame.setOnClickListener(this);
		
		openGalleryFrame = (FrameLayout) findViewById(R.id.frmOpenGallery);
		openGalleryFrame.setOnClickListener(this);
		
		settingFrame = (FrameLayout) findViewById(R.id.frmsetting);
		settingFrame.setOnClickListener(this);
		
		rateUsFrame = (FrameLayout) findViewById(R.id.frmRateUs);
		rateUsFrame.setOnClickListener(this);
		
		
		int menuBottonWidthSetting=(screenWidth*520/720);
		int menuBottonHeightSetting=((menuBottonWidthSetting * 100)/520);
		
		LinearLayout.LayoutParams frameParamsSettingFrame = (LinearLayout.LayoutParams) settingFrame.getLayoutParams();
		frameParamsSettingFrame.width=(int) (menuBottonWidthSetting * (0.6));
		frameParamsSettingFrame.height=(menuBottonHeightSetting);
		frameParamsSettingFrame.topMargin=(screenHeight*20/1280); 
		
		int homeButtonIconHeightWidthSetting =(screenWidth*60/720); 

		FrameLayout.LayoutParams layoutParamsimSettingIcon = (FrameLayout.LayoutParams) findViewById(R.id.ivsetting).getLayoutParams();
		layoutParamsimSettingIcon.height=homeButtonIconHeightWidthSetting;
		layoutParamsimSettingIcon.width=homeButtonIconHeightWidthSetting;
		layoutParamsimSettingIcon.leftMargin=(homeButtonIconHeightWidthSetting*30/60);
		
		TextView tvSetting = (TextView) findViewById(R.id.tvsetting);
		tvSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(35));
      	FrameLayout.LayoutParams layoutParamstvSetting = (FrameLayout.LayoutParams) tvSetting.getLayoutParams();
      	layoutParamstvSetting.leftMargin=(screenWidth*120/720); 
		
		
		int menuBottonWidth=(screenWidth*520/720);
		int menuBottonHeight=((menuBottonWidth * 100)/520);
		
		LinearLayout.LayoutParams frameParamsrateUsFrame = (LinearLayout.LayoutParams) rateUsFrame.getLayoutParams();
		frameParamsrateUsFrame.width=(int) (menuBottonWidth * (0.6));
		frameParamsrateUsFrame.height=(menuBottonHeight);
		frameParamsrateUsFrame.topMargin=(screenHeight*20/1280); 
		
		int homeButtonIconHeightWidth =(screenWidth*60/720); 

		FrameLayout.LayoutParams layoutParamsimrateUsIcon = (FrameLayout.LayoutParams) findViewById(R.id.ivRateUs).getLayoutParams();
		layoutParamsimrateUsIcon.height=homeButtonIconHeightWidth;
		layoutParamsimrateUsIcon.width=homeButtonIconHeightWidth;
		layoutParamsimrateUsIcon.leftMargin=(homeButtonIconHeightWidth*30/60);
		
		TextView tvrateUs = (TextView) findViewById(R.id.tvRateUs);
		tvrateUs.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(35));
      	FrameLayout.LayoutParams layoutParamstvrateUs = (FrameLayout.LayoutParams) tvrateUs.getLayoutParams();
      	layoutParamstvrateUs.leftMargin=(screenWidth*120/720); 
      	
      	
		int menuBottonWidth1=(screenWidth*520/720);
		int menuBottonHeight1=((menuBottonWidth1 * 100)/520);
		
		LinearLayout.LayoutParams frameParamsShare = (LinearLayout.LayoutParams) shareFrame.getLayoutParams();
		frameParamsShare.width=(int) (menuBottonWidth1 * (0.6));
		frameParamsShare.height=(menuBottonHeight1);
		frameParamsShare.topMargin=(screenHeight*20/1280); 
		
		int homeButtonIconHeightWidth1 =(screenWidth*60/720); 

		FrameLayout.LayoutParams layoutParamsimShareIcon = (FrameLayout.LayoutParams) findViewById(R.id.ivShare).getLayoutParams();
		layoutParamsimShareIcon.height=homeButtonIconHeightWidth1;
		layoutParamsimShareIcon.width=homeButtonIconHeightWidth1;
		layoutParamsimShareIcon.leftMargin=(homeButtonIconHeightWidth1*30/60);
		
		TextView tvShare = (TextView) findViewById(R.id.tvShare);
		tvShare.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(35));
    	FrameLayout.LayoutParams layoutParamstvShare = (FrameLayout.LayoutParams) tvShare.getLayoutParams();
    	layoutParamstvShare.leftMargin=(screenWidth*120/720); 
    	
    		

    	
		// The more-apps button uses a 400/720 base, and its height is a quarter of its width. It
		// takes the full width, not 60%: on 1080 px it is 600x150.
		int menuBottonWidth2=(screenWidth*400/720);
		int menuBottonHeight2=((menuBottonWidth2 * 100)/400);
		
		LinearLayout.LayoutParams frameParamsMoreApp2 = (LinearLayout.LayoutParams) moreAppsFrame.getLayoutParams();
		frameParamsMoreApp2.width=(menuBottonWidth2);
		frameParamsMoreApp2.height=(menuBottonHeight2);
		frameParamsMoreApp2.topMargin=(screenHeight*20/1280); 
		
		int homeButtonIconHeightWidth2 =(screenWidth*60/720); 

		FrameLayout.LayoutParams layoutParamsimMoreAppIcon2 = (FrameLayout.LayoutParams) findViewById(R.id.ivmoreapp).getLayoutParams();
		layoutParamsimMoreAppIcon2.height=homeButtonIconHeightWidth2;
		layoutParamsimMoreAppIcon2.width=homeButtonIconHeightWidth2;
		layoutParamsimMoreAppIcon2.leftMargin=(homeButtonIconHeightWidth2*30/60);
		
		TextView tvMoreApp2 = (TextView) findViewById(R.id.tvmoreapp);
		tvMoreApp2.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleDimension(35));
    	FrameLayout.LayoutParams layoutParamstvMoreApp2 = (FrameLayout.LayoutParams) tvMoreApp2.getLayoutParams();
    	layoutParamstvMoreApp2.leftMargin=(screenWidth*120/720); 
    	
    	
    	// Pulse the promo button endlessly
    	try
    	{
    	// Scales from 90% to 100% around its centre over 500 ms, then REVERSE plays it back, and
    	// INFINITE repeats the pair forever. setFillAfter holds the last frame if the animation is
    	// ever stopped.
    	ScaleAnimation pulse =  new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	pulse.setDuration(500);
    	pulse.setFillAfter(true);
    	pulse.setRepeatMode(Animation.REVERSE);
    	    pulse.setRepeatCount(Animation.INFINITE);
    	    findViewById(R.id.button3).startAnimation(pulse);	
    	}
    	    catch(Exception e){
    	    	e.printStackTrace();
    	    }
    	// The promo frame is hidden when the package that the three buttons below link to is
    	// already installed.
    	if(isPackageInstalled("com.universaldream.musiceditor.mp3editor.songcutter")){
    		findViewById(R.id.myappadframe).setVisibility(View.GONE);
    	}
    	
        
        // All three promo buttons open the same fixed store page.
        findViewById(R.id.button3).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openMusicEditorPage();
			}
		});
        findViewById(R.id.button1).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openMusicEditorPage();
			}
		});
        findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				openMusicEditorPage();
			}
		});
        
        
        
        
      
	}
	/**
	 * Same market-then-web fallback as openMarketPage, with a fixed package id.
	 */
	private void openMusicEditorPage() {
		Uri uri = Uri.parse("market://details?id=" + ("com.universaldream.musiceditor.mp3editor.songcutter"));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |

		Intent.FLAG_ACTIVITY_NEW_DOCUMENT |

		Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

		try {

			startActivity(goToMarket);

		} catch (ActivityNotFoundException e) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ("com.universaldream.musiceditor.mp3editor.songcutter"))));

		}
	}
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception is the only way false is returned.
	 */
	private boolean isPackageInstalled(String string) {
		 PackageManager pm = getPackageManager();
		 boolean app_installed = false;
		 try{
		    pm.getPackageInfo(string,PackageManager.GET_ACTIVITIES);
		    app_installed = true;
		    
		 }
		 catch (PackageManager.NameNotFoundException e ) {       
		     app_installed = false;
		 }
		return app_installed;
	}
	/**
	 * Matches the tapped view by identity against the stored frames; the promo buttons and the
	 * grid cells have their own listeners. For more-apps, a coin flip may show the shared
	 * interstitial, but the developer page opens either way.
	 */
	@Override
	public void onClick(View view) {
		if(view==shareFrame){
			shareApp();
		}else if(view==openCameraFrame){
			captureImage();
		}else if(view==openGalleryFrame){
			pickImage();
		}else if(view==rateUsFrame){
			rateUs();
		}else if(view==moreAppsFrame){
			randomChoice=random.nextInt(2);
			if (randomChoice==1) {
				loadAndShowInterstitial();
				}
			
			openDeveloperPage();
			
		}else if(view==settingFrame){
			openSettings();
		}
	}
	private void openSettings() {
		Intent intent = new Intent(HomeScreen.this, Setting.class);
        startActivity(intent);
	}
	// Scales a size from the 720px-wide design to the current screen width
	private int scaleDimension(int pixels) 
    {
        // For example, on a 1080 px wide screen scaleDimension(35) = 1080*35/720 = 52 (52.5
        // truncated).
        return (screenWidth*pixels/720);
    }
	  /**
	   * On API 23+ without the grant this starts a permission request and returns false; the
	   * result is not acted on, so the user has to tap Gallery or Camera again.
	   */
	  public boolean checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
				Log.v(permissionTag,"Permission is granted");
				return true;
			} 
			else
			{
				Log.v(permissionTag,"Permission is revoked");
				// Request code 1; onRequestPermissionsResult only forwards to super, so this code
				// is never checked.
				ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		else {
			Log.v(permissionTag,"Permission is granted");
			return true;
		}

	}
	  @Override
	  public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		  super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	    }
	/**
	 * From API 23 the picker opens only when storage permission is already granted. Below 23
	 * permissions are granted at install, so no check is made. Both paths open the system image
	 * picker over external media under pickImageRequest.
	 */
	protected void pickImage() {
		if (Build.VERSION.SDK_INT >= 23) {
			if(checkStoragePermission())
			{
				try{
					Intent pickImageIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickImageIntent,pickImageRequest);
				}catch(Exception e){
					e.printStackTrace();
				}

			} 
		}
		else{
				try{
					Intent pickImageIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickImageIntent,pickImageRequest);
				}catch(Exception e){
					e.printStackTrace();
				}

			}

	}
	/**
	 * Creates the public Pictures/"Photo Effect" folder if needed and returns a .png path named
	 * "PHOTO_EDITOR" plus a yyyyMMdd_HHmmss stamp. It returns null when the folder can't be
	 * created or imageType is not 1. Two calls within the same second get the same name.
	 */
	private File createImageFile(int imageType) {
		File imageFile = null;
		File storageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Photo Effect");

		if (storageDir.exists() || storageDir.mkdirs()) {

			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			if (imageType == 1) {
				imageFile = new File(storageDir.getPath() + File.separator
						+ "PHOTO_EDITOR" + timeStamp + ".png");
			}
		}
		return imageFile;
	}
	protected void captureImage() {
		// Storage permission is checked first because the camera is asked to write into the public
		// Pictures folder.
		if(!checkStoragePermission()) return;
		try{
		Intent captureImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// A null file makes Uri.fromFile throw; the catch below then says the camera can't open.
		cameraImageUri = Uri.fromFile(createImageFile(1));
		captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
		startActivityForResult(captureImageIntent, captureImageRequest);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, "Couldn't open the camera", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A gallery result carries the picked Uri in data, so data must be non-null. A camera result
	 * given EXTRA_OUTPUT is matched only by request code and uses the stored cameraImageUri.
	 * Cancelled or failed results start nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			
			if(requestCode==pickImageRequest && resultCode==RESULT_OK && data!=null){
				selectedImageUri = data.getData();
				startActivity(new Intent(HomeScreen.this, MainActivity.class));
			}
			else if(requestCode==captureImageRequest && resultCode==RESULT_OK){
				
				// After a recreation this value comes from the bundle restored in onCreate.
				selectedImageUri = cameraImageUri;
				startActivity(new Intent(HomeScreen.this, MainActivity.class));
				}
			}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or the camera file is lost after
		// recreation.
		outState.putParcelable("cameraImageUri", cameraImageUri);
	}
	
	/**
	 * Opens this app's own store listing: the store app first, then the web page when no activity
	 * handles market: URIs.
	 */
	protected  void rateUs() {
		String packageName = getPackageName();
		try {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	/**
	 * Sends plain text that holds the app name and a store link built from this package name,
	 * through a system chooser.
	 */
	protected void shareApp() {
		String shareBody = "Hey,I'm using this "+getResources().getString(R.string.app_name)+" app and it is awesome.Just Install this app from PlayStore : https://play.google.com/store/apps/details?id="+ getPackageName();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via..."));

	}
	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		
		// While the launch counter is at most 8 and AppConfig.rateVariable is 1, every resume
		// shows the rating dialog; otherwise each branch only logs.
		int openCount=MainApplication.getCounter();
		
				if(openCount<=8){
		            if(AppConfig.rateVariable==1){
		                DebugLog.log(">>RateUs..1....rateVariable = " + AppConfig.rateVariable +" openCount = "+openCount);
		                Dialog dialog=createRateDialog();
		                dialog.show();}
		            else{
		                DebugLog.log(">>RateUs..2....rateVariable = " + AppConfig.rateVariable +" openCount = "+openCount);
		            }
		        }
		else{
		
		DebugLog.log(">>RateUs..3....rateVariable = " + AppConfig.rateVariable +" openCount = "+openCount);
		
		}
		
		// When adState is 1, the shared interstitial is tried on one resume in three (nextInt(3)
		// == 1).
		if (AppConfig.adState==1) 
		{
			randomChoice=random.nextInt(3);
			if (randomChoice==1) {
				loadAndShowInterstitial();
			}
		}
	}
	/**
	 * Creates the interstitial stored on the AppConfig singleton and starts its first load.
	 * loadAndShowInterstitial shows it later and reloads it after each close.
	 */
	private void setupAdState() {
		appState.interstitialAd = new InterstitialAd(this);
		appState.interstitialAd.setAdUnitId(getString(R.string.inter_ad));
		final	AdRequest adRequest = new AdRequest.Builder().build();
		appState.interstitialAd.loadAd(adRequest);
	}
	/**
	 * The incremented count drives the rating prompt: launches 2 to 7 show it each time, launch 8
	 * does not, and launches 9 to 19 show it when count % 3 == 1, which means 10, 13, 16 and 19.
	 * Launch 1 and launch 20 onward never show it here.
	 */
	private void incrementOpenCount() {
		MainApplication.setCounter(MainApplication.getCounter() + 1);
		int counter = MainApplication.getCounter();

		if (counter > 1 && counter < 8) {
			Dialog dialog = createRateDialog();
			dialog.show();
		} else if (counter > 8 && counter < 20) {
			if (counter % 3 == 1) {
				Dialog dialog = createRateDialog();
				dialog.show();
			}
		}
	
	}
	@Override
	protected void onDestroy() {
	
		if (adView != null) {
			adView.destroy();
		}
		
		super.onDestroy();
	}
	
	/**
	 * Opens the developer's store page, built from the developerName string resource, with no
	 * fallback if nothing handles the Intent.
	 */
	private void openDeveloperPage() {
		Intent browse;
		 browse = new Intent(Intent.ACTION_VIEW);
         browse.setData(Uri.parse("https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.developerName)));
         startActivity(browse);
	}
	
	/**
	 * An inner, non-static class, so a tap can call openMarketPage with the outer adPackageUrls.
	 * Its spinner starts as soon as the cell is created and is hidden only when the image loads.
	 * The card is screenWidth/3.5 by screenWidth/3.35, for example 308x322 on a 1080 px screen.
	 */
	public class AdGridHolder extends RecyclerView.ViewHolder implements OnClickListener
	{
		TextView titleView;
		final CircularProgressView progressView;
		ImageView imageView;
		CardView cardView;
		public AdGridHolder(View itemView) 
		{
			super(itemView);
			itemView.setOnClickListener(this);
			imageView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			titleView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
			progressView = (CircularProgressView) itemView.findViewById(R.id.progress_view_ads);
			cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			progressView.startAnimation();
			FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams(); 
		     cardParams.width = (int) (AppConfig.screenWidth / 3.5);
		     cardParams.height = (int) (AppConfig.screenWidth / 3.35);
			
		}
		@Override
		public void onClick(View v) {
			// The adapter position indexes the parallel lists, so it picks the package of the
			// tapped app.
			int mPosition = getAdapterPosition();
			openMarketPage(adPackageUrls.get(mPosition));
			
		}
	}
	/**
	 * Its item count comes from imageUrls, which is the same list object as the outer adImageUrls.
	 * Titles are read directly from the outer adTitles.
	 */
	public class AdGridAdapter extends RecyclerView.Adapter 
	{
		private Context context;
		ArrayList<String> imageUrls = new ArrayList<String>();

		public AdGridAdapter(Context context, ArrayList<String> imageUrls) 
		{
			this.context = context;
			this.imageUrls = imageUrls;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) 
		{
			return createAdHolder(parent, viewType);
		}

		public HomeScreen.AdGridHolder createAdHolder(ViewGroup parent,
				int viewType) 
		{
			// Inflating with a null parent drops the root view's XML layout params, and
			// RecyclerView then supplies defaults.
			View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			return new HomeScreen.AdGridHolder(layoutView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			bindAdHolder((AdGridHolder) holder, position);
		}

		public void bindAdHolder(final AdGridHolder holder, int position)
		{
			holder.titleView.setText(adTitles.get(position));
			
			
			// Images are cropped to a square one fifth of the screen width, for example 216x216 on
			// 1080 px. The app icon is both the placeholder and the error image, and an error
			// leaves the spinner visible.
			int width = AppConfig.screenWidth / 5;
			int height = AppConfig.screenWidth / 5;
			DebugLog.log("JSON..URL....seting ....position = " + position+ "::...url... = " + adImageUrls.get(position));
			try {
						Picasso.with(context).load(adImageUrls.get(position))
						.resize(width, height).centerCrop().placeholder(R.drawable.appicon)
						.error(R.drawable.appicon).into(holder.imageView, new Callback() {
							@Override
							public void onSuccess() {
								holder.progressView.setVisibility(View.GONE);
							}
							@Override
							public void onError() {

							}
						});
				
			}

			catch (Exception e1) {
							e1.printStackTrace();
			}
				
		}

		@Override
		public int getItemCount() 
		{
			DebugLog.log("JSON....url lenth = " + imageUrls.size());
			return imageUrls.size();
		}
	}
}
