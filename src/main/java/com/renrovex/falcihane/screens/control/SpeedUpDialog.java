/*
 * Shows a dialog that speeds up the item named by hid once the user has watched an AdMost
 * interstitial ad. The first click on the ad button loads the ad, and a later click shows it; the
 * listener callbacks re-enable the button and update its label. When a view completes, the
 * caller's speed-up button is hidden and FalManager.speedUp is called with the shared progress
 * dialog. The completed flag is cleared on each click and set in onComplete, so onDismiss can tell
 * a cancelled view from a finished one. Each speedUpPopup call replaces the progressDialog and
 * video fields.
 */
package com.renrovex.falcihane.screens.control;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.network.managers.FalManager;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.EventManager;

public class SpeedUpDialog{

    /**
     * rewarded is set in onComplete but is not read in this class.
     */
    boolean rewarded = false;
    boolean completed = false;
    /**
     * Created anew for each popup and handed to FalManager.speedUp to report progress.
     */
    ProgressDialog progressDialog;
    AdMostInterstitial video;

    public void speedUpPopup(final Activity act, final String hid, final Button speedUpButton){
        this.progressDialog = new ProgressDialog(act);
        this.progressDialog.setMessage("İşlem Sürüyor...");

        final AlertDialog.Builder builder = new AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.speedupdialog,
                (ViewGroup) act.findViewById(R.id.root));

        final ImageView closeIcon = (ImageView) dialogLayout.findViewById(R.id.close);
        final TextView jokerText = (TextView) dialogLayout.findViewById(R.id.jokertext);
        final Button adbutton = (Button) dialogLayout.findViewById(R.id.adbutton);

        final AlertDialog dialog = builder.create();
        dialog.setView(dialogLayout);

        // The rewarded zone id from AdmostUtil is used to build the interstitial below.
        String adUnitIdRewarded = AdmostUtil.REWARDED;

        AdMostAdListener adListenerInterstitial = new AdMostAdListener() {

            @Override
            public void onReady(String zoneId, int adNetworkKey) {
                adbutton.setText("Reklamı İzle");
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
            }

            @Override
            public void onFail(int errorCode) {
                jokerText.setText(act.getString(R.string.ad_loaded_not_found));
                adbutton.setText("Reklam Yükle");
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
            }

            @Override
            public void onShown(String zoneId) {

            }

            @Override
            public void onDismiss(String zoneId) {
                // If the ad is closed before onComplete has run, the button is reset for another
                // load and a cancellation alert is shown.
                if(!completed){
                    adbutton.setText("Reklam Yükle");
                    adbutton.setEnabled(true);
                    adbutton.setClickable(true);
                    new EventManager().customAlertBox(act, act.getString(R.string.error), act.getString(R.string.ad_cancelled4));
                }
            }

            @Override
            public void onComplete(String zoneId) {
                // Setting completed here makes a later onDismiss skip the cancellation alert.
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
                completed = true;
                rewarded = true;
                speedUpButton.setText("HIZLANDIRILDI!");
                speedUpButton.setEnabled(false);
                speedUpButton.setClickable(false);
                speedUpButton.setVisibility(View.GONE);
                System.out.println("HIZLANDI!");
                // The speed-up button is already hidden and disabled before the request, so it
                // cannot be pressed again during the call.
                FalManager.speedUp(act, progressDialog, hid, speedUpButton);
                // Any exception from dismissing the dialog is printed and ignored.
                try{
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onClicked(String zoneId) {

            }

            @Override
            public void onStatusChanged(int adStatus) {

            }
        };

        // Creating the ad object does not request an ad; loading starts only on the first button
        // click.
        video = new AdMostInterstitial(act, adUnitIdRewarded, adListenerInterstitial);

        adbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jokerText.setText(act.getResources().getString(R.string.speedupttext));
                // Disabling the button blocks repeated clicks while an ad loads or plays; onReady,
                // onFail, onDismiss and onComplete re-enable it.
                completed = false;
                adbutton.setEnabled(false);
                adbutton.setClickable(false);

                // While a load is already running, the click only updates the label, and the
                // button stays disabled until onReady or onFail.
                if(video.isLoading()){
                    adbutton.setText("Reklam Yükleniyor...");
                    return;
                }

                if(video.isLoaded()){
                    adbutton.setText("Reklamı İzle");
                    video.show();
                }else if(!video.isLoaded()){
                    adbutton.setText("Reklam Yükleniyor...");
                    video.refreshAd(false);
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; the ad object and its listener are not
                // released here.
                dialog.dismiss();
            }
        });

        builder.setView(dialogLayout);
        dialog.show();
    }
}
