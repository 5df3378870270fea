/*
 * Declares the Retrofit endpoints for the cafe feature. POST calls carry a CafeNick, CafeTopic or
 * CafeEntry body, or only ids in the path, and GET calls page through topics, entries and nicks.
 * Every method takes the accessToken as its first argument and places it in the final path
 * segment. Retrofit matches each Path annotation to its template placeholder by name, so the
 * argument order can differ from the URL order without effect. No request is sent until the
 * returned Call is executed or enqueued.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface CafeInterface {

    @POST("cafe/nick/add/{accessToken}")
    Call<ResponseData> addNick(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeNick cafeNick
    );

    @POST("cafe/topic/add/{accessToken}")
    Call<ResponseData> addTopic(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeTopic topic
    );

    /**
     * addEntry and updateEntry send the same CafeEntry type to different paths, so the caller
     * chooses create or update by which method it calls.
     */
    @POST("cafe/entry/add/{accessToken}")
    Call<ResponseData> addEntry(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeEntry entry
    );

    @POST("cafe/entry/update/{accessToken}")
    Call<ResponseData> updateEntry(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeEntry entry
    );

    /**
     * like and del are POST calls with no body, and the entry id travels only in the path.
     */
    @POST("cafe/like/{eid}/{accessToken}")
    Call<ResponseData> like(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("eid") String eid
    );

    /**
     * page is a boxed Integer, and a null page or any other null Path value makes Retrofit throw
     * IllegalArgumentException when the request is built.
     */
    @GET("cafe/topic/get/{actionType}/{page}/{accessToken}")
    Call<ResponseData> getTopics(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page,
            @retrofit2.http.Path("actionType") String actionType
    );

    @GET("cafe/entry/get/{tid}/{actionType}/{page}/{accessToken}")
    Call<ResponseData> getEntries(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page,
            @retrofit2.http.Path("actionType") String actionType,
            @retrofit2.http.Path("tid") String tid
            );

    @GET("cafe/entry/get/my/{page}/{accessToken}")
    Call<ResponseData> getMyEntries(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page
    );

    @POST("cafe/entry/del/{eid}/{accessToken}")
    Call<ResponseData> del(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("eid") String eid
    );

    @GET("cafe/nick/bests/{page}/{accessToken}")
    Call<ResponseData> getBestNicks(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page
    );

}
