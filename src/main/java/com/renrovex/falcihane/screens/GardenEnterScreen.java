/*
 * Entry screen for the garden game. It shows the stored product count and an offer text, and
 * routes to the garden, the best-plants list, the math game, a help dialog and a product-to-coin
 * purchase. setup() both finds the views and attaches every listener. It runs on create and again
 * from initOffline, so the count field is refreshed from shared preferences each time and the
 * listeners are replaced. Two promo tiles open store listings, and one feature flag shows or hides
 * both.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.control.network.managers.CoinManager;
import com.renrovex.falcihane.control.network.managers.GameManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.Hashtable;

public class GardenEnterScreen extends DrawerRoot implements ScreenBuilder{
	
	// Class and Variable definitions
	Activity act = null;
	Button entergardenbutton;
	Button bestplantsbutton;
	Button helpbutton;
	Hashtable<Integer, Plant> plantData;
	TextView coreField;
	/**
	 * Holds the count read in setup(); nothing else here changes it.
	 */
	Integer coreCount = 0;
	ProgressDialog progressDialog;
	LinearLayout firstPackButton;
	TextView offer1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureDrawer(R.layout.gardenenterscreen, "");
		
		act = this;
		// defining loading
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("İşlem Sürüyor...");
		// setups
		setup();
		setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_BAHCEM_GIRIS);
	}
	
	public void setup(){
		
		coreCount = SharedPreferenceManager.getUserProductCount(act);
		coreField = (TextView) findViewById(R.id.corefield);
		coreField.setText(coreCount+"");
		offer1 = (TextView) findViewById(R.id.offer1);
		String txt = offer1.getText().toString();
		// The @val placeholder becomes AppData.CORE_TO_COIN. After the first setup() the text no
		// longer has the placeholder, so a second run leaves it unchanged. replaceAll reads $ and
		// backslash in the replacement specially.
		txt = txt.replaceAll("@val", AppData.CORE_TO_COIN);
		offer1.setText(txt);
		entergardenbutton = (Button) findViewById(R.id.entergardenbutton);
		bestplantsbutton = (Button) findViewById(R.id.bestplantsbutton);
		firstPackButton = (LinearLayout) findViewById(R.id.firstPackButton);
		helpbutton = (Button) findViewById(R.id.helpbutton);
		
		
		//**************************** AD BANNERS ********************************
		
		LinearLayout bulAd = (LinearLayout) findViewById(R.id.bulmacahanebutton);
		// This flag is checked again below for the second tile, so both tiles appear or vanish
		// together.
		if(AppData.bulmacahaneOn){
			bulAd.setVisibility(View.VISIBLE);
		}else{
			bulAd.setVisibility(View.GONE);
		}
		
		LinearLayout khAd = (LinearLayout) findViewById(R.id.khbutton);
		if(AppData.bulmacahaneOn){
			khAd.setVisibility(View.VISIBLE);
		}else{
			khAd.setVisibility(View.GONE);
		}
		
		// ************ ACTIONS ***********
		
		bulAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "market://details?id=" + "com.renrovex.bulmacahane";
			    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));   
			}
		});
		
		khAd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "market://details?id=" + "com.renrovex.wordmap";
			    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));   
			}
		});
		
		
		entergardenbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// GameManager receives the target screen class and the progress dialog, so
				// entering the garden goes through it rather than routing directly.
				GameManager.enterTheGameArea(act, progressDialog, GardenScreen.class);
			}
		});
		
		
		bestplantsbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ScreenRouter.routeScreen(act, 0, BestPlantScreen.class, false);
			}
		});
		
		
		helpbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// show the help dialog
				String help_text = act.getResources().getString(R.string.game_help_desc);
				String help_topic = act.getResources().getString(R.string.game_help_topic);
				new EventManager().customAlertBox(act, help_topic, help_text);
			}
		});
		
		firstPackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Buys coins with products for the event type EVENT_TYPE_CORE_1. The count shown
				// here is re-read only when setup() runs again.
				CoinManager.buyCoinWithCore(act, AppData.EVENT_TYPE_CORE_1, progressDialog);
			}
		});
		
		Button mathgame = (Button) findViewById(R.id.mathgame);
		mathgame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, true);
			}
		});
				
	}

	public void initOnline() {
	}

	/**
	 * Re-running setup() looks up the views again and replaces every listener, as well as
	 * refreshing the count.
	 */
	public void initOffline() {
		setup();
	}

}
