/*
 * Wraps the chat REST calls behind static helpers that each read the access token from shared
 * preferences, create a Retrofit ChatInterface client, enqueue one asynchronous call and update
 * the calling screen from its callback. The two paged loaders append server results into a list
 * the caller owns, add header and padding rows on page 1, then tell the adapter to rebind, with
 * the adapter's loading flag raised before the request and lowered in both callbacks. The room and
 * message mutations show an optional progress dialog first and dismiss it in every callback path,
 * then refresh or close the hosting Activity on success. HTTP 401 replies are handed to
 * UserManager.validateAccessToken.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewTreeObserver;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.ChatInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.CafeChatMessage;
import com.renrovex.falcihane.model.CafeChatRoom;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.CafeChatScreen;
import com.renrovex.falcihane.screens.CafeScreen;
import com.renrovex.falcihane.screens.cafe.core.CafeChatMessageAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeChatRoomAdapter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields and keeps no state of its own; everything a call changes lives in the Activity,
 * dialog, adapter or list passed in, so the same objects must stay alive until the callback runs.
 */
public class ChatManager {

    /**
     * Fetches one page of rooms and appends it to chatRooms; the list is never cleared here, so
     * rows from earlier calls stay in it and a fresh page-1 load has to start from an emptied list
     * to get the header-first layout below.
     */
    public static void getRooms(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, final int page, final CafeChatRoomAdapter adapter, final List<CafeChatRoom> chatRooms) {
        // Raised before the request and lowered at the end of onResponse and at the start of
        // onFailure, so each completed request clears it once.
        adapter.setLoading(true);
        // Rooms are read from the AppData.API_URL2 base, while addRoom, disableRoom and lockRoom
        // use the default RetrofitManager.getClient() base.
        ChatInterface client = RetrofitManager.getClient(AppData.API_URL2).create(ChatInterface.class);
        final String token=SharedPreferenceManager.getAccessToken(act);

        try {
            if (mSwipeRefreshLayout!=null) {
                // The spinner is turned on from a one-shot global layout listener that unregisters
                // itself on the first layout pass, which defers setRefreshing(true) until the view
                // is laid out; any exception here is ignored so the request still goes out.
                mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        }
                );
            }
        } catch (Exception e){}


        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch the adapter and views directly.
        client.getRooms(token, page).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if (response.isSuccessful()) {
                    try {

                        // Any result code other than SUCCESS leaves the list untouched and only
                        // stops the spinner further down.
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            System.out.println("***CHATROOM SUCCESS");

                            CafeNick nickData = response.body().getNick();
                            // The nickname data is stored on every successful page, not just the
                            // first, so the latest server copy wins.
                            SharedPreferenceManager.setNickData(act,nickData);

                            adapter.setModerators(response.body().getModeration());

                            List<CafeChatRoom> chatRoomList = response.body().getChatRooms();

                            // A null or empty room list takes the placeholder branch instead, on
                            // any page.
                            if (chatRoomList !=null && !chatRoomList.isEmpty()){

                                chatRooms.addAll(chatRoomList);


                                // Counts the whole chatRooms list, so rows left over from earlier
                                // pages count too.
                                if (chatRooms.size()>2 && page==1) {
                                    new CafeTopic();
                                }

                                // Header item at the top of the first page
                                if (page==1) {
                                    // Added at index 0 after addAll, so on page 1 it sits before
                                    // the server rows. Example on an empty list: one room gives
                                    // size 1, the header makes 2, then two padding rows make 4:
                                    // header, room, padding, padding.
                                    CafeChatRoom header = new CafeChatRoom();
                                    header.setParentId(0);
                                    chatRooms.add(0,header);
                                }

                                // Tops short first pages up with padding rows (parentId 1); three
                                // or more server rooms make the size reach at least 4 with the
                                // header, so no padding is added.
                                if (page==1 && chatRooms.size()<3) {
                                    CafeChatRoom extra = new CafeChatRoom();
                                    extra.setParentId(1);
                                    // The same object is added twice, so both padding rows share
                                    // one instance.
                                    chatRooms.add(extra);
                                    chatRooms.add(extra);
                                }

                                // Tests the server list, not chatRooms: a single room on page 1
                                // marks no-content even though the padded list holds four rows.
                                if (chatRoomList.size()==1 && page==1){
                                    adapter.setNoContent(true);
                                }
                                // A full rebind is used because rows may have been both appended
                                // and inserted at position 0.
                                adapter.notifyDataSetChanged();
                            }else {

                                // Stops the spinner at once here, besides the deferred stop after
                                // the try block; any exception thrown in this branch lands in the
                                // catch below.
                                mSwipeRefreshLayout.setRefreshing(false);
                                System.out.println("*********ICERIK YOK");

                                // Placeholder items shown when there are no rooms
                                CafeChatRoom placeholder = new CafeChatRoom();
                                // Four references to one placeholder with parentId 0 and an empty
                                // title are appended, on whatever page came back empty, after any
                                // rows already in the list.
                                placeholder.setParentId(0);
                                placeholder.setTitle("");
                                chatRooms.add(placeholder);
                                chatRooms.add(placeholder);
                                chatRooms.add(placeholder);
                                chatRooms.add(placeholder);

                                adapter.setNoContent(true);
                                adapter.notifyDataSetChanged();
                            }

                        }

                    } catch (Exception e) {
                        // A null body or a failing adapter call only gets a stack trace; the
                        // spinner and loading flag are still reset below.
                        e.printStackTrace();
                    }
                } else if (response.raw().code() == 401){
                    // Other unsuccessful status codes get no message to the user; only the spinner
                    // and loading flag are reset.
                    UserManager.validateAccessToken(act, true, null);
                }
                try {
                    // Stopping the spinner uses the same self-removing layout listener as starting
                    // it, so it happens on the next layout pass rather than immediately.
                    if (mSwipeRefreshLayout!=null) {
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        );
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable e) {
                // The loading flag is lowered before anything else so a later error in this method
                // cannot leave it stuck.
                adapter.setLoading(false);
                e.printStackTrace();
                EventManager em = new EventManager();
                // Uses the single-argument errorNetwork, unlike the mutations, which also pass the
                // Throwable.
                em.errorNetwork(act);

                try {
                    if (mSwipeRefreshLayout!=null) {
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        );
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        });
    }



    /**
     * Posts a new room; on success the hosting Activity is cast to CafeScreen and asked to reload
     * its room list.
     */
    public static void addRoom(final Activity act,final ProgressDialog pDialog,CafeChatRoom room) {

        try {
            // Shown only when not already visible, so a dialog shared between calls is not shown
            // twice; failures showing it are ignored.
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

        } catch (Exception e){}


        final String token= SharedPreferenceManager.getAccessToken(act);

        // Uses the default client base URL, unlike getRooms and updateRoom.
        ChatInterface chatInterface =  RetrofitManager.getClient().create(ChatInterface.class);
        Call<ResponseData> call = chatInterface.addRoom(token,room);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try {

                        // If act is not a CafeScreen, the cast throws ClassCastException, which
                        // the catch turns into a generic error message.
                        if (response.body().getResultCode()==AppData.SUCCESS){

                            ((CafeScreen)act).refreshChatRoom();

                        }else if (response.body().getResultCode()==AppData.ROOM_LIMIT_EXCEEDED){
                            EventManager em = new EventManager();
                            em.toast(act,act.getString(R.string.chat_room_limit_exceeded));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }

                }else if (response.raw().code() == 401){
                    UserManager.validateAccessToken(act, true, null);
                }else {
                    // Non-401 HTTP errors print the serialized body and show a generic error.
                    System.out.println("***FAILURE ELSE HATA RESP : "+JSONManager.generateJSONFromObject(response.body()));
                    EventManager em = new EventManager();
                    em.error(act);
                }
                // Reached after every onResponse branch, so the dialog closes whatever the
                // outcome.
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act,t);
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
                // After a transport failure the token is also revalidated, following the network
                // error message and the dialog dismissal.
                UserManager.validateAccessToken(act, true, null);
            }
        });
    }

    /**
     * Sends the edited room to the API_URL2 base and, on success, refreshes a CafeScreen host or
     * else finishes the host Activity.
     */
    public static void updateRoom(final Activity act,final ProgressDialog pDialog,CafeChatRoom room) {

        try {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

        } catch (Exception e){}


        final String token= SharedPreferenceManager.getAccessToken(act);

        ChatInterface chatInterface =  RetrofitManager.getClient(AppData.API_URL2).create(ChatInterface.class);
        Call<ResponseData> call = chatInterface.updateRoom(token,room);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try {
                       System.out.println("******ICERDE!!!!");
                        // A non-success code shows an error and leaves the Activity open.
                        if (response.body().getResultCode() != AppData.SUCCESS){
                            new EventManager().error(act);
                        }else if (act instanceof CafeScreen){
                            ((CafeScreen)act).refreshChatRoom();
                        }else {
                            // Any host that is not a CafeScreen is closed after a successful
                            // update.
                            act.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }

                }else {
                    System.out.println("***FAILURE ELSE HATA RESP : "+JSONManager.generateJSONFromObject(response.body()));
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act,t);
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
                // The token is revalidated on transport failure, as in addRoom.
                UserManager.validateAccessToken(act, true, null);
            }
        });
    }




    /**
     * Sends only the room id; room.getId() must be non-null, since toString() on null throws
     * before any request, with the dialog already showing.
     */
    public static void disableRoom(final Activity act,final ProgressDialog pDialog,CafeChatRoom room) {

        try {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

        } catch (Exception e){}


        final String token= SharedPreferenceManager.getAccessToken(act);

        ChatInterface chatInterface =  RetrofitManager.getClient().create(ChatInterface.class);
        Call<ResponseData> call = chatInterface.disableRoom(token,room.getId().toString());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try {

                        // Same outcome rules as updateRoom: error on a non-success code, refresh a
                        // CafeScreen host, otherwise finish the Activity.
                        if (response.body().getResultCode() != AppData.SUCCESS){
                            new EventManager().error(act);
                        }else if (act instanceof CafeScreen){
                            ((CafeScreen)act).refreshChatRoom();
                        }else {
                            act.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }

                }else {
                    System.out.println("***FAILURE ELSE HATA RESP : "+JSONManager.generateJSONFromObject(response.body()));
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act,t);
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
                UserManager.validateAccessToken(act, true, null);
            }
        });
    }




    /**
     * Follows the same flow as disableRoom but calls the lock endpoint; the id must be non-null
     * for the same reason.
     */
    public static void lockRoom(final Activity act,final ProgressDialog pDialog,CafeChatRoom room) {

        try {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

        } catch (Exception e){}


        final String token= SharedPreferenceManager.getAccessToken(act);

        ChatInterface chatInterface =  RetrofitManager.getClient().create(ChatInterface.class);
        Call<ResponseData> call = chatInterface.lockRoom(token,room.getId().toString());
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    try {

                        // On success a CafeScreen host reloads its rooms and any other host is
                        // finished.
                        if (response.body().getResultCode() != AppData.SUCCESS){
                            new EventManager().error(act);
                        }else if (act instanceof CafeScreen){
                            ((CafeScreen)act).refreshChatRoom();
                        }else {
                            act.finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }

                }else {
                    System.out.println("***FAILURE ELSE HATA RESP : "+JSONManager.generateJSONFromObject(response.body()));
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act,t);
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
                // Transport failures again end with a token revalidation call after the dialog is
                // dismissed.
                UserManager.validateAccessToken(act, true, null);
            }
        });
    }






    /**
     * Pages through the messages of the room given by parentId, appending into chatMessages with
     * the same header, padding and placeholder rules as getRooms.
     */
    public static void getMessages(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, final int page, final String parentId, final CafeChatMessageAdapter adapter, final List<CafeChatMessage> chatMessages) {
        adapter.setLoading(true);
        // Reads from the AppData.API_URL2 base, like getRooms.
        ChatInterface client = RetrofitManager.getClient(AppData.API_URL2).create(ChatInterface.class);
        final String token=SharedPreferenceManager.getAccessToken(act);

        try {
            if (mSwipeRefreshLayout!=null) {
                mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mSwipeRefreshLayout.setRefreshing(true);
                            }
                        }
                );
            }
        } catch (Exception e){}


        // The page number and parentId string are sent alongside the token.
        client.getMessages(token, page,parentId).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if (response.isSuccessful()) {
                    try {

                        // A non-success result code leaves the list unchanged and only stops the
                        // spinner.
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            System.out.println("***CHATROOM SUCCESS");

                            CafeNick nickData = response.body().getNick();
                            SharedPreferenceManager.setNickData(act,nickData);

                            List<CafeChatMessage> messageList = response.body().getChatMessages();

                            if (messageList !=null && !messageList.isEmpty()){

                                // Appended without clearing, so a reload must start from an
                                // emptied list.
                                chatMessages.addAll(messageList);


                                if (chatMessages.size()>2 && page==1) {
                                    new CafeTopic();
                                }

                                // Header item at the top of the first page
                                if (page==1) {
                                    // Example on an empty list: two messages give size 2, the
                                    // header makes 3, which is not below 3, so no padding is added
                                    // and no-content stays false.
                                    CafeChatMessage header = new CafeChatMessage();
                                    header.setParentId(0);
                                    chatMessages.add(0,header);
                                }

                                // One message on page 1 gives header plus message, size 2, so two
                                // padding rows (parentId 1, one shared instance) are appended.
                                if (page==1 && chatMessages.size()<3) {
                                    CafeChatMessage extra = new CafeChatMessage();
                                    extra.setParentId(1);
                                    chatMessages.add(extra);
                                    chatMessages.add(extra);
                                }

                                // Tests the server list: a lone first-page message marks
                                // no-content.
                                if (messageList.size()==1 && page==1){
                                    adapter.setNoContent(true);
                                }
                                adapter.notifyDataSetChanged();
                            }else {

                                // Stops the spinner directly; an exception thrown here is caught
                                // below.
                                mSwipeRefreshLayout.setRefreshing(false);
                                System.out.println("*********ICERIK YOK");

                                // Placeholder items shown when there are no messages
                                CafeChatMessage placeholder = new CafeChatMessage();
                                // Three references to one placeholder with an empty body are
                                // appended, on any page that came back empty.
                                placeholder.setParentId(0);
                                placeholder.setBody("");
                                chatMessages.add(placeholder);
                                chatMessages.add(placeholder);
                                chatMessages.add(placeholder);

                                adapter.setNoContent(true);
                                adapter.notifyDataSetChanged();
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.raw().code() == 401){
                    // Other unsuccessful codes show nothing; the cleanup below still runs.
                    UserManager.validateAccessToken(act, true, null);
                }
                try {
                    if (mSwipeRefreshLayout!=null) {
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        );
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Lowered last in onResponse, after the deferred spinner stop has been scheduled.
                adapter.setLoading(false);
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable e) {
                // Lowered first so the adapter can accept another load after a failed one.
                adapter.setLoading(false);
                e.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);

                try {
                    if (mSwipeRefreshLayout!=null) {
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                        );
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        });
    }





    /**
     * Posts one message to the API_URL2 base; the host must be a CafeChatScreen for either handled
     * result code to update it.
     */
    public static void addMessage(final Activity act,final ProgressDialog pDialog,CafeChatMessage chatMessage) {

        try {
            if (pDialog != null) {
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            }

        } catch (Exception e){}


        final String token= SharedPreferenceManager.getAccessToken(act);

        ChatInterface chatInterface =  RetrofitManager.getClient(AppData.API_URL2).create(ChatInterface.class);
        Call<ResponseData> call = chatInterface.addMessage(token, chatMessage);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if(response.isSuccessful()) {
                    // Only SUCCESS and ROOM_IS_LOCKED are handled; any other code shows nothing to
                    // the user and only closes the dialog.
                    if (response.body().getResultCode()==AppData.SUCCESS){
                        try {

                            ((CafeChatScreen)act).setup();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new EventManager().error(act);
                        }
                    } else if (response.body().getResultCode()==AppData.ROOM_IS_LOCKED){
                        try {
                            EventManager em = new EventManager();
                            // The toast is shown before the cast, so a non-CafeChatScreen host
                            // still sees it, then gets a generic error from the failed cast.
                            em.toast(act,act.getResources().getString(R.string.roomislocked));
                            ((CafeChatScreen)act).setRoomLocked();

                        } catch (Exception e) {
                            e.printStackTrace();
                            new EventManager().error(act);
                        }
                    }

                }else {
                    System.out.println("***FAILURE ELSE HATA RESP : "+JSONManager.generateJSONFromObject(response.body()));
                    // Unlike the room calls, a non-401 HTTP error here shows no message, only a
                    // console print.
                    if (response.raw().code() == 401){
                        UserManager.validateAccessToken(act, true, null);
                    }

                }
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // Transport failures show a network error and close the dialog, without the token
                // revalidation the room mutations perform.
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act,t);
                try {
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                } catch (Exception e){}

            }
        });
    }


}
