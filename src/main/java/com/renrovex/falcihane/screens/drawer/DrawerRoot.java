/*
 * Base activity for the app's drawer screens. It sets up the toolbar and navigation drawer, and it
 * shows banner and interstitial ads through either AdMob or the AdMost mediation managers, chosen
 * by AppData.onlyAdmobNew. Interstitials are throttled by timestamps kept in
 * SharedPreferenceManager: one timestamp for the launch-based path and a second one for the
 * minute-based path. On every resume, buildScreen decides whether the subclass, cast to
 * ScreenBuilder, reloads online data or only redraws offline. A local broadcast receiver is
 * registered in onResume and unregistered in onPause, so alerts appear only while the screen is in
 * front.
 */
package com.renrovex.falcihane.screens.drawer;

import admost.sdk.base.AdMost;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.CoinRetryData;
import com.renrovex.falcihane.control.network.managers.CoinManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.CafeScreen;
import com.renrovex.falcihane.screens.FallarimScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.NewFalScreen;
import com.renrovex.falcihane.screens.ads.AdmostManager;
import com.renrovex.falcihane.screens.ads.NoAdsManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.SystemControl;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

/**
 * Subclasses must implement ScreenBuilder, because buildScreen casts the activity to it on every
 * resume. They must also call configureDrawer before any view-based setup, since that is where the
 * content view is set.
 */
