/*
 * A store screen that sells coin packs, diamond packs and no-ads packs through Google Play in-app
 * billing. When the screen is created, it fills each price label and sets each pack button to
 * record an event type in triggedType and then start a purchase for a product id through
 * BillingManager. BillingManager reports purchases back to its listener. For each token the
 * manager has not queued, the listener passes the purchase to CoinManager.buyCoin with
 * triggedType, at most once per 3 seconds, and then consumes it. triggedType is shared state,
 * written on tap and read when a result arrives, so a tap must come before its result. The
 * two-argument onPurchasesUpdated is a second result path: it skips tokens it has already seen,
 * saves retry data, credits the purchase and re-enables the packs.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.billing.BillingManager;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.CoinRetryData;
import com.renrovex.falcihane.control.network.dataproviders.BuyCoinScreenModifier;
import com.renrovex.falcihane.control.network.managers.CoinManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.ads.NoAdsManager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * ScreenBuilder supplies the initOffline/initOnline hooks, and PurchasesUpdatedListener supplies
 * the two-argument onPurchasesUpdated callback.
 */
public class BuyCoinScreen extends DrawerRoot implements ScreenBuilder, PurchasesUpdatedListener {
    LinearLayout firstPack;
    LinearLayout secondPack;
    LinearLayout thirdPack;
    LinearLayout forthPack;
    LinearLayout dfirstPack;
    LinearLayout dsecondPack;
    LinearLayout dthirdPack;
    LinearLayout dforthPack;
    LinearLayout noads1;
    LinearLayout noads2;
    LinearLayout noadsarea;
    TextView noAdsUsageArea;
    private BillingClient mBillingClient;
    ProgressDialog progressDialog;
    Activity act = null;
    ServiceConnection mServiceConn;
    /**
     * Holds the event type of the last tapped pack. It stays null until the first tap, and while
     * it is null the two-argument onPurchasesUpdated credits nothing.
     */
    public Integer triggedType;



    /**
     * Epoch milliseconds of the last buyCoin call made from the BillingManager listener. It starts
     * at 0, so the first purchase always passes the 3000 ms check.
     */
    Long lastBuyRequest = 0l;
    BillingManager billingManager;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureDrawer(R.layout.buycoinscreen, "");


        act = this;

        // Clears the shared token set each time the screen is created, so the duplicate check in
        // onPurchasesUpdated only covers tokens seen since this creation.
        AppData.purchaseTokens = new HashSet<>();

        progressDialog = new ProgressDialog(this);

