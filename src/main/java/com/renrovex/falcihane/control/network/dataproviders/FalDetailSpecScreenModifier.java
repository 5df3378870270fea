/*
 * Loads a special reading's detail by history id and fills only the date and text views, taking
 * the text from getSpecialFal().getBody(). modifyOffline calls the cache lookups, shows the dialog
 * and always continues to modifyOnline, so each opening reaches the server. A successful response
 * is saved through SharedPreferenceManager.setFalDetail with the special fal's id. Errors raise
 * the generic error event, and the dialog is dismissed when the callback finishes.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.FalDetailData;
import com.renrovex.falcihane.control.network.rest.FalInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FalDetailSpecScreenModifier {


    /**
     * historyRef must be non-null, because toString is called on it before any request is made.
     */
    public static void modifyOffline(Activity act, ProgressDialog progressDialog, Boolean fromHistory, Integer historyRef, SoundPlayer player,
                                     TextView tvIcerik, TextView tvTarih) {

        SharedPreferenceManager.getFalDetail(act, historyRef);

        SharedPreferenceManager.isHistoryQuestioned(act, historyRef.toString());

        System.out.println("****DETAILS ONLINE CHECKING");

        progressDialog.show();

        modifyOnline(act, progressDialog, historyRef, player, tvIcerik, tvTarih);

    }


    public static void modifyOnline(Activity act, ProgressDialog progressDialog, Integer historyRef, SoundPlayer player,
                                    TextView tvIcerik, TextView tvTarih) {

        try {
            System.out.println("ONLINE !");

            String accessToken = SharedPreferenceManager.getAccessToken(act);
            int hisRef = 0;

            // Unboxing a null historyRef throws inside the outer try. The method then logs the
            // error and returns without sending a request.
            hisRef = historyRef;

            // The base URL is passed explicitly as AppData.API_URL.
            Retrofit retrofit = RetrofitManager.getClient(AppData.API_URL);
            FalInterface falInterface = retrofit.create(FalInterface.class);
            Call<ResponseData> call = falInterface.getFalDetail(accessToken, hisRef + "");

            progressDialog.show();

            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {


                    if (response.isSuccessful()) {

                        try {
                            // The app-level result code is checked separately from the HTTP
                            // status. A null body or a null nested object throws into the catch
                            // below, which raises the error event.
                            if (response.body().getResultCode() == AppData.SUCCESS) {

                                System.out.println("--->" + JSONManager.generateJSONFromObject(response.body().getSesliFalHistory()));


                                // Formats intime as two-digit day.month.year followed by 24-hour
                                // hours:minutes.
                                String dateStr = DateUtil.dateToFormattedString(
                                        "dd.MM.yyyy HH:mm",
                                        response.body().getSesliFalHistory().getIntime()
                                );

                                tvTarih.setText(dateStr);

                                // Only the special fal's body is shown. No images are loaded, and
                                // nothing is passed to FalManager here.
                                tvIcerik.setText(response.body().getSpecialFal().getBody());


                                // Caching has its own try, so a failure while saving is only
                                // logged and the already filled views stay as they are.
                                try {

                                    FalDetailData data = new FalDetailData();
                                    data.setDate(response.body().getSesliFalHistory().getIntime());
                                    // The response's images are still copied into the cached
                                    // snapshot, even though this screen shows none.
                                    data.setImages(response.body().getImages());
                                    data.setText(response.body().getSpecialFal().getBody());
                                    data.setHistoryId(response.body().getSesliFalHistory().getId());
                                    data.setSeen(response.body().getSesliFalHistory().getSeen());
                                    // falId is taken from the special fal, so the cached entry
                                    // carries that id.
                                    data.setFalId(response.body().getSpecialFal().getId());
                                    data.setNoPic(response.body().getSesliFalHistory().getNopic() == null ? false : response.body().getSesliFalHistory().getNopic());

                                    SharedPreferenceManager.setFalDetail(act, data);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                System.out.println("***FALDETAIL NOT SUCCESS");
                                new EventManager().error(act);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("***FALDETAIL HATA");
                            new EventManager().error(act);
                        }

                    } else {
                        System.out.println("***FALDETAIL RESPONSE NOT SUCCESS");
                        new EventManager().error(act);
                    }
                    // Runs after every onResponse branch. The try keeps a dismiss failure from
                    // escaping the callback.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    // Transport or response-processing failures raise the generic error event and
                    // dismiss the dialog.
                    t.printStackTrace();
                    new EventManager().error(act);
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ef) {
                        ef.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {

            // Only exceptions thrown while building and enqueueing the request land here.
            e.printStackTrace();

        }
    }

    /**
     * Sets all four margins only when the layout params support margins; otherwise it does
     * nothing. requestLayout applies the new margins on the next layout pass.
     */
    private static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }


}
