/*
 * Declares Retrofit endpoints for chat rooms and messages. Rooms are added or updated with a
 * CafeChatRoom body, locked or disabled by id, and listed by page. Messages are posted as
 * CafeChatMessage bodies and read per room and page. Each method appends the accessToken as the
 * last path segment.
 */
package com.renrovex.falcihane.control.network.rest;

import com.renrovex.falcihane.model.CafeChatMessage;
import com.renrovex.falcihane.model.CafeChatRoom;
import com.renrovex.falcihane.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ChatInterface {

    @POST("chat/room/add/{accessToken}")
    Call<ResponseData> addRoom(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeChatRoom cafeChatRoom
    );

    @POST("chat/room/update/{accessToken}")
    Call<ResponseData> updateRoom(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeChatRoom cafeChatRoom
    );

    /**
     * lockRoom and disableRoom change room state through GET requests that carry only the room id
     * and the token.
     */
    @GET("chat/room/lock/{roomId}/{accessToken}")
    Call<ResponseData> lockRoom(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("roomId") String roomId
    );

    @GET("chat/room/disable/{roomId}/{accessToken}")
    Call<ResponseData> disableRoom(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("roomId") String roomId
    );

    @GET("chat/room/get/{page}/{accessToken}")
    Call<ResponseData> getRooms(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page
    );

    @POST("chat/message/add/{accessToken}")
    Call<ResponseData> addMessage(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Body CafeChatMessage message
    );

    /**
     * Binding follows the Path names, so roomId comes before page in the URL even though page is
     * the earlier argument.
     */
    @GET("chat/message/get/{roomId}/{page}/{accessToken}")
    Call<ResponseData> getMessages(
            @retrofit2.http.Path("accessToken") String accessToken,
            @retrofit2.http.Path("page") Integer page,
            @retrofit2.http.Path("roomId") String roomId
    );
}
