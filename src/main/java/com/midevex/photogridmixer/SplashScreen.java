/*
 * Shows the splash layout, stores the screen size and application context in static fields, then
 * moves on to MainActivity. When a connection is reported it requests an interstitial ad and
 * starts a Timer ticking every 500 ms; each tick is posted to the main thread through the Handler,
 * which shows the ad once loaded or gives up after the fifteenth tick and opens MainActivity
 * directly. Closing the shown ad also opens MainActivity, and with no connection it opens after
 * 2000 ms. onDestroy stops the Timer and clears pending Handler posts.
 */
package com.midevex.photogridmixer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.midevex.photogridmixer.navigation.AdPrefs;
import com.midevex.photogridmixer.navigation.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity {

	/**
	 * Set in onCreate and read by dpToPx, so dpToPx works only after a splash screen has been
	 * created in this process.
	 */
	static Context appContext;

	public static int screenWidth;
	public static int screenHeight;

	public static InterstitialAd interstitialAd;
	
	boolean connected;
	ConnectionDetector networkChecker;
	
	Timer timer ;
	TimerTask timerTask ;
	/**
	 * Built with the activity on the main thread, so Runnables posted to it run on the UI thread;
	 * the Timer thread uses it to reach the ad and the activity.
	 */
	final Handler handler = new Handler();
	/**
	 * Counts Timer ticks; at 500 ms each, the cutoff of more than 14 ticks falls at the fifteenth
	 * tick, about seven seconds.
	 */
	int ticks = 0;
	
	/**
	 * Empty, so the back key does nothing while the splash screen waits.
	 */
	@Override
	public void onBackPressed() {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			setContentView(R.layout.splashlayout);

			appContext = getApplicationContext();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;

			networkChecker = new ConnectionDetector(SplashScreen.this);
			connected = networkChecker.isConnectingToInternet();

			if (connected) {
				interstitialAd = new InterstitialAd(SplashScreen.this);// Create
				// the
				// interstitial
				// Ad
				interstitialAd.setAdUnitId(getResources().getString(
						R.string.Interstitial_Ad_id_entry));
				loadInterstitialAd();
				// The first check runs at once, right after the load request, so early ticks
				// normally find the ad not yet loaded.
				startTimer();
				
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						Log.e(" Ad loading ",
								"  ========   Splashscreen  ===========   ");
						// The static ad reference is cleared once the ad closes, before moving on.
						interstitialAd = null;
						AdPrefs.splashAdClosed = true;
						launchMainActivity();

					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();

					}

				});

			} else {
				// Offline path: no ad and no timer, just a fixed two-second pause before
				// MainActivity.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						launchMainActivity();
					}
				}, 2000);
			}

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Passing null removes every pending Runnable on this Handler, including the offline
		// launch and any tick already posted.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void loadInterstitialAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Finishing after startActivity removes the splash from the back stack, so back from
	 * MainActivity does not return here.
	 */
	private void launchMainActivity() {

		Intent intent = null;
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(SplashScreen.this, MainActivity.class);

		} else {
			intent = new Intent(SplashScreen.this, MainActivity.class);

		}

		startActivity(intent);
		finish();
	}

	public static int dpToPx(int dp) {

		DisplayMetrics displayMetrics = appContext.getResources()
				.getDisplayMetrics();
		// Scales by xdpi over the 160 dpi baseline: with xdpi 320, dpToPx(5) gives round(5 * 2.0)
		// = 10 pixels.
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));

		return px;

	}

	
	/**
	 * Must run after interstitialAd is created, because each tick reads it.
	 */
	public void startTimer() {

	    //set a new Timer
	    timer = new Timer();

	    //initialize the TimerTask's job
	    initializeTimerTask();

	    //run the TimerTask at once and then every 500ms
	    timer.schedule(timerTask, 0, 500);
	}


	public void initializeTimerTask() {

	    timerTask = new TimerTask() {
	        public void run() {
	            
					// Incremented on the Timer thread before posting, so the check below counts
					// this tick.
					ticks++;
					handler.post(new Runnable() {
						public void run() {
	    			 	
					// Runs on the main thread via the Handler.
					if (interstitialAd.isLoaded()) {

						interstitialAd.show();
						
						// Once the ad is shown the checks stop; moving on is then left to
						// onAdClosed.
						if (timer != null) {
							timer.cancel();
							timer = null;
							timerTask.cancel();
						}
					} else if (ticks > 14) {
						// stop waiting for the ad after about seven seconds
					
						Log.e("splash", "hello world else if"+ticks);
						if (timer != null) {
							timer.cancel();
							timer = null;
							timerTask.cancel();
						}

						// Timeout path: the ad is abandoned and MainActivity opens without it.
						launchMainActivity();
					}
					else{
						Log.e("splash", "hello world else else"+ticks);
					}
	 
					}
	            });
	        }
	    };
	}

}
