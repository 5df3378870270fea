/*
 * Loads one reading's detail from the server by history id and fills the screen: four images, the
 * date, the text, and the audio handed to FalManager. modifyOffline calls the cache lookups
 * getFalDetail and isHistoryQuestioned, shows the progress dialog and goes straight on to
 * modifyOnline, so every opening makes a request. On success the detail is also saved through
 * SharedPreferenceManager.setFalDetail. Any failure raises the generic error event, and the dialog
 * is dismissed when the callback ends. Each loadPicasso overload forwards to the four-argument
 * form.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.FalDetailData;
import com.renrovex.falcihane.control.network.managers.FalManager;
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

public class FalDetailScreenModifier {


    /**
     * historyRef must be non-null, because toString is called on it before any request is made.
     */
    public static void modifyOffline(Activity act, ProgressDialog progressDialog, Boolean fromHistory, Integer historyRef, SoundPlayer player,
                                     TextView tvIcerik, TextView tvTarih, ImageView ivKupKapagi, ImageView ivFalciniz,
                                     ImageView ivDigerleri, ImageView ivTorbaDetay) {

        SharedPreferenceManager.getFalDetail(act, historyRef);

        SharedPreferenceManager.isHistoryQuestioned(act, historyRef.toString());

        System.out.println("****DETAILS ONLINE CHECKING");

        progressDialog.show();

        modifyOnline(act, progressDialog, historyRef, player, tvIcerik, tvTarih, ivKupKapagi, ivFalciniz, ivDigerleri, ivTorbaDetay);

    }


    public static void modifyOnline(Activity act, ProgressDialog progressDialog, Integer historyRef, SoundPlayer player,
                                    TextView tvIcerik, TextView tvTarih, ImageView ivKupKapagi, ImageView ivFalciniz,
                                    ImageView ivDigerleri, ImageView ivTorbaDetay) {

        try {
            System.out.println("ONLINE !");

            String accessToken = SharedPreferenceManager.getAccessToken(act);
            int hisRef = 0;

            // Unboxing a null historyRef throws here, inside the outer try. The method then logs
            // the error and returns without sending a request.
            hisRef = historyRef;

            Retrofit retrofit = RetrofitManager.getClient();
            FalInterface falInterface = retrofit.create(FalInterface.class);
            // The id is sent as a decimal string, so 42 becomes "42".
            Call<ResponseData> call = falInterface.getFalDetail(accessToken, hisRef + "");

            progressDialog.show();

            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {


                    if (response.isSuccessful()) {

                        try {
                            // The result code is app-level and separate from the HTTP status. A
                            // null body throws here and is handled by the catch below.
                            if (response.body().getResultCode() == AppData.SUCCESS) {

                                System.out.println("--->" + JSONManager.generateJSONFromObject(response.body().getSesliFalHistory()));


                                // Images are filled unless nopic is explicitly true; a null nopic
                                // counts as having pictures.
                                if (response.body().getSesliFalHistory().getNopic() == null || !response.body().getSesliFalHistory().getNopic()) {


                                    System.out.println("**** PATH : " + response.body().getImages().get(0).getFolderPath());


                                    // The first four entries of getImages map in order to
                                    // ivKupKapagi, ivFalciniz, ivDigerleri and ivTorbaDetay. A
                                    // list with fewer than four entries throws, and the catch
                                    // below raises the error event before the date and text are
                                    // set.
                                    loadPicasso(act, ivKupKapagi, response.body().getImages().get(0).getFolderPath());
                                    loadPicasso(act, ivFalciniz, response.body().getImages().get(1).getFolderPath());
                                    loadPicasso(act, ivDigerleri, response.body().getImages().get(2).getFolderPath());
                                    loadPicasso(act, ivTorbaDetay, response.body().getImages().get(3).getFolderPath());


                                }

                                // Formats intime as two-digit day.month.year followed by 24-hour
                                // hours:minutes.
                                String dateStr = DateUtil.dateToFormattedString(
                                        "dd.MM.yyyy HH:mm",
                                        response.body().getSesliFalHistory().getIntime()
                                );

                                tvTarih.setText(dateStr);

                                tvIcerik.setText(response.body().getFal().getText());

                                // Hands the player, the history id and the fal's intime to
                                // FalManager.downloadFal. This runs before caching, so a throw
                                // here skips the cache write and raises the error event.
                                FalManager.downloadFal(act, player, historyRef, response.body().getFal().getIntime());


                                // Caching has its own try. A failure while building or saving the
                                // snapshot is only logged and does not raise the error event on an
                                // already filled screen.
                                try {

                                    FalDetailData data = new FalDetailData();
                                    data.setDate(response.body().getSesliFalHistory().getIntime());
                                    data.setImages(response.body().getImages());
                                    data.setText(response.body().getFal().getText());
                                    data.setHistoryId(response.body().getSesliFalHistory().getId());
                                    data.setSeen(response.body().getSesliFalHistory().getSeen());
                                    data.setFalId(response.body().getFal().getId());
                                    // A null nopic is stored as false, matching how it was treated
                                    // for the images above.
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
                    // Transport or response-processing failures raise the generic error event,
                    // unlike the list screens, which use fallarimYenilenemedi.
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

            // Only exceptions thrown while building and enqueueing the request land here. Callback
            // errors are handled inside the callback.
            e.printStackTrace();

        }
    }

    /**
     * Sets all four margins only when the view's layout params support margins; otherwise it does
     * nothing. requestLayout makes the new margins apply on the next layout pass.
     */
    private static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Image-id form: forwards with a null url.
     */
    public static void loadPicasso(Activity activity, ImageView iv, Integer imageId){

        loadPicasso(activity, iv, null, imageId);

    }


    /**
     * URL form: forwards with a null image id.
     */
    public static void loadPicasso(Activity activity, ImageView iv, String url){

        loadPicasso(activity, iv, url, null);

    }


    // Image loading is disabled; this does nothing.
    public static void loadPicasso(Activity activity, ImageView iv, String url, Integer imageId){
    }


}