        // Each offer label's text contains an "@cost" placeholder that is swapped for the matching
        // price from AppData. A missing view throws and skips the rest of this block. For example,
        // if offer2 is absent, offer3, offer4 and both no-ads labels keep the placeholder.
        try {
            TextView offer = (TextView) findViewById(R.id.offer1);
            offer.setText(offer.getText().toString().replaceAll("@cost", AppData.ITEM_1));

            TextView offer2 = (TextView) findViewById(R.id.offer2);
            offer2.setText(offer2.getText().toString().replaceAll("@cost", AppData.ITEM_2));

            TextView offer3 = (TextView) findViewById(R.id.offer3);
            offer3.setText(offer3.getText().toString().replaceAll("@cost", AppData.ITEM_3));

            TextView offer4 = (TextView) findViewById(R.id.offer4);
            offer4.setText(offer4.getText().toString().replaceAll("@cost", AppData.ITEM_4));

            TextView noads1field = (TextView) findViewById(R.id.noads1);
            noads1field.setText(noads1field.getText().toString().replaceAll("@cost", AppData.NO_AD1));

            TextView noads2field = (TextView) findViewById(R.id.noads2);
            noads2field.setText(noads2field.getText().toString().replaceAll("@cost", AppData.NO_AD2));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The diamond labels have their own try block, so a failure among the coin labels does not
        // stop these from being filled.
        try {
            TextView offer = (TextView) findViewById(R.id.doffer1);
            offer.setText(offer.getText().toString().replaceAll("@cost", AppData.DITEM_1));

            TextView offer2 = (TextView) findViewById(R.id.doffer2);
            offer2.setText(offer2.getText().toString().replaceAll("@cost", AppData.DITEM_2));

            TextView offer3 = (TextView) findViewById(R.id.doffer3);
            offer3.setText(offer3.getText().toString().replaceAll("@cost", AppData.DITEM_3));

            TextView offer4 = (TextView) findViewById(R.id.doffer4);
            offer4.setText(offer4.getText().toString().replaceAll("@cost", AppData.DITEM_4));

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Every pack button follows the same order: closeThemAll, set triggedType, then
        // buyProduct. triggedType has to be set before the flow starts because the purchase
        // callback reads it later.
        firstPack = (LinearLayout) findViewById(R.id.firstPackButton);
        firstPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_ALTIN_1;
                buyProduct("1_coin");

            }
        });


        secondPack = (LinearLayout) findViewById(R.id.secondPackButton);
        secondPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_ALTIN_3;
                buyProduct("3_coin");

            }
        });


        thirdPack = (LinearLayout) findViewById(R.id.thirdPackButton);
        thirdPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_ALTIN_5;
                buyProduct("5_coin");

            }
        });


        forthPack = (LinearLayout) findViewById(R.id.forthPackButton);
        forthPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_ALTIN_10;
                buyProduct("10_coin");            
            }
        });



        dfirstPack = (LinearLayout) findViewById(R.id.dfirstPackButton);
        dfirstPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_DIAMOND_100;
                buyProduct("100_diamond");
            }
        });


        dsecondPack = (LinearLayout) findViewById(R.id.dsecondPackButton);
        dsecondPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_DIAMOND_150;
                buyProduct("150_diamond");
            }
        });


        dthirdPack = (LinearLayout) findViewById(R.id.dthirdPackButton);
        dthirdPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_DIAMOND_200;
                buyProduct("200_diamond");
            }
        });


        dforthPack = (LinearLayout) findViewById(R.id.dforthPackButton);
        dforthPack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_DIAMOND_400;
                buyProduct("400_diamond");
            }
        });



        // Both no-ads buttons record the same event type while buying different product ids, so
        // triggedType alone does not show which no-ads product was bought.
        noads1 = (LinearLayout) findViewById(R.id.noAdsButton1);
        noads1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_REKLAMSIZ_1;
                buyProduct("noads1");
            }
        });



        noads2 = (LinearLayout) findViewById(R.id.noAdsButton2);
        noads2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeThemAll();
                triggedType = AppData.EVENT_TYPE_REKLAMSIZ_1;
                buyProduct("noads2");
            }
        });

        noadsarea = (LinearLayout) findViewById(R.id.noadsarea);
        noAdsUsageArea = (TextView) findViewById(R.id.noads_usage_text);

        // If NoAdsManager reports the user already has no-ads, the usage text is shown and the
        // purchase area is hidden. Otherwise the layout's default visibility stays.
        if (NoAdsManager.noAds(getUser_2())) {
            try {
                noAdsUsageArea.setVisibility(View.VISIBLE);
                noadsarea.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        Button rewardbutton = (Button) findViewById(R.id.rewardbutton);

        rewardbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AppData.onlyAdmobNew decides which earn screen the reward button opens.
                if (AppData.onlyAdmobNew){

                    ScreenRouter.routeScreen(act,0L, EarnScreen.class, false);
                }else {
                    ScreenRouter.routeScreen(act,0L, EarnScreenOther.class, false);
                }

            }
        });

        // Created after all buttons are set up. Its listener receives the setup, consume and
        // purchase callbacks that BillingManager raises.
        billingManager = new BillingManager(act, new BillingManager.BillingUpdatesListener() {
            @Override
            public void onBillingClientSetupFinished() {
                System.out.println("*********SETUP OK");
            }

            @Override
            public void onConsumeFinished(String token, int result) {
                // A result of 0 counts as a successful consume. Any other value is reported
                // through UserManager.err with the stored user's id and name, along with the
                // token.
                if(result==0){
                    System.out.println("***CONSUMED SUCCESSFULY - RESULT : "+result+" Purchase Token : "+token);
                }else {
                    User user = SharedPreferenceManager.getUser(act);

                    String errStr = "***BILLING EROR - User: " + user.getId()+" - "+user.getName()+ " CONSUMED ERROR - RESULT: "+result+" Purchase Token : "+token;
                    UserManager.err(act, errStr);
                    System.out.println("***CONSUMED ERROR - RESULT: "+result+" Purchase Token : "+token);
                }
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {

                System.out.println("*********PURCHASE UPDATED!");

                // Each purchase is handled on its own. If BillingManager already queued its token,
                // crediting is skipped. Otherwise the purchase goes into a one-element list for
                // buyCoin.
                for(Purchase p : purchases){

                    try {
                        if(!billingManager.isQueued(p.getPurchaseToken())) {
                            System.out.println("***PURCHASE GELDI: "+p.getOrderId());
                            ArrayList<Purchase> purchases1 = new ArrayList<>();
                            purchases1.add(p);
                            // ignore repeated buy requests within 3 seconds
                            if(System.currentTimeMillis() - lastBuyRequest > 3000L) {
                                // Worked example: if lastBuyRequest is 10000 and a purchase
                                // arrives at 11500, the difference of 1500 is not above 3000, so
                                // buyCoin is skipped. One arriving at 13001 passes and sets
                                // lastBuyRequest to its time.
                                CoinManager.buyCoin(act, triggedType, purchases1, progressDialog);
                                lastBuyRequest = System.currentTimeMillis();
                            }

                        }

                        // Consumes every purchase, whether it was queued or whether buyCoin ran.
                        // For "inapp" products, consuming lets the same pack be bought again.
                        billingManager.consumeAsync(p.getPurchaseToken());
                    }catch (Exception e){
                        e.printStackTrace();
                        new EventManager().errorNetwork(act, e);
                    }
                    }

            }
        });


    }

    /**
     * These accessors let other classes read or replace the no-ads views. A view set here has none
     * of the click listeners that onCreate attaches to the views it found.
     */
    public LinearLayout getNoadsarea() {
        return noadsarea;
    }

    public void setNoadsarea(LinearLayout noadsarea) {
        this.noadsarea = noadsarea;
    }

    public LinearLayout getNoads1() {
        return noads1;
    }

    public void setNoads1(LinearLayout noads1) {
        this.noads1 = noads1;
    }

    public LinearLayout getNoads2() {
        return noads2;
    }

    public void setNoads2(LinearLayout noads2) {
        this.noads2 = noads2;
    }

    public TextView getNoAdsUsageArea() {
        return noAdsUsageArea;
    }

    public void setNoAdsUsageArea(TextView noAdsUsageArea) {
        this.noAdsUsageArea = noAdsUsageArea;
    }

    public void closeThemAll() {

    }

    /**
     * Re-enables only the first three coin packs. An exception, such as a field that is still
     * null, is printed and the rest are skipped.
     */
    public void openThemAll() {
        try {
            firstPack.setClickable(true);
            firstPack.setEnabled(true);

            secondPack.setClickable(true);
            secondPack.setEnabled(true);

            thirdPack.setClickable(true);
            thirdPack.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




        /**
         * Starts an "inapp" purchase for the given product id. The outcome comes back later
         * through a purchase callback, not from this call.
         */
        private void buyProduct(String sku) {

        billingManager.initiatePurchaseFlow(sku, "inapp");

    }

    /**
     * Fills the coin and diamond counters without a network connection, through
     * BuyCoinScreenModifier.
     */
    @Override
    public void initOffline() {
        BuyCoinScreenModifier.modifyOffline(this, (TextView) findViewById(R.id.coinField), (TextView) findViewById(R.id.diamondField));
        System.out.println("( INIT ) OFFLINE CALLED");
    }

    /**
     * Same two fields as initOffline, but filled by the online variant of the modifier.
     */
    @Override
    public void initOnline() {
        System.out.println("( INIT ) ONLINE MODIFY");
        BuyCoinScreenModifier.modifyOnline(this, (TextView) findViewById(R.id.coinField), (TextView) findViewById(R.id.diamondField));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {


        // Credits only when the result is OK, the list is non-null and a pack has been tapped. An
        // OK result that misses either of the other two conditions matches neither branch, so it
        // only re-enables the packs.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases!=null && triggedType!=null){

            for(Purchase p : purchases){

                System.out.println("TOKENS : "+p.getPurchaseToken()+" - "+ JSONManager.generateJSONFromObject(AppData.purchaseTokens));

                // A token already in the shared set goes to the else branch and is logged, so
                // repeated callbacks for the same purchase are not credited twice.
                if(!AppData.purchaseTokens.contains(p.getPurchaseToken())){
                    System.out.println("Purchase Object : "+ JSONManager.generateJSONFromObject(p));
                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(p.getPurchaseToken())
                                    .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        System.out.println("***CONSUMED SUCCESSFULY - RESULT : "+billingResult.getResponseCode()+" Purchase Token : "+purchaseToken);
                    }else {
                        System.out.println("***CONSUMED ERROR - RESULT: "+billingResult.getResponseCode()+" Purchase Token : "+purchaseToken);
                    }
                }
            };

                    // The consume request goes out before the token is recorded and credited. The
                    // consume outcome is only logged by the listener above.
                    mBillingClient.consumeAsync(consumeParams, listener);

                    // The token is recorded right after the consume call, so a callback with the
                    // same token later in this session is ignored.
                    AppData.purchaseTokens.add(p.getPurchaseToken());

                    try{
                        // Retry data is saved before buyCoin runs. It stores the event type and
                        // the whole purchase list, not only p, and any failure to save is printed
                        // without stopping the crediting.
                        CoinRetryData data = new CoinRetryData();
                        data.setEventType(triggedType);
                        data.setPurchaseData(purchases);

                        SharedPreferenceManager.setRetryCoin(act, data);

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // buyCoin receives the whole list each time. Worked example: with two new
                    // tokens in one callback, buyCoin runs twice, each time with both purchases.
                    CoinManager.buyCoin(act, triggedType, purchases, progressDialog);
                }else {
                    System.out.println("***MULTIPLE onPurchasesUpdated ignored ! "+p.getPurchaseToken()+" - "+p.getOrderId());
                }
            }



        } else if(billingResult.getResponseCode() !=BillingClient.BillingResponseCode.USER_CANCELED
                && billingResult.getResponseCode() !=BillingClient.BillingResponseCode.OK) {
            new EventManager().toast(act, "Ödemenizi yapamadık :( Lütfen tekrar deneyin."+ " Kod: " + billingResult.getResponseCode());
        }

        // Runs after every outcome (success, cancel or error), so the packs are re-enabled
        // whatever happened.
        openThemAll();

    }




    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the billing connection that was opened through BillingManager in onCreate.
        billingManager.destroy();


    }

    public void getSkuList() throws RemoteException {
    }


}
