/*
 * Declares Retrofit endpoints for the math game: reading and adding a player, fetching a question
 * set, paging through lists of a given type, and posting a MathGameResult to processlevel. Each
 * call puts the accessToken in the last path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.game.MathGameResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MathGameInterface {

    @GET("math/player/get/{accessToken}")
    Call<ResponseData> getPlayer(
            @retrofit2.http.Path("accessToken") String accessToken
    );

    /**
     * addPlayer reuses the CafeNick model as its body.
     */
    @POST("math/player/add/{accessToken}")
    Call<ResponseData> addPlayer(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeNick cafeNick
    );

    /**
     * data is sent as a single path segment, so Retrofit URL-encodes it rather than treating it as
     * raw path text.
     */
    @GET("math/questionset/{data}/{accessToken}")
    Call<ResponseData> getQuestionSet(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("data") String data
    );

    @GET("math/lists/{type}/{page}/{accessToken}")
    Call<ResponseData> getList(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("type") String type,
            @retrofit2.http.Path("page") Integer page
    );

    @POST("math/processlevel/{accessToken}")
    Call<ResponseData> processLevel(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body MathGameResult result
    );
}
