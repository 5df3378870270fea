/*
 * Plain AppCompat activity, outside the drawer, that stores the user's agree or disagree choice
 * under AppData.CONSENT and then continues the same way whatever the answer. go() picks the next
 * step from the stored user and connectivity. With a user and a connection, it validates the
 * access token with a 300 argument. With a user but no connection, it routes straight to
 * LandingScreen. With no stored user, it validates with 0.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.SystemControl;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;

public class ConsentScreen extends AppCompatActivity implements ScreenBuilder {

    Activity act = null;
    ProgressDialog progressDialog;

    Button agreeButton;
    Button disagreeButton;

    CallbackManager callbackManager;
    LoginButton loginWithFBButton;
    AccessTokenTracker fbTracker;

    String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.consent);

        act = this;
        setTitle("Falcihane");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        agreeButton = (Button) findViewById(R.id.agreebutton);
        disagreeButton = (Button) findViewById(R.id.disagreebutton);

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is saved before go() runs, so whatever go() starts can read it.
                SharedPreferenceManager.set(act, true, AppData.CONSENT);
                go();
            }
        });

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disagreeing does not stop the flow; only the stored value differs.
                SharedPreferenceManager.set(act, false, AppData.CONSENT);
                go();
            }
        });
    }

    public void go() {


            User user = SharedPreferenceManager.getUser(act);
            if (user != null) {
                System.out.println("(WC) User null degil");
                // Offline users who are already stored skip token validation and reach the landing
                // screen at once.
                if (SystemControl.internetExists(act)) {
                    UserManager.validateAccessToken(act, 300l, false,null);
                } else {
                    ScreenRouter.routeScreen(act, 0l, LandingScreen.class, true);
                }
            } else {
                System.out.println("(WC) null");
                // Without a stored user, validation runs even when there is no connection check.
                UserManager.validateAccessToken(act, 0l, false,null);
            }
        }




    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }
}
