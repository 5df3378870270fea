/*
 * Shows the user's coin and diamond balances in two TextViews. modifyOffline fills them from the
 * values cached by ScreenDataManager. modifyOnline asks CoinInterface.info for fresh balances,
 * shows them and writes them back to the same cache, so a later modifyOffline shows what the last
 * successful request returned. Both methods return without touching the labels when no user is
 * stored.
 */
package com.renrovex.falcihane.control.network.dataproviders;

import com.renrovex.falcihane.util.AppData;

import android.app.Activity;
import android.widget.TextView;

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

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BuyCoinScreenModifier {

    public static  void modifyOffline(Activity activity, TextView tvCoin, TextView tvDiamond){

        // Reads the balances last saved by modifyOnline. A null coinData ends the method with the
        // labels unchanged.
        CoinData coinData = ScreenDataManager.getCoinData(activity);

        DiamondData diamondData = ScreenDataManager.getDiamondData(activity);

        User user = SharedPreferenceManager.getUser(activity);

        if(coinData == null || user == null)
            return;

        String coinValue = "";

        try{

            // The pattern gives two decimals and thousands grouping, following the default
            // locale's separators. For example, 1234.5 becomes "1,234.50" in a locale with comma
            // grouping and a dot decimal.
            DecimalFormat format = new DecimalFormat("##,##0.00");
            coinValue = format.format(coinData.getCoin());

        }catch(Exception e){

            // A null coin makes format throw, so this fallback yields the text "null". That text
            // is never shown, because the null check below writes "0" instead.
            coinValue = coinData.getCoin() + "";

        }

        String diamondValue = "";

        try{

            // intValue truncates toward zero, so 12.9 diamonds show as "12". A null DiamondData or
            // a null amount throws, and both attempts then end in "0".
            diamondValue = diamondData.getDiamond().intValue() + "";

        }catch(Exception e){

            e.printStackTrace();

            try{

                diamondValue = diamondData.getDiamond().intValue() + "";

            }catch(Exception ex){

                e.printStackTrace();

                diamondValue = "0";

            }

        }

        tvDiamond.setText(diamondValue);

        if(coinData.getCoin() != null){

            tvCoin.setText(coinValue);

        }else{
            tvCoin.setText("0");
        }


    }

    public static void modifyOnline(Activity act, TextView tvCoin, TextView tvDiamond){

        // The base URL is passed explicitly as AppData.API_URL.
        Retrofit retrofit = RetrofitManager.getClient(AppData.API_URL);

        CoinInterface coinInterface = retrofit.create(CoinInterface.class);

        User user = SharedPreferenceManager.getUser(act);


        String accessToken = SharedPreferenceManager.getAccessToken(act);

        System.out.println("( TEST ) USER : " + user);

        // Without a stored user, no request is made and the labels stay as they are.
        if(user == null)
            return;

        Call<ResponseData> call = coinInterface.info(accessToken);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                // All three conditions must hold. A 2xx response whose body lacks the coin object
                // takes the else branch, like an HTTP error does.
                if(response.isSuccessful() && response.body() != null && response.body().getCoin() != null){

                    CoinData coinData = new CoinData();
                    DiamondData diamondData = new DiamondData();

                    coinData.setCoin(response.body().getCoin().getCoins());

                    String coinValue = "";

                    try{

                        DecimalFormat format = new DecimalFormat("##,##0.00");
                        coinValue = format.format(coinData.getCoin());

                    }catch(Exception e){

                        coinValue = coinData.getCoin() + "";

                    }

                    String diamondValue = "";

                    try{

                        // This uses the same truncation as modifyOffline, so 7.5 becomes "7". Any
                        // null in the chain leaves diamondValue as "0".
                        diamondValue = response.body().getDiamond().getDiamonds().intValue() + "";

                    }catch(Exception e){

                        e.printStackTrace();

                        SesliFalDiamond responseDiamond = response.body().getDiamond();

                        try{

                            diamondValue = responseDiamond.getDiamonds().intValue() + "";

                        }catch(Exception ex){

                            e.printStackTrace();

                            diamondValue = "0";

                        }

                    }

                    try{

                        // The cached diamond amount is parsed back from the truncated string. So
                        // 7.5 is stored as 7.0, and modifyOffline later shows "7" too.
                        diamondData.setDiamond(Double.parseDouble(diamondValue));

                    }catch(Exception e){
                        e.printStackTrace();
                        diamondData.setDiamond((double) 0);
                    }

                    // The labels are set before caching, so a throw from a cache write leaves the
                    // new balances visible but uncached.
                    tvDiamond.setText(diamondValue);

                    tvCoin.setText(coinValue);

                    ScreenDataManager.setCoinData(act,coinData);

                    ScreenDataManager.setDiamondData(act,diamondData);

                }else{

                    // A 401 hands off to token validation. Other HTTP errors, a body without the
                    // coin and network failures leave the labels as they are.
                    if(response.code() == 401){

                        UserManager.validateAccessToken(act,false,null);

                    }

                }

            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {

                System.out.println("( TEST ) FAILURE " + t.toString());
                t.printStackTrace();

            }

        });

    }

}
