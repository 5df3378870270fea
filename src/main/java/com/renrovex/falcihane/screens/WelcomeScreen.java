/*
 * Splash screen that resets the session counters, starts AdmostUtil with the stored consent flag
 * and picks the next screen. Users with no stored consent and a known country code other than
 * Turkey or Azerbaijan go to ConsentScreen. Otherwise, a saved user has its access token validated
 * when online or is sent to LandingScreen when offline. With no saved user, token validation runs
 * directly.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.SystemControl;

/**
 * 
 * Splash screen
 * 
 *
 */
public class WelcomeScreen extends AppCompatActivity{
    
    Activity act = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        
        super.onCreate(savedInstanceState);
         
        setContentView(R.layout.welcomescreen);
        
        act = this;

        //set page title
        setTitle("Falcihane");
        
        //reset the session time out
        AppData.lastTouch = System.currentTimeMillis();
        AppData.errorCount = 0;
        
        System.out.println("TEST TEST TEST");
        
        // Null when consent was never answered, which is the case that can trigger the consent
        // screen below.
        Boolean consent = (Boolean)SharedPreferenceManager.get(act, Boolean.class, AppData.CONSENT);
        AdmostUtil.init(act, consent);

        //Ask for consent outside Turkey and Azerbaijan
        String countryCode = AdmostUtil.getCountry();
        
        // A null or blank country code skips consent and falls through to the user checks.
        if(consent == null && countryCode != null && !countryCode.trim().equals("") && !countryCode.equals("AZ") &&  !countryCode.equals("TR")){
            ScreenRouter.routeScreen(act, 700, ConsentScreen.class, true);
        }
        else if(SharedPreferenceManager.getUser(act) != null){
            
            System.out.println("(WC) User null degil");
            if(SystemControl.internetExists(act)){
                //Check the validation 
                UserManager.validateAccessToken(act, 300, false, null);
            }
            else{
                //There is no internet, go to the landing screen
                ScreenRouter.routeScreen(act,700, LandingScreen.class, true);
            }
        }
        else{
            
            System.out.println("(WC) null");
            
            UserManager.validateAccessToken(act, 700, false, null);           
        }
        
        
        
    }
    
  
    
}
