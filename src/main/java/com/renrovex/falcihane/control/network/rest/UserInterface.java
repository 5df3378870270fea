/*
 * Declares Retrofit endpoints for accounts and user interaction. register, login, loginwith,
 * addLostPassword, err and getUserFromUniqueId send no accessToken. accessToken and accessTokenNew
 * take a refreshToken path value instead, and accessTokenNew also posts a User body. The remaining
 * calls carry the accessToken as the last path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.AppComment;
import com.renrovex.falcihane.model.AppSikayet;
import com.renrovex.falcihane.model.FriendRequest;
import com.renrovex.falcihane.model.LostPassword;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserInterface {
    @POST("user/register")
    Call<ResponseData> register(@retrofit2.http.Body User user);

    @POST("user/login")
    Call<ResponseData> login(@retrofit2.http.Body User user);

    @POST("user/loginwith")
    Call<ResponseData> loginwith(@retrofit2.http.Body User user);

    /**
     * appVer travels as a path segment next to the refreshToken, so a null value for either makes
     * Retrofit throw before any request is made.
     */
    @GET("user/accesstoken/{refreshToken}/{appVer}")
    Call<ResponseData> accessToken(
            @retrofit2.http.Path("refreshToken") String refreshToken,
            @retrofit2.http.Path("appVer") String appVer
    );

    @POST("user/accesstokennew/{refreshToken}")
    Call<ResponseData> accessTokenNew(
            @retrofit2.http.Path("refreshToken") String refreshToken,
            @retrofit2.http.Body User user
    );

    @POST("interaction/lp")
    Call<ResponseData> addLostPassword(@retrofit2.http.Body LostPassword lostPassword);

    /**
     * The raw String is the body, and how it is encoded depends on the converters registered on
     * the Retrofit instance.
     */
    @POST("user/err")
    Call<ResponseData> err(@retrofit2.http.Body String err);

    @POST("interaction/sikayet/{accessToken}")
    Call<ResponseData> sendSikayet(
            @retrofit2.http.Body AppSikayet appSikayet,
            @retrofit2.http.Path("accessToken") String accessToken
    );

    @POST("interaction/comment/{accessToken}")
    Call<ResponseData> sendComment(
            @retrofit2.http.Body AppComment appComment,
            @retrofit2.http.Path("accessToken") String accessToken
    );

    @POST("interaction/friend/{accessToken}")
    Call<ResponseData> sendFriendReq(
            @retrofit2.http.Body FriendRequest friendRequest,
            @retrofit2.http.Path("accessToken") String accessToken
    );


    /**
     * page is typed String here, so a caller converts the page number to text before calling.
     */
    @GET("inbox/get/my/{page}/{accessToken}")
    Call<ResponseData> getInbox(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") String page
    );

    /**
     * giveStar is a POST with no body, and only the token identifies the request.
     */
    @POST("interaction/star/{accessToken}")
    Call<ResponseData> giveStar(@retrofit2.http.Path("accessToken") String accessToken);

    @GET("user/getuser/{uniqueId}")
    Call<ResponseData> getUserFromUniqueId(@retrofit2.http.Path("uniqueId") String uniqueId);

}
