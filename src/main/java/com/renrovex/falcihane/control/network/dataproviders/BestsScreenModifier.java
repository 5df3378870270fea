/*
 * Fetches the best-plants ranking for the current access token and fills a ListView, or shows an
 * empty-state text and back button when the server returns an empty list. modifyOnline shows the
 * progress dialog, builds a Retrofit GameInterface and enqueues getBests. The callback runs later
 * and picks one outcome: the list, the empty state, token revalidation, or an error event.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.control.network.rest.GameInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.control.BestsAdapter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BestsScreenModifier {


    public static int tryCount = 0;

    /**
     * Loads the best-plants list asynchronously. The dialog is shown here and dismissed in
     * onResponse or onFailure.
     */
    public static void modifyOnline(Activity act, ProgressDialog progressDialog, ListView list, TextView text, Button geriButton) {


        // A null dialog skips showing. Any exception from show is logged, and the request is still
        // sent.
        if (progressDialog != null) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The token is read once before enqueueing, so a token refreshed while the call is in
        // flight is not used for it.
        String accessToken = SharedPreferenceManager.getAccessToken(act);

        Retrofit retrofit = RetrofitManager.getClient();
        GameInterface gameInterface = retrofit.create(GameInterface.class);

        Call<ResponseData> call = gameInterface.getBests(accessToken, 1);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {


                // isSuccessful covers HTTP 200-299. The app-level result code inside the body is
                // then checked separately against AppData.SUCCESS.
                if (response.isSuccessful()) {

                    try {

                        // A null body throws here and lands in the catch below, which logs it and
                        // raises the generic error event.
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            List<Plant> bestPlants = response.body().getBestPlants();
                            // Only a non-null empty list shows the empty state; a null list goes
                            // to the adapter just like a filled one. The empty state hides the
                            // list, and nothing here makes it visible again.
                            if (bestPlants != null && bestPlants.isEmpty()) {
                                text.setVisibility(View.VISIBLE);
                                geriButton.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                            } else {
                                // The adapter gets both the ranking and the user's own plants,
                                // taken from the same response body.
                                BestsAdapter adapter = new BestsAdapter(act, bestPlants, response.body().getMyPlants());
                                list.setAdapter(adapter);
                            }

                        } else {
                            System.out.println("***BESTSCREEN SCREEN HATA : " + response.body().getResultCode());
                            new EventManager().error(act);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        new EventManager().error(act);

                    }

                } else {

                    // On a 401, validateAccessToken is called with true and no callback, in place
                    // of the generic error event.
                    if (response.code() == 401) {

                        UserManager.validateAccessToken(act,true,null);

                    } else {

                        new EventManager().error(act);

                    }

                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every response, whatever its outcome. The try keeps a null dialog or
                // a failing dismiss from throwing out of the callback.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();

                // Transport or response-processing failures raise fallarimYenilenemedi rather than
                // the generic error event.
                new EventManager().fallarimYenilenemedi(act);

                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