public class DrawerRoot extends AppCompatActivity
		implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Holds this activity. onCreate assigns it before anything else so that later calls and
	 * callbacks can pass it as a Context.
	 */
	Activity act = null;
	/**
	 * Time of the last online build in milliseconds. Zero means none has happened yet, which
	 * forces the next build online.
	 */
	long lastRunTime = 0;
	public FirebaseAnalytics mFirebaseAnalytics;
	private InterstitialAd mInterstitialAd;
	private AdView mAdView;

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both extras come from whoever broadcasts on the "falreceiver" action; the alert
			// shows whatever they contain.
			String title = intent.getStringExtra("title");
			String message = intent.getStringExtra("message");
			new EventManager().alertbox(act, title, message);
		}
	};

	/**
	 * Created lazily by the mediation paths. Each manager stays null if its ad path never ran,
	 * which is why the lifecycle methods check for null.
	 */
	AdmostManager admostBannerManager = null;
	AdmostManager admostInterstititalManager = null;
	AdmostManager admostRewardedManager = null;

	User user = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		act = this;
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		try {
			// If a coin purchase was stored for retry, it is replayed here with a progress dialog.
			// Any failure is caught so that the screen still opens.
			CoinRetryData coinRetryData = SharedPreferenceManager.getRetryCoin(act);
			if (coinRetryData != null) {
				ProgressDialog progressDialog = new ProgressDialog(act);
				progressDialog.setMessage("İşlem Sürüyor...");
				CoinManager.buyCoin(act, coinRetryData.getEventType(), coinRetryData.getPurchaseData(), progressDialog);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// AdMost is initialised once per process with the stored consent flag. Later screens see
		// isInitStarted and skip this step.
		if (!AdMost.getInstance().isInitStarted()) {
			Boolean consent = SharedPreferenceManager.get(act, Boolean.class, AppData.CONSENT);
			AdmostUtil.init(act, consent);
		}
	}

	/**
	 * The shorter overloads fill in defaults: hideLogo false, placement "" and tag "no-tag". The
	 * four-argument version checks the no-ads flag again before it picks a network.
	 */
	public void setupAds() {
		try {
			if (!NoAdsManager.noAds(act))
				setupAds(false, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupAds(boolean hideLogo) {
		try {
			if (!NoAdsManager.noAds(act))
				setupAds(hideLogo, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setupAds(boolean hideLogo, String placement) {
		setupAds(hideLogo, placement, "no-tag");
	}

	public void setupAds(boolean hideLogo, String placement, String opt) {
		try {
			if (!NoAdsManager.noAds(act)) {
				if (AppData.onlyAdmobNew) {

					System.out.println("***ADMOB");
					setupAdsAdmob(hideLogo);
				} else {
					System.out.println("***NADMOB");
					setupAdsThirdPartyMediation(hideLogo, placement, opt);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setupExternalAds() {
		try {
			MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * On this path only the tag and placement reach the AdMost banner; hideLogo is passed in but
	 * not used.
	 */
	public void setupAdsThirdPartyMediation(boolean hideLogo, String placement, String opt) {
		admostBannerManager = new AdmostManager(opt);
		admostBannerManager.setBanner(act, placement);
	}

	/**
	 * Needs the content view from configureDrawer, because it looks up R.id.ad in the current
	 * layout.
	 */
	public void setupAdsAdmob(boolean hideLogo) {
		if (!NoAdsManager.noAds(act)) {
			mAdView = (AdView) findViewById(R.id.ad);

			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					System.out.println("***ADS LOADED");
					// The mainlogo view is an ImageView in some layouts and a LinearLayout in
					// others, so both casts are tried in turn before it is hidden.
					if (hideLogo) {
						try {
							((ImageView) findViewById(R.id.mainlogo)).setVisibility(View.GONE);
						} catch (Exception e1) {
							try {
								((LinearLayout) act.findViewById(R.id.mainlogo)).setVisibility(View.GONE);
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}

					}
					try {
						mAdView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAdClosed() {
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					System.out.println("***ADS NOT LOADED : " + errorCode);
				}

				@Override
				public void onAdLeftApplication() {
				}

				@Override
				public void onAdOpened() {
				}
			});

			AdRequest adRequest = new AdRequest.Builder()
					.build();

			mAdView.loadAd(adRequest);
		}
	}

	public void setupInterstitialAds() {
		setupInterstitialAds(false);
	}

	public void setupInterstitialAds(boolean noWait) {
		setupInterstitialAds(noWait, null);
	}

	public void setupInterstitialAds(boolean noWait, String unitID) {
		setupInterstitialAds(noWait, unitID, "no-tag");
	}

	public void setupInterstitialAds(boolean noWait, String unitID, String opt) {
		if (!NoAdsManager.noAds(act)) {
			try {
				if (AppData.onlyAdmobNew) {
					setupInterstitialAdsAdmob(noWait, unitID);
				} else {
					setupThirdPartyInterstitialAds(noWait, unitID, opt);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}

	/**
	 * The ad shows when noWait is set, or when a fal detail launch has been recorded and more than
	 * AppData.interstAdLimit milliseconds have passed since the stored show time.
	 */
	public void setupThirdPartyInterstitialAds(boolean noWait, String unitID, String opt) {
		try {
			admostInterstititalManager = new AdmostManager(opt);

			if (noWait || (SharedPreferenceManager.getFalDetailLaunched(act) != null
					&& System.currentTimeMillis() - SharedPreferenceManager.getInterstAdShowTime(act) > AppData.interstAdLimit)) {
				admostInterstititalManager.showInterstitital(act, noWait, AdmostUtil.INTERSTITITAL);

				long time = System.currentTimeMillis();
				// With noWait, the stored time is set back by the limit and forward by five
				// minutes. The next gated check then passes after five minutes instead of after
				// the full limit. For example, shown at time T, the stored value is T − limit +
				// 300000, and at T + 300001 the elapsed value is limit + 1, which is greater than
				// the limit.
				if (noWait) time = System.currentTimeMillis() - AppData.interstAdLimit + 1000 * 60 * 5;
				SharedPreferenceManager.setInterstAdShowTime(act, time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setupInterstitialAdsAdmob(boolean noWait, String unitID) {
		mInterstitialAd = new InterstitialAd(this);

		// A null unitID falls back to the built-in interstitial unit.
		if (unitID == null)
			mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		else
			mInterstitialAd.setAdUnitId(unitID); //unitid


		// Same gate as the mediation path. The timestamp is written when the load is requested and
		// written again in onAdLoaded.
		if (noWait || (SharedPreferenceManager.getFalDetailLaunched(act) != null
				&& System.currentTimeMillis() - SharedPreferenceManager.getInterstAdShowTime(act) > AppData.interstAdLimit)) {

			mInterstitialAd.loadAd(new AdRequest.Builder()
					.build());

			long time = System.currentTimeMillis();
			if (noWait) time = System.currentTimeMillis() - AppData.interstAdLimit + 1000 * 60 * 5;
			SharedPreferenceManager.setInterstAdShowTime(act, time);
		}


		// The listener shows the ad as soon as it loads, so a load turns straight into a display.
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				System.out.println("***Interstitial LOADED");
				mInterstitialAd.show();
				long time = System.currentTimeMillis();
				if (noWait) time = System.currentTimeMillis() - AppData.interstAdLimit + 1000 * 60 * 5;
				SharedPreferenceManager.setInterstAdShowTime(act, time);
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("***Interstitial NOT LOADED : " + errorCode);
				// Storing now − limit makes the next gated check pass at once, so a failed load
				// does not block the next attempt for the full limit.
				long time = System.currentTimeMillis() - AppData.interstAdLimit;
				SharedPreferenceManager.setInterstAdShowTime(act, time);
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}
		});


	}

	/**
	 * The minute-based path uses the second timestamp (Time2), so it is throttled separately from
	 * the launch-based path.
	 */
	public void setupInterstitialAdsByTime(String unitID, int minutes) {
		setupInterstitialAdsByTime(unitID, minutes, "no-tag");
	}

	public void setupInterstitialAdsByTime(String unitID, int minutes, String opt) {
		if (!NoAdsManager.noAds(act)) {
			try {
				if (AppData.onlyAdmobNew)
					setupInterstitialAdsByTimeAdmob(unitID, minutes);
				else
					setupThirdPartyInterstitialAdsByTime(unitID, minutes, opt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void setupThirdPartyInterstitialAdsByTime(String unitID, int minutes, String opt) {

		// This gate uses its own timestamp (Time2), separate from the launch-based path, so the
		// two throttles do not affect each other.
		if (System.currentTimeMillis() - SharedPreferenceManager.getInterstAdShowTime2(act) > minutes * 60000) {

			System.out.println("*** INTERSTITIAL SHOWN!");
			admostInterstititalManager = new AdmostManager(opt);

			admostInterstititalManager.showInterstitital2(act, true, AdmostUtil.INTERSTITITAL);
			long time = System.currentTimeMillis();
			SharedPreferenceManager.setInterstAdShowTime2(act, time);

		} else {

			System.out.println("*** INTERSTITIAL NOT SHOWN!");
		}


	}


	/**
	 * unitID is used as given; this path has no default unit.
	 */
	public void setupInterstitialAdsByTimeAdmob(String unitID, int minutes) {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(unitID); //unitid


		// The listener is set before loadAd below, so the load result is always delivered to it.
		mInterstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				System.out.println("***Interstitial LOADED");
				mInterstitialAd.show();
				long time = System.currentTimeMillis();
				SharedPreferenceManager.setInterstAdShowTime2(act, time);
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("***Interstitial NOT LOADED : " + errorCode);
				// A failure moves Time2 back by interstAdLimit, although this path's gate compares
				// against minutes × 60000. The next attempt therefore opens interstAdLimit
				// milliseconds earlier than it otherwise would.
				long time = System.currentTimeMillis() - AppData.interstAdLimit;
				SharedPreferenceManager.setInterstAdShowTime2(act, time);
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdOpened() {
			}
		});

		// For example, with minutes = 3 the ad loads only if more than 180000 ms have passed since
		// Time2. Time2 is then updated at once, so repeated calls within those three minutes do
		// nothing.
		if (System.currentTimeMillis() - SharedPreferenceManager.getInterstAdShowTime2(act) > minutes * 60000) {
			mInterstitialAd.loadAd(new AdRequest.Builder()
					.build());
			long time = System.currentTimeMillis();
			SharedPreferenceManager.setInterstAdShowTime2(act, time);
		}


	}


	/**
	 * parent is a layout resource id. The layout must contain toolbar, drawer_layout and nav_view
	 * with the appnamefield and fno header views, or the lookups here fail.
	 */
	public void configureDrawer(int parent, String title) {


		setContentView(parent);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		toolbar.setTitle(title);

		System.out.println("***DrawerRoot :" + FirebaseInstanceId.getInstance().getToken());

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);
		View headerLayout =
				navigationView.getHeaderView(0);

		TextView appnamefield = (TextView) headerLayout.findViewById(R.id.appnamefield);
		appnamefield.setText("v" + "1.506");

		// Reads the stored user into the user field. Any failure while reading it or filling the
		// header is caught, and the number label is left unchanged.
		try {
			user = SharedPreferenceManager.getUser(act);
			TextView fno = (TextView) headerLayout.findViewById(R.id.fno);
			fno.setText(getString(R.string.app_name) + " No: " + String.valueOf(user.getId()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public User getUser_2() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Resetting to zero makes the next buildScreen call take the online branch, even within the
	 * ten-second window.
	 */
	public void clearLastRunTime() {
		lastRunTime = 0;
	}

	public void buildScreen() {
		System.out.println("***BUILD CALLED!");
		ScreenBuilder sbuilder = (ScreenBuilder) act;
		boolean internet = SystemControl.internetExists(act);

		// The session counts as active if the last build was less than 19 minutes ago. Otherwise
		// the access token is validated again and nothing is built here.
		if (System.currentTimeMillis() - AppData.lastTouch < 1000 * 60 * 19) {

			if (internet) {
				// The online reload is skipped if an online build ran less than ten seconds ago.
				// NewFalScreen, FallarimScreen and LandingScreen are exempt from this check. For
				// example, resuming 4 seconds after an online build on any other screen calls only
				// initOffline.
				if (!(act instanceof NewFalScreen) && !(act instanceof FallarimScreen) && !(act instanceof LandingScreen) &&
						lastRunTime != 0 && System.currentTimeMillis() - lastRunTime < 1000 * 10) {

					System.out.println("***BUILD CALLED! OFLINE");
					sbuilder.initOffline();
				} else {
					System.out.println("***BUILD CALLED! ONLINE");
					// Offline content is drawn first so the screen has something to show while the
					// online init runs.
					sbuilder.initOffline();
					sbuilder.initOnline();
					lastRunTime = System.currentTimeMillis();
				}
			} else {
				Toast.makeText(act.getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
				sbuilder.initOffline();
			}
		} else {
			UserManager.validateAccessToken(act, true, null);
		}
		// Updated on every call, including the token-validation branch, so that branch itself
		// restarts the 19-minute window.
		AppData.lastTouch = System.currentTimeMillis();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause. Broadcasts sent while the screen is paused
		// produce no alert.
		LocalBroadcastManager.getInstance(act).registerReceiver(mMessageReceiver,
				new IntentFilter("falreceiver"));

		buildScreen();
		if (admostBannerManager != null)
			admostBannerManager.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(act).unregisterReceiver(mMessageReceiver);
		if (admostBannerManager != null)
			admostBannerManager.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (admostBannerManager != null)
			admostBannerManager.destroy();
		if (admostInterstititalManager != null)
			admostInterstititalManager.destroy();
	}

	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {

			super.onBackPressed();
		}

		// LandingScreen closes without the slide animation; every other screen uses it.
		if (!(act instanceof LandingScreen))
			overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (!(act instanceof CafeScreen))
			getMenuInflater().inflate(R.menu.options_menu, menu);

		// The cafe menu is added on every screen, after the options menu where that one is
		// present.
		getMenuInflater().inflate(R.menu.cafe_menu, menu);

		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (item.getItemId() == R.id.action_settings) {
			// Settings is consumed with no action taken.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation view item clicks here.
		return MenuManager.onItemSelected(act, item);
	}

	
}
