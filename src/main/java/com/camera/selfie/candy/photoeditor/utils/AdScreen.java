/*
 * Shows a full-screen grid of promoted apps, fetched as a JSON array from a remote feed, together
 * with a yes/no prompt for leaving. onCreate stores the screen size in AppConfig, wires the
 * prompt, then sends one Volley request. Its response is filtered into three parallel lists
 * (names, image URLs, package names) that share one index. The adapter counts rows from the image
 * list, and a tap on a cell opens the store page for the package at that index. Leaving by the yes
 * button or by a second back press first posts a message to HomeScreen.mainHandler.
 */
package com.camera.selfie.candy.photoeditor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.camera.selfie.candy.photoeditor.HomeScreen;
import com.camera.selfie.candy.photoeditor.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdScreen extends Activity implements View.OnClickListener
{
	TextView yesView,noView;
	CardView trendingCard;
	ArrayList<String> imageUrls = new ArrayList<String>();
	ArrayList<String> adNames = new ArrayList<String>();
	ArrayList<String> adUrls = new ArrayList<String>();

	private String categoryUrl = "https://www.promo-server.example/Adminpanel/CategoryJson.php?category";
	private String productUrl = "https://www.promo-server.example/Adminpanel/CategoryJson.php?product&id=";
	private String imageBaseUrl = "https://www.promo-server.example/Adminpanel/image/";
	private String adsUrl = "https://www.promo-server.example/Adminpanel/CategoryJson.php?adz";
	private String playStoreUrl = "https://play.google.com/store/apps/details?id=";

	private int gridColumns = 3;

	@Override
	public void onBackPressed()
	{
		// A second press within 2000 ms of the first leaves; otherwise the flag is set and a
		// delayed task clears it. For example, presses at 0 ms and 1500 ms exit, while presses at
		// 0 ms and 2500 ms just show the toast twice.
		if (backPressedOnce)
		{
			// notifyHomeAndFinish finishes only when the handler is set; super.onBackPressed then
			// finishes in either case.
			notifyHomeAndFinish();
			super.onBackPressed();
		}
		else
		{
			backPressedOnce = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					backPressedOnce = false;
				}
			}, 2000);
		}
	}

	private void notifyHomeAndFinish()
	{
		// With no handler nothing is sent and the activity stays open, so the yes button then has
		// no effect.
		if (HomeScreen.mainHandler != null)
		{

			Message msgObj = new Message();
			// Only the what code is set; no data travels with the message.
			msgObj.what = 111;
			HomeScreen.mainHandler.sendMessage(msgObj);
			finish();
		}
	}

	boolean backPressedOnce = false;
	String categoryKey = "category";
	String categoryIdKey = "categoryid";
	/**
	 * Only feed entries whose sloatid equals this value are considered.
	 */
	int slotId = 26;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.adscreen);

		// Runs before any holder exists because cell and image sizes are computed from
		// AppConfig.screenWidth.
		setScreenSize();
		bindViews();
		loadAds(adsUrl);
	}

	private void loadAds(String url)
	{
		// StringRequest without a method argument issues a GET, and Volley delivers the listeners
		// on the main thread, so parseAds may touch views directly.
		StringRequest request = new StringRequest(url, new Response.Listener<String>()
		{

			@Override
			public void onResponse(String response)
			{
				parseAds(response);
			}
		}, new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A failed request leaves the grid without an adapter; only the toast reports it.
				Toast.makeText(AdScreen.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
		Volley.newRequestQueue(AdScreen.this).add(request);
	}

	private boolean isPackageInstalled(String packagename)
	{
		PackageManager pm = getPackageManager();
		boolean appInstalled = false;
		try
		{
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			appInstalled = false;
		}

		return appInstalled;
	}

	/**
	 * Keeps an entry only if its url (a package name) is not this app, its sloatid equals slotId,
	 * and that package is not installed. With slotId 26, an entry with sloatid 26 naming an
	 * installed app is skipped, while one naming an absent app is appended to all three lists.
	 */
	private void parseAds(String response)
	{
		DebugLog.log("JSON = " + response);
		try
		{
			JSONArray array = new JSONArray(response);

			for (int i = 0; i < array.length(); i++)
			{
				JSONObject jsonobject = array.getJSONObject(i);
				DebugLog.log("JSON...i = " + i + " jsonobject  = " + jsonobject.toString());
				// Reading url or sloatid throws when the key is absent, jumping to the outer catch
				// and abandoning the rest of the array, so no adapter is set for that response.
				if(jsonobject.getString("url").equals(getPackageName()))
				{
					continue;
				}
				if(jsonobject.getInt("sloatid") == slotId)
				{
					if(isPackageInstalled(jsonobject.getString("url")))
					{
						continue;
					}else
					{
						// A JSONException here drops only this entry, and the loop moves on to the
						// next one.
						try
						{
							// The feed's "image" value is a file name appended to imageBaseUrl. It is
							// read before any list grows, so the three lists stay in step.
							String image = jsonobject.getString("image");
							adNames.add(jsonobject.getString("name"));
							imageUrls.add(imageBaseUrl + image);
							adUrls.add(jsonobject.getString("url"));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
				
			}
			// The adapter is built after the loop, so it sees every kept entry; an empty result
			// still sets an adapter with zero rows.
			GridLayoutManager layoutManager = new GridLayoutManager(this, gridColumns);

			RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyler_grid_ads);
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(new GridAdapter(this, imageUrls));

		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
	}

	private void bindViews()
	{
		yesView = (TextView) findViewById(R.id.yes);
		noView = (TextView) findViewById(R.id.no);
		yesView.setOnClickListener(this);
		noView.setOnClickListener(this);
		trendingCard = (CardView) findViewById(R.id.card_view_ads_item_trending);
	}

	private void setScreenSize()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppConfig.screenWidth = metrics.widthPixels;
		AppConfig.screenHeight = metrics.heightPixels;
	}

	/**
	 * The row count comes from items, which is the imageUrls list object itself, while names are
	 * read from the outer adNames by the same position.
	 */
	public class GridAdapter extends RecyclerView.Adapter<GridItemHolder>
	{
		private Context context;
		ArrayList<String> items = new ArrayList<>();

		public GridAdapter(Context context, ArrayList<String> item)
		{
			this.context = context;
			this.items = item;
		}

		@Override
		public GridItemHolder onCreateViewHolder(ViewGroup viewGroup, int i)
		{
			return createHolder(viewGroup, i);
		}

		@Override
		public void onBindViewHolder(GridItemHolder holder, int position)
		{
			bindHolder(holder, position);
		}

		public GridItemHolder createHolder(ViewGroup parent, int viewType)
		{
			// Inflating with a null parent ignores the root's layout attributes; the holder sizes
			// its card itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_item_ads, null);
			return new GridItemHolder(v);
		}

		public void bindHolder(final GridItemHolder holder, final int position)
		{
			holder.nameView.setText(adNames.get(position));

			// Images are decoded to a square one fifth of the screen width, then center-cropped;
			// for example, a 1080 px screen gives 216 x 216.
			final int w = AppConfig.screenWidth / 5;
			final int h = AppConfig.screenWidth / 5;

			DebugLog.log("JSON..URL....seting ....position = " + position + "::...url... = " + imageUrls.get(position));

			// appicon shows while loading and on failure; the spinner is hidden only on success,
			// so after an error it stays visible over the fallback icon.
			Picasso.with(context).load(imageUrls.get(position)).resize(w, h).centerCrop()
					.placeholder(R.drawable.appicon).error(R.drawable.appicon)
					.into(holder.imageView, new Callback()
					{
						@Override
						public void onError()
						{
						}

						@Override
						public void onSuccess()
						{
							holder.progressView.setVisibility(View.GONE);
						}
					});

		}

		@Override
		public int getItemCount()
		{
			DebugLog.log("JSON....url lenth = " + items.size());
			return items.size();
		}
	}

	public class GridItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView imageView;
		TextView nameView;
		final CircularProgressView progressView;
		CardView cardView;

		public GridItemHolder(View itemView)
		{
			super(itemView);
			itemView.setOnClickListener(this);
			imageView = (ImageView) itemView.findViewById(R.id.android_gridview_image_ads);
			nameView = (TextView) itemView.findViewById(R.id.appname_gridview_ads);
			progressView = (CircularProgressView) itemView.findViewById(R.id.progress_view_ads);
			cardView = (CardView) itemView.findViewById(R.id.card_view_ads_item);
			
			progressView.startAnimation();
			// The cast requires the card's parent in gridview_item_ads to be a FrameLayout. On a
			// 1080 px screen the card becomes 308 px wide (1080 / 3.5 = 308.57, truncated) and 322
			// px high (1080 / 3.35 = 322.39).
			FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
			cardParams.width = (int) (AppConfig.screenWidth / 3.5);
			cardParams.height = (int) (AppConfig.screenWidth / 3.35);
		}

		@Override
		public void onClick(View v)
		{
			// The index from getAdapterPosition() selects the package name in adUrls, kept in the same order as the
			// names and images.
			int pos = getAdapterPosition();
			openPlayStore(adUrls.get(pos));
		}
	}

	
	
	/**
	 * Both prompt views share this listener, so each is matched by identity. Yes goes through
	 * notifyHomeAndFinish; no finishes without messaging HomeScreen.
	 */
	@Override
	public void onClick(View v)
	{
    DebugLog.log("CLOSE....onclick");
		if (v == yesView)
		{
			DebugLog.log("CLOSE....yes");
			notifyHomeAndFinish();
		}
		if (v == noView)
		{
			finish();
		}

	}

	/**
	 * Tries the market: scheme first; when no app handles it, ActivityNotFoundException is caught
	 * and the same package page opens as a web URL. Uri.encode escapes the package name in both
	 * forms.
	 */
	private void openPlayStore(String packagename)
	{
		Uri uri = Uri.parse("market://details?id=" + Uri.encode(packagename));
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// NO_HISTORY means the store screen is not kept in the stack once the user leaves it.
		goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try
		{
			startActivity(goToMarket);
		}
		catch (ActivityNotFoundException e)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Uri.encode(packagename))));

		}
	}

}
