/*
 * Asks the server for a niyet and shows it, coordinating with a shake-driven flow through two
 * static flags in AppData. isShakingOnProgress is reset to false at the end of every callback.
 * isShakingEnabled is set back to true on a not-enough-coin result, on any response outside 2xx
 * and on a transport failure, but not when the niyet was ordered.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.FalInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NiyetManager {


    /**
     * statusLabel is written only when the user lacks coins. The other views change only when the
     * niyet was ordered.
     */
    public static void getNiyet(final Activity act, final ProgressDialog pd, final TextView statusLabel, final TextView niyetLabel,
                                final LinearLayout niyetLayout, final LinearLayout basladaha,
                                final Button krediDoldurButton){

        FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
        String token = SharedPreferenceManager.getAccessToken(act);

        falInterface.getNiyet(token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {

                        // The two result-code checks are independent ifs. Any other code leaves
                        // the views unchanged and only resets isShakingOnProgress.
                        if(response.body().getResultCode() == AppData.NIYET_ORDERED_SUCCESSFULLY){

                            // If any link in getFalData().getNiyet().getText() is null, the
                            // exception reaches the catch and the generic error is shown.
                            niyetLabel.setText(response.body().getFalData().getNiyet().getText());
                            niyetLayout.setVisibility(View.VISIBLE);
                            krediDoldurButton.setVisibility(View.GONE);
                            basladaha.setVisibility(View.GONE);
                        }

                        if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                            AppData.isShakingEnabled = true;
                            statusLabel.setText(act.getString(R.string.not_enough_credit_text_niyet));
                        }

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                } else {
                    // Any HTTP code outside 2xx re-enables shaking. A 401 is passed to
                    // validateAccessToken with false, whereas the other managers pass true.
                    System.out.println("***FAILURE ELSE HATA " + response.code());
                    AppData.isShakingEnabled = true;
                    if(response.code()==401){
                        UserManager.validateAccessToken(act,false,null);
                    }
                }

                // This runs after both branches and after the catch, so the in-progress flag
                // clears whatever the response was.
                AppData.isShakingOnProgress = false;
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // On a transport failure, both flags are reset so that shaking can start a new
                // request.
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act);
                AppData.isShakingOnProgress = false;
                AppData.isShakingEnabled = true;
            }
        });

    }
}
