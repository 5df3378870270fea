/*
 * Declares Retrofit GET endpoints for astroloji data, each returning a Call of ResponseData that
 * sends nothing until it is executed or enqueued. Every method puts the accessToken in the last
 * path segment, and path values are bound by name, not by argument position.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface AstrolojiInterface {

    /**
     * accessToken is the first Java argument but fills the last URL segment, because Retrofit
     * matches each Path annotation to its placeholder by name.
     */
    @GET("astroloji/burc/daily/{burcname}/{accessToken}")
    Call<ResponseData> getBurcDaily(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("burcname") String burcName
    );

    @GET("astroloji/burcuyum/get/{b1}/{b2}/{g1}/{g2}/{accessToken}")
    Call<ResponseData> getBurcUyum(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("b1") String burcAdi,
            @retrofit2.http.Path("b2") String burcAdi2,
            @retrofit2.http.Path("g1") String gender1,
            @retrofit2.http.Path("g2") String gender2
    );

    @GET("astroloji/burc/get/names/{accessToken}")
    Call<ResponseData> getBurcNames(@retrofit2.http.Path("accessToken") String accessToken);

    @GET("astroloji/burc/get/{bid}/{accessToken}")
    Call<ResponseData> getBurc(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("bid") String bid
    );

}
