/*
 * Fills the user's reading-history list for one fal type, preferring the list cached through
 * SharedPreferenceManager. modifyOffline uses the cache when present and falls back to
 * modifyOnline only when nothing is stored. modifyOnline calls getMyFals, shows the result and
 * writes it back to that cache, so later offline calls reuse it without a request. Empty results
 * show a text and a button in place of the list.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.control.network.rest.FalInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.SesliFalHistory;
import com.renrovex.falcihane.screens.control.FallarimAdapter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FallarimScreenModifier {


    public static int tryCount = 0;


    public static void modifyOffline(Activity act, ProgressDialog progressDialog, String falType, ListView list, TextView text, Button falbaktirButton) {

        // getFallarimHistory takes no falType, so the same cached list is used whatever type is
        // asked for.
        List<SesliFalHistory> data = SharedPreferenceManager.getFallarimHistory(act);

        // A null result means nothing is cached; the dialog is then shown and the list comes from
        // the server.
        if (data == null) {

            System.out.println("***There is no history. It is modifying online");

            if (progressDialog != null) {
                progressDialog.show();
            }

            modifyOnline(act, progressDialog, falType, list, text, falbaktirButton);

        } else {

            // An empty cached list shows the empty state without contacting the server.
            if (data.isEmpty()) {

                text.setVisibility(View.VISIBLE);
                falbaktirButton.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);

            } else {

                // A non-empty cache is shown as is and is not refreshed here.
                FallarimAdapter adapter = new FallarimAdapter(act, data);
                list.setAdapter(adapter);

            }

        }

    }

    public static void modifyOnline(Activity act, ProgressDialog progressDialog, String falType, ListView list, TextView text, Button falbaktirButton) {

        String accessToken = SharedPreferenceManager.getAccessToken(act);

        Retrofit retrofit = RetrofitManager.getClient(AppData.API_URL);
        FalInterface falInterface = retrofit.create(FalInterface.class);

        Call<ResponseData> call = falInterface.getMyFals(accessToken, falType, "1");

        // The dialog is shown only when not already visible, since modifyOffline may have shown
        // it. Exceptions from show are swallowed without logging.
        if (progressDialog != null) {
            try {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {

            }

        }

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {


                if (response.isSuccessful()) {

                    try {

                        // A null body throws here and is caught below, which raises the generic
                        // error event.
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            List<SesliFalHistory> historyList = response.body().getSesliFalHistoryList();
                            // Only a non-null empty list gets the empty state; a null list goes to
                            // the adapter like a filled one.
                            if (historyList != null && historyList.isEmpty()) {
                                text.setVisibility(View.VISIBLE);
                                falbaktirButton.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                            } else {
                                FallarimAdapter adapter = new FallarimAdapter(act, historyList);
                                list.setAdapter(adapter);
                            }

                            // The list is cached even when empty, so the next modifyOffline shows
                            // the empty state without a request. A non-success result code skips
                            // this line and keeps the old cache.
                            SharedPreferenceManager.setFallarimHistory(act, historyList);

                        } else {
                            System.out.println("***FALLARIM SCREEN HATA : " + response.body().getResultCode());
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
                // Runs after every response. The try keeps a null dialog or a failing dismiss from
                // throwing out of the callback.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();

                // Transport or response-processing failures raise fallarimYenilenemedi and leave
                // the cached history unchanged.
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
