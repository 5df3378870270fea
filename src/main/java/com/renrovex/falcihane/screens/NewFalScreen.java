/*
 * Shows the screen for ordering a new reading. It fills price placeholders in the layout and wires
 * navigation buttons to the coin shop, the earning menu and the reading list. It also wires one
 * order button per reading type. Each order button first logs a Firebase Analytics select-content
 * event carrying the stored user's name and id. It then hands the activity, the shared progress
 * dialog and an AppData event type to FalManager.checkOrderable. The zabla button is wired only
 * when AppData.zablaOn is set and is hidden otherwise, while initOffline and initOnline pass the
 * coin and diamond fields to NewFalScreenModifier.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.dataproviders.NewFalScreenModifier;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.google.firebase.analytics.FirebaseAnalytics;

public class NewFalScreen extends DrawerRoot implements ScreenBuilder {

    /**
     * Kept so the anonymous click listeners can pass this activity to ScreenRouter, FalManager and
     * SharedPreferenceManager.
     */
    Activity act = null;
    /**
     * Created once in onCreate and passed to every checkOrderable call, so all order buttons share
     * the same dialog instance.
     */
    ProgressDialog progressDialog;
    LinearLayout sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.newfalscreen, "");

        act = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");
        // Each price label carries an @cost placeholder in its layout text, and replaceAll swaps
        // in the credit string, so a label reading "@cost coin" with a credit of "25" would read
        // "25 coin". Each label has its own try block, so a missing view (findViewById returning
        // null) skips only that label and the rest of onCreate still runs.
        try {
            TextView costField = (TextView) findViewById(R.id.premiumCoinField);
            costField.setText(costField.getText().toString().replaceAll("@cost", AppData.BEKLEMESIZ_FAL_CREDIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView costField = (TextView) findViewById(R.id.zablaCoinField);
            costField.setText(costField.getText().toString().replaceAll("@cost", AppData.SPECIAL1_FAL_CREDIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TextView costField = (TextView) findViewById(R.id.specialCoinField);
            costField.setText(costField.getText().toString().replaceAll("@cost", AppData.SPECIAL2_FAL_CREDIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        sw = (LinearLayout) findViewById(R.id.new_fal_screen_layout);

        // The layout area and the separate button both open BuyCoinScreen.
        LinearLayout buycoinbutton = (LinearLayout) findViewById(R.id.buycoinbutton);
        buycoinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act, 0L, BuyCoinScreen.class, false);
            }
        });

        Button buycoinbutton2 = (Button) findViewById(R.id.buycoinbutton2);
        buycoinbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act, 0L, BuyCoinScreen.class, false);
            }
        });

        Button rewardbutton = (Button) findViewById(R.id.rewardbutton);
        rewardbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act, 0L, EarnMenuScreen.class, false);
            }
        });

        Button mainfallarimbutton = (Button) findViewById(R.id.mainfallarimbutton);
        mainfallarimbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act, 0L, FallarimScreen.class, false);
            }
        });

        LinearLayout standartfalbutton = (LinearLayout) findViewById(R.id.standardfalbutton);
        LinearLayout premiumfalbutton = (LinearLayout) findViewById(R.id.premiumfalbutton);
        LinearLayout zablafalbutton = (LinearLayout) findViewById(R.id.zablafalbutton);
        LinearLayout specialfalbutton = (LinearLayout) findViewById(R.id.specialfalbutton);

        // Analytics logging sits in its own try block, so a failure there, for example from the
        // user lookup, is only printed and the order check below still runs.
        standartfalbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    User u = SharedPreferenceManager.getUser(act);
                    bundle.putString("NormalFalTiklayan_ad", u.getName());
                    bundle.putString("NormalFalTiklayan_id", u.getId() + "");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The event type is all that distinguishes the order buttons for FalManager:
                // STANDARD here, then PAID_NOWAIT, SPECIAL_FAL and SPECIAL1 below.
                FalManager.checkOrderable(act, progressDialog, AppData.EVENT_TYPE_STANDARD);
            }
        });

        premiumfalbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    User u = SharedPreferenceManager.getUser(act);
                    bundle.putString("BeklemesizFalTiklayan_ad", u.getName());
                    bundle.putString("BeklemesizFalTiklayan_id", u.getId() + "");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FalManager.checkOrderable(act, progressDialog, AppData.EVENT_TYPE_PAID_NOWAIT);
            }
        });

        // The logged bundle uses the same keys as the premium button; only the event type passed
        // to checkOrderable differs.
        specialfalbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Bundle bundle = new Bundle();
                    User u = SharedPreferenceManager.getUser(act);
                    bundle.putString("BeklemesizFalTiklayan_ad", u.getName());
                    bundle.putString("BeklemesizFalTiklayan_id", u.getId() + "");
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FalManager.checkOrderable(act, progressDialog, AppData.EVENT_TYPE_SPECIAL_FAL);
            }
        });

        // With zablaOn false the button gets no listener and is set to GONE, so it takes no space
        // in the layout.
        if (AppData.zablaOn)
            zablafalbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Bundle bundle = new Bundle();
                        User u = SharedPreferenceManager.getUser(act);
                        bundle.putString("zablaFalTiklayan_ad", u.getName());
                        bundle.putString("zablaFalTiklayan_id", u.getId() + "");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FalManager.checkOrderable(act, progressDialog, AppData.EVENT_TYPE_SPECIAL1);
                }
            });
        else {
            zablafalbutton.setVisibility(View.GONE);
        }

        // Ad setup failures are printed and do not stop the screen from opening.
        try {
            setupAds(false, AdmostUtil.BANNER_250, AdmostUtil.TAG_YENI_FAL_EKRANI);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the header views on every call and hands the coin and diamond fields to
     * NewFalScreenModifier.modifyOffline.
     */
    @Override
    public void initOffline() {
        TextView coinField = (TextView) findViewById(R.id.coinField);
        TextView userNameField = (TextView) findViewById(R.id.loginNameField);
        TextView diamondField = (TextView) findViewById(R.id.diamondField);
        NewFalScreenModifier.modifyOffline(this, coinField, diamondField);
        System.out.println("( INIT ) OFFLINE CALLED");
    }

    /**
     * Online counterpart of initOffline, delegating to modifyOnline with the same two fields.
     */
    @Override
    public void initOnline() {
        System.out.println("( INIT ) ONLINE MODIFY");
        TextView coinField = (TextView) findViewById(R.id.coinField);
        TextView userNameField = (TextView) findViewById(R.id.loginNameField);
        TextView diamondField = (TextView) findViewById(R.id.diamondField);
        NewFalScreenModifier.modifyOnline(this, coinField, diamondField);
    }
}
