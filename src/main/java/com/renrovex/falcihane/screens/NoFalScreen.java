/*
 * Shows a drawer-hosted result screen whose message depends on an event code passed in from the
 * previous screen, and wires its buttons to other screens and to store listings. onCreate attaches
 * the layout through configureDrawer, reads event and minutes from TransferredData, then sets the
 * listeners and the matching reason text in one guarded block. If anything in that block throws,
 * including a missing event, the error is reported through UserManager.err and the user is routed
 * to LandingScreen. Some events also hide the speedup button or start interstitial ads.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.SystemControl;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NoFalScreen extends DrawerRoot implements ScreenBuilder {

	TextView instaTrigger;
	/**
	 * Event code from the incoming TransferredData; it stays null if extraction fails, which makes
	 * the first event comparison below throw into the outer catch.
	 */
	Integer event;
	/**
	 * Remaining wait in minutes, read only for the DAILY_LIMIT_EXCEEDED event.
	 */
	Integer minutes;
	/**
	 * Holds this activity so the anonymous listeners can hand it to ScreenRouter, SystemControl
	 * and startActivity.
	 */
	Activity act = null;
	
	@Override
	public void initOffline() {
		
	}

	@Override
	public void initOnline() {
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Runs before every findViewById call here, since the drawer receives the layout those
            // lookups search.
            configureDrawer(R.layout.nofalscreen, "");

            act = this;

            instaTrigger  = (TextView) findViewById(R.id.instatrigger);
            // ORs the underline flag into the current paint flags so the existing flags are kept.
            instaTrigger.setPaintFlags(instaTrigger.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            instaTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemControl.openInstagram(act);
                }
            });
			
			
			this.getIntent().getExtras();
			try {
				// Values come back as Double and are narrowed with intValue; a missing key or
				// another type throws, and the empty catch leaves event and/or minutes null
				// instead of failing the screen here.
				TransferredData transferredData = new TransferredData().fill(act);
				event = ((Double)transferredData.getObj("event")).intValue();
				minutes = ((Double)transferredData.getObj("minutes")).intValue();
				
			}catch (Exception ex) {				
			}
			
			// Any exception from view setup or event handling, including a null event, lands in
			// the catch at the end, which reports it and routes to LandingScreen.
			try {
				TextView reasonText = (TextView) findViewById(R.id.reason_text);
				Button alinal = (Button) findViewById(R.id.altinalbutton);
				alinal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ScreenRouter.routeScreen(act, 0L, BuyCoinScreen.class, true);
						
					}
				});
				
				LinearLayout bmhContainer = (LinearLayout) findViewById(R.id.bulmacahanebutton);
				// Both store-link containers read the same AppData.bulmacahaneOn flag, so they are
				// always shown or hidden together.
				if(AppData.bulmacahaneOn) {
					bmhContainer.setVisibility(View.VISIBLE);
				}
				else {
					bmhContainer.setVisibility(View.GONE);
				}
				
				
				LinearLayout khContainer = (LinearLayout) findViewById(R.id.khbutton);
				
				if(AppData.bulmacahaneOn) {
					khContainer.setVisibility(View.VISIBLE);
				}
				else {
					khContainer.setVisibility(View.GONE);
				}
				
				
				bmhContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "market://details?id=" + "com.renrovex.bulmacahane";
						act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						
					}
				});
				
				khContainer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url = "market://details?id=" + "com.renrovex.wordmap";
						act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						
					}
				});
				
				
				Button astroloji = (Button) findViewById(R.id.astrolojibutton);
				astroloji.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ScreenRouter.routeScreen(act, 0L, AstrolojiScreen.class, true);
						
					}
				});
				
				Button matoyun = (Button) findViewById(R.id.mathgame);
				matoyun.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ScreenRouter.routeScreen(act, 0L, MathGameEnterScreen.class, true);
					}
				});
				
				Button fallarim = (Button) findViewById(R.id.fallarimbutton);
				fallarim.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ScreenRouter.routeScreen(act, 0L, FallarimScreen.class, true);
						
					}
				});
				
				Button speedup = (Button) findViewById(R.id.speedup);
				speedup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Routes to the same screen as the fallarim button; the button stays
						// visible only for FAL_SUCCESS, FAL_SUCCESS_NOPIC and any event code not
						// handled below.
						ScreenRouter.routeScreen(act, 0L, FallarimScreen.class, true);					
					}
				});
				
			
				Button rewardbutton = (Button) findViewById(R.id.rewardbutton);
				rewardbutton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {					
						// Unlike the other routes in this screen, this one passes false as the
						// last argument.
						ScreenRouter.routeScreen(act, 0L, EarnMenuScreen.class, false);

					}
				});
				
				
				
				// Each event check is a separate if, so reasonText gets the text for the matching
				// code and keeps its layout text for an unknown code.
				if(event.intValue() == AppData.DAILY_LIMIT_EXCEEDED) {
					
					String content = null;
					
					// Integer division: 150 minutes gives 2 and selects the hour text, while 45
					// minutes gives 0 and selects the minute text.
					if(minutes.intValue()/60 >= 1) {
						content = getString(R.string.daily_limit_exceed_text_saat);
					}
					else {
						content = getString(R.string.daily_limit_exceed_text_dakika);
					}
					
					// hours when at least one hour remains, otherwise minutes
					String timeString = "" + (((minutes.intValue()/60) >= 1) ? (minutes.intValue()/60) : minutes.intValue());
					System.out.println("***TIME : " + minutes + " time: " + timeString);
					// The @time placeholder receives the hour count or the raw minutes: 150
					// becomes "2", 45 stays "45", and 119 becomes "1" because the division
					// truncates.
					content = content.replaceAll("@time", timeString);
									
					reasonText.setText(content);
					speedup.setVisibility(View.GONE);
				}
				
				if(event.intValue() == AppData.NOT_ENOUGH_COIN) {
					reasonText.setText(getString(R.string.not_enough_credit_text));
					speedup.setVisibility(View.GONE);
				}
				
				
				if(event.intValue() == AppData.NOT_ENOUGH_DIAMOND) {
					reasonText.setText(getString(R.string.not_enough_diamond_text));
					speedup.setVisibility(View.GONE);
				}
				
				if(event.intValue() == AppData.COMMENT_SENT_SUCCESSFULLY) {
					reasonText.setText(getString(R.string.comment_success));
					speedup.setVisibility(View.GONE);
				}
				
				if(event.intValue() == AppData.FRIEND_REQ_SENT_SUCCESSFULLY) {
					reasonText.setText(getString(R.string.frsend_success));
					speedup.setVisibility(View.GONE);
				}
				
				if(event.intValue() == AppData.FAL_SUCCESS) {
					reasonText.setText(getString(R.string.fal_success));
					// Ad setup has its own try, so a failure there only prints the trace and does
					// not reach the outer catch that redirects to LandingScreen.
					try {
						setupInterstitialAds(true);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				if(event.intValue() == AppData.SPECIAL_FAL_ORDERED_SUCCESSFULLY) {
					reasonText.setText(getString(R.string.fal_success_spec));
					speedup.setVisibility(View.GONE);
					try {
						setupInterstitialAds(true);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				
				if(event.intValue() == AppData.FAL_SUCCESS_NOPIC) {
					reasonText.setText(getString(R.string.fal_success_nopic));
					
					try {
						setupInterstitialAds(true);
					}catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				if(event.intValue() == AppData.QUESTION_ORDERED_SUCCESSFULLY) {
					reasonText.setText(getString(R.string.q_success));
					speedup.setVisibility(View.GONE);
				}
				
			}catch (Exception ex) {
				
	        	// Turns the full stack trace into one string so UserManager.err gets it together
	        	// with the screen prefix before the user is moved to LandingScreen.
	        	StringWriter sw = new StringWriter();
	        	ex.printStackTrace(new PrintWriter(sw));
	        	String stacktrace = sw.toString();
	            String error = "SCREEN ERROR -> " + stacktrace;
				
				UserManager.err(act, error);
	        	ScreenRouter.routeScreen(act, 0L, LandingScreen.class, true);
				
			}//CATCH
        
    }//ONCREATE

}
