/*
 * Fills the landing screen header with the coin balance, diamond balance, user name and
 * unread-message badge. modifyOffline draws only from values cached through ScreenDataManager and
 * SharedPreferenceManager, and it resets the badge to its plain look. modifyOnline sets the name
 * at once, then requests balances with CoinInterface.info. On success it updates the views, paints
 * the badge, and writes fresh CoinData and DiamondData back to ScreenDataManager, which is the
 * cache that modifyOffline reads. Any InitData in the response is also applied and saved.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import com.renrovex.falcihane.util.AppData;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.ScreenDataManager;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.CoinData;
import com.renrovex.falcihane.control.data.model.DiamondData;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.control.network.rest.CoinInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.SesliFalDiamond;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.util.InitData;
import com.renrovex.falcihane.util.SystemControl;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LandingScreenModifier {

    public static void modifyOffline(final Activity activity, TextView coinText,
                                     final TextView diamondText,
                                     TextView nameText, LinearLayout messageBox){
        CoinData coinData = ScreenDataManager.getCoinData(activity);
        DiamondData diamondData = ScreenDataManager.getDiamondData(activity);
        int inboxCount = SharedPreferenceManager.getInboxCount(activity);

        // The badge is reset to the plain background and "0" here; only modifyOnline draws the red
        // badge with a count.
        try {
            SystemControl.setBackground(activity, messageBox, R.drawable.rounded_area);

            TextView messageView = messageBox.findViewById(R.id.messagefield);
            messageView.setText("0");
        } catch (Exception e){
            e.printStackTrace();
        }

        User user = SharedPreferenceManager.getUser(activity);

        // Nothing is drawn unless both cached coins and a saved user exist. diamondData may still
        // be null, and that case is caught below and shown as "0".
        if (coinData != null && user != null){
            String diamond = "0";
            String coin = "0";

            try {
                // The pattern always gives two decimals with grouping, so 1234.5 becomes
                // "1,234.50" and 0 becomes "0.00", with separators following the default locale. A
                // null coin makes format throw, so the fallback yields "null".
                DecimalFormat df = new DecimalFormat("##,##0.00");
                coin = df.format(coinData.getCoin());
            } catch (Exception e) {
                coin = "" + coinData.getCoin();
            }

            try {
                // intValue truncates, so 7.9 diamonds show as "7".
                diamond = "" + diamondData.getDiamond().intValue();
            } catch (Exception e) {
                e.printStackTrace();

                try{
                    diamond = "" + diamondData.getDiamond().intValue();
                } catch (Exception e2) {
                    e.printStackTrace();
                    diamond = "0";
                }
            }

            diamondText.setText(diamond);

            // Covers the null-coin case, where the fallback above produced "null", by showing "0"
            // instead.
            if (coinData.getCoin() != null){
                coinText.setText(coin);
            } else {
                coinText.setText("0");
            }


            try {
                String name = user.getName();
                // Long names are cut to 14 characters plus "...", so a 20-character name becomes
                // 17 characters. A null name throws and leaves nameText as it was.
                if (name.length() > 14){
                    name = name.substring(0, 14) + "...";
                }
                nameText.setText(name);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    public static void modifyOnline(final Activity act, final TextView coinText, final TextView diamondText,
                                    TextView nameText, final LinearLayout messageBox){
        Retrofit retrofit = RetrofitManager.getClient(AppData.API_URL);
        CoinInterface coinInterface = retrofit.create(CoinInterface.class);

        String token = null;

        User user = SharedPreferenceManager.getUser(act);

        token = SharedPreferenceManager.getAccessToken(act);
        System.out.println("( TEST ) USER : " + user);

        // Without a saved user, no request is sent and the views keep whatever they already show.
        if (user != null){
            Call<ResponseData> call = null;

            try {
                String name = user.getName();
                if (name.length() > 14){
                    name = name.substring(0, 14) + "...";
                }
                nameText.setText(name);
            } catch (Exception e){
                e.printStackTrace();
            }

            call = coinInterface.info(token);

            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    // Both the body and its coin object must be present. Otherwise only a 401 is
                    // acted on.
                    if (response.isSuccessful() && response.body() != null && response.body().getCoin() != null){
                        CoinData data = new CoinData();
                        DiamondData ddata = new DiamondData();

                        Double amount = response.body().getCoin().getCoins();

                        try {
                            int count = response.body().getInboxCount();
                            int lastCheck = response.body().getLastCheckCount();

                            // The badge shows messages that arrived since the last check, capped
                            // at 10. For example, count 25 and lastCheck 12 give 13, which is
                            // shown as "10". When count is not above lastCheck, the badge is left
                            // as it is.
                            if (count > lastCheck) {
                                try {
                                    SystemControl.setBackground(act, messageBox, R.drawable.rounded_area_red);

                                    TextView messageView = messageBox.findViewById(R.id.messagefield);
                                    int diff = count - lastCheck;
                                    if (diff > 10){
                                        diff = 10;
                                    }
                                    messageView.setText("" + diff);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        data.setCoin(amount);

                        System.out.println("******" + data.getCoin());

                        String diamond = "0";
                        String coin = "0";

                        try {
                            DecimalFormat df = new DecimalFormat("##,##0.00");
                            coin = df.format(data.getCoin());
                        } catch (Exception e) {
                            coin = "" + data.getCoin();
                        }

                        try {
                            // The truncated whole number is parsed back below, so the cache holds
                            // 12.0 when the server sent 12.7.
                            diamond = "" + response.body().getDiamond().getDiamonds().intValue();
                        } catch (Exception e) {
                            e.printStackTrace();

                            try{
                                SesliFalDiamond responseDiamond = response.body().getDiamond();
                                diamond = "" + responseDiamond.getDiamonds().intValue();
                            } catch (Exception e2) {
                                e.printStackTrace();
                                diamond = "0";
                            }
                        }

                        try {
                            // If the text cannot be parsed, the cache gets 0.0 so DiamondData is
                            // never written empty.
                            ddata.setDiamond(Double.parseDouble(diamond));
                        } catch (Exception e){
                            e.printStackTrace();
                            ddata.setDiamond(0.0);
                        }

                        diamondText.setText(diamond);
                        coinText.setText(coin);

                        // These writes feed the next modifyOffline call, on this screen or any
                        // other screen that reads ScreenDataManager.
                        ScreenDataManager.setCoinData(act, data);
                        ScreenDataManager.setDiamondData(act, ddata);

                        try {
                            // The returned init data is applied first and then persisted through
                            // SharedPreferenceManager. A missing init data leaves the stored copy
                            // unchanged.
                            InitData initData = response.body().getInitData();
                            if (initData != null){
                                initData.initAppData();
                                SharedPreferenceManager.setInitData(act, initData);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        // Here the second argument to validateAccessToken is false, unlike the
                        // inbox screen. Non-401 failures change nothing, so the views keep their
                        // cached values.
                        if (response.code() == 401){
                            UserManager.validateAccessToken(act, false, null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    // A failed request is only logged; the views keep the values drawn earlier.
                    System.out.println("( TEST ) FAILURE " + t.toString());
                    t.printStackTrace();
                }
            });
        }
    }
}
