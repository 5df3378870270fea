/*
 * Declares Retrofit endpoints for coins. There are two purchase calls keyed by an eventType path
 * value, plus reward and info reads, and each puts the accessToken in the last path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CoinInterface {

    @POST("coin/buy/withcore/{eventType}/{accessToken}")
    Call<ResponseData> buyWithCore(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("eventType") Integer eventType
            );

    /**
     * Unlike buyWithCore, this sends the Google Play Billing Purchase list as the request body,
     * serialized by whatever converter the Retrofit instance uses.
     */
    @POST("coin/buy/{eventType}/{accessToken}")
    Call<ResponseData> buy(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("eventType") Integer eventType,
            @retrofit2.http.Body List<com.android.billingclient.api.Purchase> purchasesList
    );

    @GET("coin/reward/{accessToken}")
    Call<ResponseData> reward(
            @retrofit2.http.Path("accessToken") String accessToken
    );

    @GET("coin/info/{accessToken}")
    Call<ResponseData> info(
            @retrofit2.http.Path("accessToken") String accessToken
    );

}
