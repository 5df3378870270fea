/*
 * Loads the user's inbox from the server and either fills the given list view with it or shows the
 * empty-state text and the geriButton in its place. modifyOnline shows the progress dialog, reads
 * the stored access token, and sends getInbox asynchronously through the shared Retrofit client.
 * All view changes happen in the callback. A 401 response is passed to
 * UserManager.validateAccessToken, while other failures go to EventManager.error. Each callback
 * path ends by trying to dismiss the dialog.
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
import com.renrovex.falcihane.control.network.rest.UserInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.InboxItem;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.control.InboxAdapter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class InboxScreenModifier {

    public static int tryCount;

    public static void modifyOnline(final Activity act, final ProgressDialog progressDialog,
                                    final String title,
                                    final ListView list, final TextView text, final Button geriButton) {

        // Any exception from showing the dialog is only logged, so the request is still sent.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        String accessToken = SharedPreferenceManager.getAccessToken(act);


        Retrofit retrofit = RetrofitManager.getClient();

        UserInterface ui = retrofit.create(UserInterface.class);


        // The token is sent exactly as SharedPreferenceManager returns it, with no check here.
        Call<ResponseData> call = ui.getInbox(accessToken, "1");

        // enqueue runs the call off the calling thread, and Retrofit on Android delivers these
        // callbacks on the main thread, which lets the views be changed directly.
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if (response.isSuccessful()){
                    try {
                        // A successful HTTP response can still have a null body; the resulting
                        // exception is caught below and reported like a failing result code.
                        if (response.body().getResultCode() == AppData.SUCCESS){
                            List<InboxItem> inboxItemList = response.body().getInboxItemList();

                            // Only a non-null empty list switches to the empty-state views. A null
                            // list falls through to the else branch and reaches InboxAdapter as
                            // null.
                            if (inboxItemList != null && inboxItemList.isEmpty()){
                                text.setVisibility(View.VISIBLE);
                                geriButton.setVisibility(View.VISIBLE);
                                list.setVisibility(View.GONE);
                            } else {
                                InboxAdapter adapter = new InboxAdapter(act, inboxItemList);
                                list.setAdapter(adapter);
                            }

                        } else {
                            System.out.println("***INBOX SCREEN HATA : " + response.body().getResultCode());

                            EventManager em = new EventManager();
                            em.error(act);
                        }

                    } catch (Exception e){
                        e.printStackTrace();

                        EventManager em = new EventManager();
                        em.error(act);
                    }
                } else {
                    // 401 means the server rejected the token, so token validation runs instead of
                    // the generic error.
                    if (response.code() == 401){
                        UserManager.validateAccessToken(act, true, null);
                    } else {
                        EventManager em = new EventManager();
                        em.error(act);
                    }

                    try {
                        progressDialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Runs after both the success and non-success branches, so the dialog is released
                // whatever the outcome.
                try {
                    progressDialog.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();

                // onFailure covers transport errors and bodies that could not be converted; the
                // user sees the same generic error as for a bad result code.
                EventManager em = new EventManager();
                em.error(act);

                try {
                    progressDialog.dismiss();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    public static void modifyOffline(final Activity act, final ProgressDialog progressDialog,
                                     final String title,
                                     final ListView list, final TextView text, final Button geriButton){

    }
}
