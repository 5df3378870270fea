/*
 * Builds the inbox screen inside the drawer layout. onCreate inflates the layout, wires a back
 * button that closes the activity and two buttons that route to the comment and astrology screens,
 * and looks up the list and description views. initOnline passes those views, the progress dialog
 * and the "all" value to InboxScreenModifier, so it relies on onCreate having filled the fields
 * first. initOffline does nothing.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.dataproviders.InboxScreenModifier;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;

public class InboxScreen extends DrawerRoot implements ScreenBuilder {
	
	/**
	 * Holds this activity so the anonymous click listeners can hand it to ScreenRouter; it stays
	 * null until onCreate assigns it.
	 */
	Activity act = null;
	Button geriButton;
	Button writeusbutton;
	ProgressDialog progressDialog;
	LinearLayout sw;
	ListView list;
	TextView text;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		configureDrawer(R.layout.inboxscreen, "");
		this.act = this;
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("İşlem Sürüyor...");
		
		geriButton = (Button)findViewById(R.id.geributton);
		geriButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		writeusbutton = (Button)findViewById(R.id.writeusbutton);
		writeusbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, CommentScreen.class, true);
			}
		});
		
		Button astrolojibutton = (Button)findViewById(R.id.astrolojibutton);
		astrolojibutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ScreenRouter.routeScreen(act, 0, AstrolojiScreen.class, true);
			}
		});
		
		list = (ListView)findViewById(R.id.inboxlist);
		text = (TextView)findViewById(R.id.desctext);
		
		// Ad setup is wrapped so that an exception from the banner only gets printed and does not
		// abort onCreate after the buttons are wired.
		try{
			setupAds(false, AdmostUtil.BANNER_50, AdmostUtil.TAG_INBOX);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        
	}
	
	@Override
	public void initOffline() {
	}

	@Override
	public void initOnline() {
		InboxScreenModifier.modifyOnline(act, progressDialog, "all", list, text, geriButton);
		
	}
	@Override
	public void onBackPressed() {
		// With an empty fragment back stack, back routes to LandingScreen instead of finishing
		// this activity; otherwise the default handling pops the top fragment.
		if(getSupportFragmentManager().getBackStackEntryCount()==0) {
			ScreenRouter.routeScreen(act, 0, LandingScreen.class, true);
		} else {
			super.onBackPressed();
		}
	}
}
