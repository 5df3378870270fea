/*
 * Sends coin-related requests for the signed-in user to the server and reacts to the result on
 * screen. Three flows are covered: claiming a reward, recording in-app billing purchases, and
 * spending "core" balance on a scenario. Each flow reads the access token from
 * SharedPreferenceManager, optionally shows the caller's ProgressDialog, and enqueues a Retrofit
 * call. The callback then shows a dialog or toast, updates stored values, and dismisses the dialog
 * on every path. The purchase and core flows rebuild the screen only when the Activity is a
 * DrawerRoot.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.CoinInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.BuyCoinScreen;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoinManager {

    /**
     * Asks the server to grant a reward and reports the outcome. progressDialog may be null, and
     * the dialog is then skipped. Unlike the purchase flows, this call uses the default client
     * from getClient() and shows the dialog without checking isShowing first.
     */
    public static void getReward(Activity act, ProgressDialog progressDialog){


        CoinInterface ci = RetrofitManager.getClient().create(CoinInterface.class);
        String accesToken = SharedPreferenceManager.getAccessToken(act);

        if(progressDialog!=null){
            progressDialog.show();
        }


        System.out.println("*****STARTED !!");
        // Enqueue returns at once. Retrofit on Android runs onResponse and onFailure on the main
        // thread, so the callbacks can show dialogs on act.
        ci.reward(accesToken).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()){

                    // The daily rewarded count is stored only when it is non-null and non-zero. A
                    // response with 0 leaves both the saved preference and
                    // AppData.todaysRewardedTry at their earlier values.
                    if(response.body().getDailyRewardedCount()!=null && response.body().getDailyRewardedCount()!=0 ){
                        SharedPreferenceManager.setRewardedAdShowCount(act, response.body().getDailyRewardedCount());
                        AppData.todaysRewardedTry = response.body().getDailyRewardedCount();
                    }

                    // Only DAILY_LIMIT_EXCEEDED and SUCCESS produce a message. Any other result
                    // code, or a non-2xx response, ends silently apart from closing the dialog.
                    if(response.body().getResultCode() == AppData.DAILY_LIMIT_EXCEEDED ){
                        new EventManager().customAlertBox(act, act.getString(R.string.error), act.getString(R.string.daily_limit_exceed));
                    }else if(response.body().getResultCode() == AppData.SUCCESS){
                        // If the alert box throws, for example because act can no longer host a
                        // dialog, the same success text is shown as a toast instead.
                        try{
                            new EventManager().customAlertBox(act,act.getString(R.string.success),act.getString(R.string.credit_added));
                        }catch (Exception e){
                            e.printStackTrace();
                            new EventManager().toast(act,act.getResources().getString(R.string.credit_added));
                        }
                    }

                }
                // Dismissal runs after every HTTP response, successful or not, and is wrapped so
                // that an exception from it does not escape the callback.
                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A transport failure only logs the error and closes the dialog; the user sees no
                // message.
                System.out.println("( TEST ) FAILURE " + t.toString());
                t.printStackTrace();
                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Public entry point for recording billing purchases. It hands the arguments straight to
     * buyProcess.
     */
    public static void buyCoin(Activity act, int eventType, List<Purchase> purchaseList, ProgressDialog progressDialog){

        buyProcess(act, eventType,purchaseList,progressDialog);

    }

    /**
     * Public entry point for buying with the core balance. It hands the arguments straight to
     * buyProcessWithCore.
     */
    public static void buyCoinWithCore(Activity act, int scenarioId, ProgressDialog progressDialog){
        buyProcessWithCore(act, scenarioId, progressDialog);
    }

    private static void buyProcess(Activity act, int eventType, List<Purchase> purchaseList, ProgressDialog progressDialog){

        // This flow builds its client from AppData.API_URL, while the other two flows call
        // getClient() with no argument.
        CoinInterface ci = RetrofitManager.getClient(AppData.API_URL).create(CoinInterface.class);
        String accesToken = SharedPreferenceManager.getAccessToken(act);


        // The dialog is shown only when it is not already visible, so a caller that opened it
        // earlier is not affected. An exception while showing is ignored and the request is still
        // sent.
        if(progressDialog!=null){
            try {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }catch (Exception e){

            }
        }

        // Sends the event type together with the full purchase list in a single request.
        ci.buy(accesToken,eventType,purchaseList).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()){
                    try {
                        if(response.body().getResultCode() == AppData.SUCCESS ){

                            // The success handling needs a DrawerRoot. For any other Activity, a
                            // SUCCESS result shows no message, and the retry marker is cleared
                            // only by the later call.
                            if(act instanceof DrawerRoot){

                                ((DrawerRoot) act).clearLastRunTime();
                                ((DrawerRoot) act).buildScreen();


                                // For the two no-ads event types, the success text differs, and
                                // the screen swaps its no-ads purchase area for its usage area.
                                if(eventType == AppData.EVENT_TYPE_REKLAMSIZ_1 || eventType == AppData.EVENT_TYPE_REKLAMSIZ_3 ){
                                    new EventManager().alertbox(act,"İşlem Tamam!", act.getString(R.string.ad_success) );

                                    // The cast to BuyCoinScreen throws ClassCastException when act
                                    // is a different DrawerRoot. The catch keeps the rest of the
                                    // success path running.
                                    try{
                                        ((BuyCoinScreen)act).getNoAdsUsageArea().setVisibility(View.VISIBLE);
                                        ((BuyCoinScreen) act).getNoadsarea().setVisibility(View.GONE);


                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }



                                }else{
                                    new EventManager().alertbox(act,"İşlem Tamam!", act.getString(R.string.coin_success) );
                                }

                                SharedPreferenceManager.removeRetryCoin(act);

                            }

                        }else{
                            Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                    // The retry marker is removed after any 2xx response, including a non-SUCCESS
                    // result code or an exception above. It is kept only when the HTTP call itself
                    // fails or returns an error status.
                    SharedPreferenceManager.removeRetryCoin(act);


                }else {
                    Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();
                }

                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                // On a transport failure, the access token is validated with the boolean set to
                // true before the network error is shown.
                UserManager.validateAccessToken(act, true, null);

                new EventManager().errorNetwork(act);

                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Spends the user's core balance on the given scenarioId. This flow has no billing data, and
     * on a transport failure it does not revalidate the token.
     */
    private static void buyProcessWithCore(Activity act, int scenarioId, ProgressDialog progressDialog){


        CoinInterface ci = RetrofitManager.getClient().create(CoinInterface.class);
        String accesToken = SharedPreferenceManager.getAccessToken(act);


        if(progressDialog!=null){
            try {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }catch (Exception e){

            }
        }

        ci.buyWithCore(accesToken,scenarioId).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()){
                    try {
                        if(response.body().getResultCode() == AppData.SUCCESS ){

                            // The product count from the response is saved before buildScreen
                            // runs, so the rebuilt screen reads the new value.
                            if(act instanceof DrawerRoot){
                                int newProductCount = response.body().getUserProductCount();
                                SharedPreferenceManager.setUserProductCount(act,newProductCount);

                                ((DrawerRoot) act).buildScreen();
                                Toast.makeText(act.getApplicationContext(),act.getString(R.string.coin_success),Toast.LENGTH_SHORT).show();
                            }

                        }else if(response.body().getResultCode()==AppData.NOT_ENOUGH_CORE ){
                            // A NOT_ENOUGH_CORE result gets its own alert. Any other non-SUCCESS
                            // code gets the generic error toast.
                            new EventManager().customAlertBox(act, act.getString(R.string.error), act.getString(R.string.not_enough_core));
                        }
                        else{
                            Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();

                        }
                    }catch (Exception e){
                        Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }


                    // As in buyProcess, the retry marker is cleared after any 2xx response,
                    // whatever the result code.
                    SharedPreferenceManager.removeRetryCoin(act);


                }else {
                    Toast.makeText(act.getApplicationContext(),act.getString(R.string.error_happened),Toast.LENGTH_SHORT).show();
                }

                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();

                // Only a network error message is shown here, followed by closing the dialog.
                new EventManager().errorNetwork(act);

                try {
                    if (progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });


    }

}
