/*
 * Declares Retrofit endpoints for fal orders and history. Two multipart uploads send up to four
 * image parts, with falOrder and accessToken as form parts. The other calls read, remove, speed up
 * or rate history items by id, fetch niyet data, check orderability for an eventType, and post a
 * question. Outside the multipart calls, the accessToken rides in the final path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.model.FalRating;
import com.renrovex.falcihane.model.ResponseData;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FalInterface {
    /**
     * Each file part is a prebuilt MultipartBody.Part that carries its own name and content type.
     * Retrofit skips a null part, so fewer than four images can be sent.
     */
    @Multipart
    @POST("order/fal")
    Call<ResponseData> postImage(
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4,
            @Part("falOrder") RequestBody falOrder,
            @Part("accessToken") RequestBody accessToken
    );

    /**
     * Uses the same part layout as postImage, posted to the specialfal path instead.
     */
    @Multipart
    @POST("order/specialfal")
    Call<ResponseData> postImageSpecial(
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4,
            @Part("falOrder") RequestBody falOrder,
            @Part("accessToken") RequestBody accessToken
    );

    /**
     * page is a String here, unlike the Integer page used by the cafe, chat and game interfaces.
     */
    @GET("fal/get/my/{orderState}/{page}/{accessToken}")
    Call<ResponseData> getMyFals(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("orderState") String orderState,
            @retrofit2.http.Path("page") String page
    );

    @GET("fal/get/my/{historyId}/detailed/{accessToken}")
    Call<ResponseData> getFalDetail(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("historyId") String historyId
    );

    @GET("fal/remove/hist/{hid}/{accessToken}")
    Call<ResponseData> remove(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("hid") String hid
    );

    @GET("fal/speedup/{hid}/{accessToken}")
    Call<ResponseData> speedUp(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("hid") String hid
    );

    /**
     * The body comes before the token in the signature, since the Path and Body annotations, not
     * argument position, decide where each value goes.
     */
    @POST("fal/rating/{accessToken}")
    Call<ResponseData> rateFal(
            @retrofit2.http.Body FalRating rating,
            @retrofit2.http.Path("accessToken") String accessToken
    );

    @GET("niyet/get/{accessToken}")
    Call<ResponseData> getNiyet(@retrofit2.http.Path("accessToken") String accessToken);

    @GET("order/fal/orderable/{eventType}/{accessToken}")
    Call<ResponseData> checkOrderable(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("eventType") Integer eventType
    );

    @POST("qa/question/{accessToken}")
    Call<ResponseData> sendQuestion(
            @retrofit2.http.Body FalOrder falOrder,
            @retrofit2.http.Path("accessToken") String accessToken
    );
}
