/*
 * Shows a single-option order screen built on the ruyascreen layout, a reduced form of the
 * new-reading screen. It fills the special price placeholder and wires navigation to the coin shop
 * and the reading list. It also wires one order button, which logs a Firebase Analytics
 * select-content event with the stored user's name and id. That button then calls
 * FalManager.checkOrderable with the shared progress dialog and AppData.EVENT_TYPE_SPECIAL_FAL.
 * initOffline and initOnline hand the coin and diamond fields to NewFalScreenModifier, the same
 * helper the new-reading screen uses.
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

public class NewRuyaScreen extends DrawerRoot implements ScreenBuilder {

    /**
     * Lets the anonymous listeners pass this activity to ScreenRouter, FalManager and
     * SharedPreferenceManager.
     */
    Activity act = null;
    ProgressDialog progressDialog;
    LinearLayout sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.ruyascreen, "");

        act = this;

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        // Only the special price label is filled here, and its @cost placeholder takes
        // SPECIAL2_FAL_CREDIT, the same price the new-reading screen shows for its special option.
        // A missing view is printed and skipped.
        try {
            TextView costField = (TextView) findViewById(R.id.specialCoinField);
            costField.setText(costField.getText().toString().replaceAll("@cost", AppData.SPECIAL2_FAL_CREDIT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        sw = (LinearLayout) findViewById(R.id.new_fal_screen_layout);

        // Both buy controls route to BuyCoinScreen; there is no earning-menu button on this
        // screen.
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

        Button mainfallarimbutton = (Button) findViewById(R.id.mainfallarimbutton);
        mainfallarimbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act, 0L, FallarimScreen.class, false);
            }
        });

        LinearLayout specialfalbutton = (LinearLayout) findViewById(R.id.specialfalbutton);

        // Sends the same analytics keys and the same event type as the special button on the
        // new-reading screen. checkOrderable therefore gets identical arguments from either screen
        // apart from the activity.
        specialfalbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logging failures, such as from the user lookup, are printed so the order check
                // still runs.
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

        // Uses the same banner constant and ad tag as the new-reading screen, and a failure is
        // printed without interrupting onCreate.
        try {
            setupAds(false, AdmostUtil.BANNER_250, AdmostUtil.TAG_YENI_FAL_EKRANI);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the header views on each call and delegates to NewFalScreenModifier.modifyOffline
     * with the coin and diamond fields.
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
