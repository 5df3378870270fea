/*
 * Login screen offering email and password login, Facebook login, registration, password recovery
 * and a terms page. onCreate checks any stored access token through UserManager, registers a
 * Facebook callback with a CallbackManager that onActivityResult feeds, and wires each button. A
 * Facebook success shows a terms dialog the first time, and its checkbox must be ticked before
 * FacebookManager completes the login. Once the terms flag is stored, later successes go straight
 * to FacebookManager. An AccessTokenTracker logs logouts and is stopped in onDestroy.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.FacebookManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.SystemControl;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

public class AuthScreen extends AppCompatActivity implements ScreenBuilder {

    ProgressDialog progressDialog;
    /**
     * Facebook results reach the registered callback only through this manager, so
     * onActivityResult must keep forwarding to it.
     */
    CallbackManager callbackManager;
    LoginButton loginWithFBButton;
    Button loginButton, registerButton, losspassbutton;
    TextView termsButton;
    Activity act = null;
    String uniqueId;
    AccessTokenTracker fbTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authscreen);

        act = this;
        setTitle("Falcihane");

        UserManager.validateAccessToken(act, false, null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");


        callbackManager = CallbackManager.Factory.create();
        loginWithFBButton = (LoginButton) findViewById(R.id.login_button);

        loginWithFBButton.setReadPermissions(
                Arrays.asList(
                        "public_profile,email"));

        uniqueId = SystemControl.generateInstallationId(act);

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Every exception in this block, including the deliberate one thrown when
                        // the terms were already asked, falls through to a direct Facebook login,
                        // so an error while building the dialog also logs the user in without
                        // showing the terms.
                        try {
                            System.out.println("( Falcihane Auth ) Logged in with Facebook - Access Token : " + loginResult.getAccessToken().getToken());
                            AlertDialog.Builder builder = new AlertDialog.Builder(act);

                            // A null value means the terms have not been accepted yet; any stored
                            // value skips the dialog.
                            Object termsAsked = SharedPreferenceManager.getTermsAskeded(act);

                            // Terms dialog is shown only once; afterwards login proceeds directly
                            if (termsAsked == null) {

                                View dialoglayout = act.getLayoutInflater().inflate(R.layout.termsdialog, (ViewGroup) act.findViewById(R.id.root));

                                final CheckBox chb = dialoglayout.findViewById(R.id.sozlesmecheckhox);
                                Button goon = dialoglayout.findViewById(R.id.goonbutton);
                                TextView terms = dialoglayout.findViewById(R.id.termsbutton);

                                terms.setPaintFlags(terms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                terms.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the terms page on top of the dialog, leaving the
                                        // dialog in place.
                                        ScreenRouter.routeScreen(act, 0L, TermsScreen.class, false);
                                    }
                                });

                               goon.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       // With the box unticked the click does nothing; once it is
                                       // ticked the flag is stored, with a failure only printed,
                                       // and the login goes ahead either way.
                                       if (chb.isChecked()) {
                                           try {
                                               SharedPreferenceManager.setTermsAskeded(act);
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                           FacebookManager.getFbInfoAndLoginWithFb(act, progressDialog);
                                       }
                                   }
                               });
                                final AlertDialog alert = builder.create();
                                alert.setView(dialoglayout);
                                builder.setView(dialoglayout);
                                alert.show();
                            } else
                                throw new Exception("Asked once!");

                        } catch (Exception e) {
                            // The shared login path for returning users and for any failure in the
                            // dialog branch.
                            FacebookManager.getFbInfoAndLoginWithFb(act, progressDialog);
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Dismisses the progress dialog if one exists, so a cancelled or failed
                        // Facebook login does not leave a spinner behind.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        System.out.println("( Falcihane Auth ) Login With Facebook Cancelled");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        System.out.println("( Falcihane Auth ) Login With Facebook Error " + error.toString());
                    }

                });

        fbTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

                // Only the change to no token is logged; a new or refreshed token is ignored.
                if (currentAccessToken == null)
                    System.out.println("( Falcihane Auth ) Logged OUT !");
            }

        };

        losspassbutton = findViewById(R.id.lostpass);
        losspassbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the shared progress dialog to UserManager; no field value is read here.
                UserManager.lossPass(act, progressDialog);
            }
        });

        registerButton = findViewById(R.id.mainregisterbutton);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // overridePendingTransition has to come right after startActivity for the enter
                // and exit animations to apply to this move.
                Intent i = new Intent(act, RegisterScreen.class);
                startActivity(i);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        termsButton = findViewById(R.id.termsbutton);
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenRouter.routeScreen(act, 0L, TermsScreen.class, false);
            }
        });

        loginButton = findViewById(R.id.mainloginbutton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The User is built from the raw field text, with no trimming or empty check here,
                // and is sent with an id of 0L.
                User u = new User();
                TextView email = findViewById(R.id.emaillogfield);
                TextView password = findViewById(R.id.passworlogfield);

                u.setEmail(email.getText().toString());
                u.setPassword(password.getText().toString());

                UserManager.login(act, u, 0L, progressDialog);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results are forwarded before the default handling.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The tracker starts tracking when it is built in onCreate.
        fbTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void initOnline() {

    }


    @Override
    public void initOffline() {

    }

}
