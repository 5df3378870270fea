/*
 * Lets the signed-in user send a friend request by entering another user's numeric id and a name
 * for that friend. On create it reads the stored user to show their own id, then wires the send
 * button. Each click first checks a throttle kept in shared preferences: a click count and the
 * time of the last counted click. When the count is a multiple of AppData.friendTryLimit and fewer
 * than friendTimeLimit minutes have passed, the user is told the minutes left and routed away.
 * Otherwise the attempt is recorded, both fields are checked, and a FriendRequest is built and
 * handed to UserManager with the progress dialog.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.FriendRequest;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

public class FriendRequestScreen extends DrawerRoot implements ScreenBuilder{
	
	Activity act = null;
	EditText falcihaneId;
	EditText falcihaneName;
	ProgressDialog progressDialog;
	TextView myFalcihaneIdText;
	TextView mTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		configureDrawer(R.layout.friendreqscreen, "");
		
		act = this;
		
		// The dialog is created once and passed to UserManager.sendFriendRequest; this screen
		// never shows it itself.
		progressDialog = new ProgressDialog(act);
		progressDialog.setMessage("İşlem Sürüyor...");
		
		User user = SharedPreferenceManager.getUser(act);
		
		falcihaneId = (EditText) findViewById(R.id.falcihaneid);
		falcihaneName = (EditText) findViewById(R.id.falcihanename);
		myFalcihaneIdText = (TextView) findViewById(R.id.falcihanenoval);
		myFalcihaneIdText.setText(user.getId().toString());
		
		
		Button button = (Button) findViewById(R.id.sendbutton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				int friendCount = SharedPreferenceManager.getFriendCount(act);
				long last = SharedPreferenceManager.getFriendTime(act);
				System.out.println("-----> " + friendCount + " --------> LAST --> " + last);
				// every friendTryLimit-th request must wait friendTimeLimit minutes since the last one
				if((friendCount%AppData.friendTryLimit==0) && (System.currentTimeMillis()-last < (AppData.friendTimeLimit*60000))){
					// Worked example: with friendTimeLimit 10 and 210000 ms elapsed, integer
					// division gives 3 whole minutes, so 7 is shown. Elapsed time is cut to int,
					// which holds here because it is below the limit.
					int timeRemaining = (int)(AppData.friendTimeLimit - (Long.valueOf(System.currentTimeMillis()-last).intValue()/60000)); 
					// The @time placeholder in the too_freq text is replaced with the minute
					// count.
					new EventManager().toast(act, act.getString(R.string.too_freq).replaceAll("@time", ""+timeRemaining));
					// A throttled click leaves this screen for LandingScreen; 2000L goes in the
					// same slot where other screens pass 0.
					ScreenRouter.routeScreen(act, 2000L, LandingScreen.class, true);
				}else{
					// Count and time are stored before any field is checked, so every click that
					// passes the wait advances the counter, even one rejected below; a request
					// that can't be built (a non-numeric id) is taken back.
					SharedPreferenceManager.setFriendCount(act, friendCount+1);
					SharedPreferenceManager.setFriendTime(act, System.currentTimeMillis());
					if(falcihaneId.getText()!=null &&
							!falcihaneId.getText().toString().trim().equals("")){
						try{
							// The name must be non-blank and shorter than 35 characters, so 34 is
							// the longest accepted. The length counts surrounding spaces, but the
							// blank check ignores them.
							if(falcihaneName.getText().toString()!=null &&
									!falcihaneName.getText().toString().trim().equals("") &&
									falcihaneName.getText().toString().length()<35){
	
								// get user data
								User user = SharedPreferenceManager.getUser(act);
								// sending personal values
								FriendRequest req = new FriendRequest();
								req.setUid(user.getId());
								// parseInt throws on a non-numeric id; the catch below then shows
								// the error, takes the attempt back, and nothing is sent.
								req.setFid(Integer.parseInt(falcihaneId.getText().toString().trim()));
								req.setFriendName(falcihaneName.getText().toString());
								// send
								UserManager.sendFriendRequest(act, progressDialog, req);
							}else{
								new EventManager().toast(act, act.getString(R.string.wrong_name));
							}
						}catch(Exception e){
							e.printStackTrace();
							// Any exception in the try block lands here, including one thrown by
							// sendFriendRequest. It puts back the count and time read at the start
							// of this click.
							SharedPreferenceManager.setFriendCount(act, friendCount);
							SharedPreferenceManager.setFriendTime(act, last);
							new EventManager().error(act);
						}
						
					}else{
						new EventManager().toast(act, act.getString(R.string.tum_alanlari_doldurun));
					}
				}
			}
		});
		
		// Wrapped so a failure while setting up ads still leaves the screen usable.
		try{
			setupAds(true, AdmostUtil.BANNER_250, AdmostUtil.TAG_ARKADAS_GETIR_EKRANI);
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	@Override
	public void initOnline() {
		
	}


	@Override
	public void initOffline() {
		
	}

}
