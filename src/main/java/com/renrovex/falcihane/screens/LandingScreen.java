/*
 * Builds the main menu screen. onCreate applies any stored init data, shows or hides optional
 * buttons from AppData flags, and wires each menu button to a ScreenRouter route, a store-page
 * intent or GameManager. Cafe topics handed in through setList are joined into one marquee string
 * on every onResume. initOffline and initOnline fill the coin, diamond and name fields through
 * LandingScreenModifier. initOnline also reapplies the init data and shows or hides the cafe
 * button from its cafeOn value.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.MarqueView;
import com.renrovex.falcihane.control.network.dataproviders.LandingScreenModifier;
import com.renrovex.falcihane.control.network.managers.CafeManager;
import com.renrovex.falcihane.control.network.managers.GameManager;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.AppRating;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.InitData;
import com.renrovex.falcihane.util.SystemControl;

import java.util.ArrayList;
import java.util.List;

public class LandingScreen extends DrawerRoot implements ScreenBuilder  {
	
	Button ruyaButton;
	LinearLayout messageButton;
	Button cafeButton;
	Button gameButton;
	/**
	 * Holds this activity for use inside the anonymous listeners; assigned in onCreate before any
	 * listener is created.
	 */
	Activity act = null;
	MarqueView mTextView;
	TextView falcihaneNo;
	ProgressDialog progressDialog;
	/**
	 * Starts empty, so onResume writes nothing to the marquee until setList supplies topics;
	 * setList replaces the reference rather than copying entries.
	 */
	List<CafeTopic> list = new ArrayList<CafeTopic>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		configureDrawer(R.layout.landingscreen, "");
		this.act = this;
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("İşlem Sürüyor...");
		mTextView = (MarqueView)findViewById(R.id.marquee);
		
		// SISTEM DEGISKENLERI ATILIYOR : INIT MODULE
		try{
			// Runs before the AppData flag checks below so they see whatever initAppData sets; a
			// missing record or any exception leaves the flags untouched.
			InitData initData = SharedPreferenceManager.getInitData(act);
			if(initData != null){
				initData.initAppData();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		LinearLayout bulmacahaneButton = (LinearLayout)findViewById(R.id.bulmacahanebutton);
		if(AppData.bulmacahaneOn){
			bulmacahaneButton.setVisibility(View.VISIBLE);
		} else {
			bulmacahaneButton.setVisibility(View.GONE);
		}
		
		LinearLayout khButton = (LinearLayout)findViewById(R.id.khbutton);
		// Gated by the same bulmacahaneOn flag as the button above, so the two store buttons
		// always show or hide together.
		if(AppData.bulmacahaneOn){
			khButton.setVisibility(View.VISIBLE);
		} else {
			khButton.setVisibility(View.GONE);
		}
		
		bulmacahaneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
		        // Builds a market: URI for the package id and lets the system choose an app that
		        // can view it.
		        String market = "market://details?id=" + "com.renrovex.bulmacahane";
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
				act.startActivity(browseIntent);
			}
		});
		
		khButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String market = "market://details?id=" + "com.renrovex.wordmap";
				Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market));
				act.startActivity(browseIntent);
			}
		});
		
		Button falbuttonButton = (Button)findViewById(R.id.mainbutton);
		falbuttonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, NewFalScreen.class, false);
			}
		});

		ruyaButton = (Button)findViewById(R.id.ruyabutton);
		ruyaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, NewRuyaScreen.class, false);
			}
		});
		
		gameButton = (Button)findViewById(R.id.gamebutton);
		gameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, false);
			}
		});
		
		// Visibility is set after the listener is attached, so a hidden game button keeps its
		// handler and only becomes reachable once shown.
		if(AppData.oyunhaneOn){
			gameButton.setVisibility(View.VISIBLE);
		} else {
			gameButton.setVisibility(View.GONE);
		}
		
		messageButton = (LinearLayout)findViewById(R.id.messagebutton);
		messageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, InboxScreen.class, false);
			}
		});
		
		cafeButton = (Button)findViewById(R.id.cafebutton);
		cafeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, CafeScreen.class, false);
			}
		});
		
		Button astrolojibutton = (Button)findViewById(R.id.astrolojibutton);
		astrolojibutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, AstrolojiScreen.class, false);
			}
		});
		
		Button gardenButton = (Button)findViewById(R.id.gardenbutton);
		gardenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The garden entry goes through GameManager with the progress dialog instead of a
				// direct ScreenRouter route.
				GameManager.enterTheGameArea(act, progressDialog, GardenEnterScreen.class);
			}
		});
		
		Button niyetButton = (Button)findViewById(R.id.niyetbutton);
		niyetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, NiyetScreen.class, false);
				
			}
		});
		
		LinearLayout buycoinbutton = (LinearLayout)findViewById(R.id.buycoinbutton);
		buycoinbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, BuyCoinScreen.class, false);
			}
		});
		
		Button rewardbutton = (Button)findViewById(R.id.rewardbutton);
		rewardbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, EarnMenuScreen.class, false);
			}
		});
		
		Button buycoinbutton2 = (Button)findViewById(R.id.buycoinbutton2);
		buycoinbutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, BuyCoinScreen.class, false);
			}
		});
		
		Button bugButton = (Button)findViewById(R.id.commentbutton);
		bugButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, CommentScreen.class, false);
			}
		});
		
		
		SharedPreferenceManager.getUser(act);
		
		// Ads, rating setup and the web link share one try block, so an exception in setupAds also
		// skips the underline and click listener on the web link.
		try{
			setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_ANA_EKRAN);
			AppRating.getInstance().init(act);
			
			
			TextView webtrigger = (TextView)findViewById(R.id.webtrigger);
			webtrigger.setPaintFlags(webtrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			webtrigger.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SystemControl.openWeb(act);
					
				}
			});
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		String accessToken = SharedPreferenceManager.getAccessToken(act);
		// Prints only whether an access token is stored, never the token itself.
		System.out.println("ACCESS_TOKEN : " + (accessToken != null ? "<present>" : "null"));
		
        
	}
	
	public void setupMarquee(){
		// Passes the marquee view and the all-content constant to CafeManager.getTopicsMin.
		CafeManager.getTopicsMin(act, mTextView, AppData.CAFE_GET_ALL_CONTENT);
		
	}
	
	public void setList(List<CafeTopic> list){
		this.list = list;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from scratch on every resume, so the marquee reflects the current list instead
        // of appending to earlier text.
        String data = "";
		try{
			// An empty list leaves the marquee with whatever text it already had; any exception
			// while formatting is printed and the text is not updated.
			if(!list.isEmpty()){
				for(CafeTopic topic : list){
					// Entries after the first get a five-space separator. For example, topics "A"
					// at 09:05 and "B" at 14:30 give "09:05 - A     14:30 - B".
					data = data + (data.equals("")? "" : "     ") + DateUtil.dateToFormattedString("HH:mm", topic.getIntime()) + " - " +  topic.getTitle();
				}
				System.out.println("*******MARQUEE " + data);
				mTextView.setText(data);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void initOffline() {
		// The views are looked up on each call instead of being cached in fields.
		TextView coinField = (TextView)findViewById(R.id.coinField);
		TextView diamondField = (TextView)findViewById(R.id.diamondField);
		TextView loginNameField = (TextView)findViewById(R.id.loginNameField);
		
		// The screen itself is passed as the activity; the message button is the field set in
		// onCreate, so this must run after onCreate.
		LandingScreenModifier.modifyOffline(this, coinField, diamondField, loginNameField, messageButton);
		
		System.out.println("( INIT ) OFFLINE CALLED");
	}

	@Override
	public void initOnline() {
		System.out.println("( INIT ) ONLINE MODIFY");
		TextView coinField = (TextView)findViewById(R.id.coinField);
		TextView diamondField = (TextView)findViewById(R.id.diamondField);
		TextView loginNameField = (TextView)findViewById(R.id.loginNameField);
		LandingScreenModifier.modifyOnline(this, coinField, diamondField, loginNameField, messageButton);
		
		// CAFE KONTROL
		try{
			// Re-reads the stored init data so the cafe check below uses the current record; a
			// null record skips initAppData.
			InitData initData = SharedPreferenceManager.getInitData(act);
			if(initData != null){
				initData.initAppData();
			}
			// The cafe button is hidden only when cafeOn is explicitly false. A null value, or no
			// init data, leaves it visible.
			Boolean cafeOn = initData == null ? null : initData.getCafeOn();
			if(cafeOn != null && !cafeOn){
				cafeButton.setVisibility(View.GONE);
			} else {
				cafeButton.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
