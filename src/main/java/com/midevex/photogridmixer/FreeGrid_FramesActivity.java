/*
 * Lets the user pick a collage background from eight drawables shown in a two-column staggered
 * grid, with a banner ad only when the device is online. A tap stores the tapped position in the
 * static selectedPosition, opens FreeGrid_EditingActivity and closes this screen, so the choice
 * reaches the editor only through that static field.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.midevex.photogridmixer.recyclerview.ItemClickTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FreeGrid_FramesActivity extends AppCompatActivity {

	Toolbar toolbar;
	int screenWidth, screenHeight;
	RecyclerView bgGrid;
	/**
	 * Static, so the value outlives this activity, which finishes right after setting it.
	 */
	public static int selectedPosition;
	Context context;
	ConnectionDetector connectionDetector;
	boolean isConnected;
	public static int lastSelected;


	/**
	 * Index order here defines the positions the grid reports and that selectedPosition stores.
	 */
	int[] backgroundIds = { R.drawable.bg01, R.drawable.bg02, R.drawable.bg03,
			R.drawable.bg04, R.drawable.bg, R.drawable.bg1, R.drawable.bg3,
			R.drawable.bg5 };

	/**
	 * Same banner setup as in FinalScreenActivity, but using the bannerspace1 spacer and the
	 * framesbanner1 container. Any exception is caught and the screen continues without a banner.
	 */
	private void loadBannerAd() {
		try {
			LinearLayout banner_lay = (LinearLayout) findViewById(R.id.banner_lay);
			banner_lay.setVisibility(View.VISIBLE);
			RelativeLayout bannerspace = (RelativeLayout) findViewById(R.id.bannerspace1);
			ViewGroup.LayoutParams bannerspacelp = bannerspace.getLayoutParams();
			bannerspacelp.height = SplashScreen.dpToPx(5);
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					Log.e(" Ad setAdListener ", "  ========   edit  ===========   ");
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

				}
			});
			FrameLayout bannercontainer = (FrameLayout) findViewById(R.id.framesbanner1);
			bannercontainer.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}

	}
	public void initViews() {
		// Must come first, because every findViewById below depends on this layout.
		setContentView(R.layout.freegrid_frames);

		Display display = getWindowManager().getDefaultDisplay();
		// Pixel size of the default display, handed to CollageAdapter as height first, then width.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		connectionDetector=new ConnectionDetector(this);
		isConnected=connectionDetector.isConnectingToInternet();

		context = this;

		if (isConnected)
		{
			loadBannerAd();
		}

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		SpannableStringBuilder title = new SpannableStringBuilder("Select Collages");
		toolbar.setTitle(title);
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bgGrid = (RecyclerView) findViewById(R.id.bggrid);
		bgGrid.setHasFixedSize(true);
		bgGrid.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		bgGrid.setAdapter(new CollageAdapter(this,backgroundIds, screenHeight, screenWidth));
		bgGrid.addOnItemTouchListener(new ItemClickTouchListener(this, bgGrid,
				new ItemClickTouchListener.ItemClickCallback() {
					@Override
					public void onClick(View view, int pos) {
						// Set before the editor starts so it is in place when the editor reads it.
						// finish() takes this screen off the back stack.
						selectedPosition = pos;

						Intent intent = new Intent(FreeGrid_FramesActivity.this,
								FreeGrid_EditingActivity.class);
						startActivity(intent);
						finish();

					}
				}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

}
