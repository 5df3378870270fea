/*
 * Declares Retrofit endpoints for the plant game: an action call whose actionType path value
 * selects the operation and whose body carries a Plant, a paged best list, and a stats read. Each
 * is keyed by the accessToken in the last path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.control.data.model.Plant;
import com.renrovex.falcihane.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface GameInterface {

    @POST("plantgame/action/{actionType}/{accessToken}")
    Call<ResponseData> action(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("actionType") String actionType,
            @retrofit2.http.Body Plant plant
    );

    @GET("plantgame/bests/{page}/{accessToken}")
    Call<ResponseData> getBests(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page
    );

    @GET("plantgame/stats/{accessToken}")
    Call<ResponseData> getStats(
            @retrofit2.http.Path("accessToken") String accessToken
    );

}
