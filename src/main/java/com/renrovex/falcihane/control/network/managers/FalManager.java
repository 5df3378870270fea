/*
 * Sends the app's fortune-related requests to the backend and turns each server reply into UI
 * feedback. Every public method reads the stored access token, creates a Retrofit FalInterface or
 * DownloadFal client and enqueues an asynchronous call. Its callback maps the reply's result code
 * to a screen route, toast or alert, then dismisses the progress dialog passed in by the caller.
 * The one piece of shared state is the static lastClick timestamp, which throttles
 * checkQuestionAvailable. downloadFal also keeps a local audio file per history entry and reuses
 * it on later calls.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.widget.Button;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.DownloadFal;
import com.renrovex.falcihane.control.network.rest.FalInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.FalOrder;
import com.renrovex.falcihane.model.FalRating;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.FallarimScreen;
import com.renrovex.falcihane.screens.NoFalScreen;
import com.renrovex.falcihane.screens.SendFalScreenTest;
import com.renrovex.falcihane.screens.SendSpecialFalScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.AppRating;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.FileUtil;
import com.renrovex.falcihane.util.JSONManager;
import com.renrovex.falcihane.util.PermissionManager;
import com.renrovex.falcihane.util.SystemControl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and one static field, so it is never instantiated. All network work is
 * asynchronous: each method returns as soon as its call is enqueued, and the anonymous callbacks
 * keep references to the Activity and dialog they were given.
 */
public class FalManager {

    /**
     * Wall-clock milliseconds of the last request that checkQuestionAvailable let through. It
     * starts at 0, so the first call always passes the 5000 ms gap check. It is written only
     * inside that synchronized method.
     */
    public static long lastClick;

    /**
     * Encodes the bitmap losslessly as PNG into an in-memory buffer and returns the bytes. Android
     * ignores the quality argument of 100 for PNG. The whole encoded image is held in memory until
     * the request body is built.
     */
    public static byte[] convertBitmapToByte(Activity activity, Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Places an order that carries four images. Each bitmap becomes its own multipart part, and
     * the order JSON and access token travel as two text parts. The reply result code decides
     * between a success screen and a not-enough-credit toast.
     */
    public static void orderFal(final Activity act, final ProgressDialog progressDialog, final Bitmap falBitmap, Bitmap thumbOneBitmap, Bitmap thumbTwoBitmap, Bitmap thumbThreeBitmap, final FalOrder falOrder){

        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        MultipartBody.Part body;
        MultipartBody.Part body1;
        MultipartBody.Part body2;
        MultipartBody.Part body3;

        // Part names file1 to file4 set the order in which the server receives the images: the
        // main bitmap is file1 and the three thumbnails follow as file2, file3 and file4. Each
        // part's filename is the same as its field name.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), convertBitmapToByte(act, falBitmap));
        body = MultipartBody.Part.createFormData("file1", "file1", requestFile);

        RequestBody requestFile1 = RequestBody.create(MediaType.parse("image/*"), convertBitmapToByte(act, thumbOneBitmap));
        body1 = MultipartBody.Part.createFormData("file2", "file2", requestFile1);

        RequestBody requestFile2 = RequestBody.create(MediaType.parse("image/*"), convertBitmapToByte(act, thumbTwoBitmap));
        body2 = MultipartBody.Part.createFormData("file3", "file3", requestFile2);

        RequestBody requestFile3 = RequestBody.create(MediaType.parse("image/*"), convertBitmapToByte(act, thumbThreeBitmap));
        body3 = MultipartBody.Part.createFormData("file4", "file4", requestFile3);

        // The order object is serialised to JSON by JSONManager and sent as plain text next to the
        // token, not as a JSON-typed body.
        RequestBody postData = RequestBody.create(MediaType.parse("text/plain"), JSONManager.generateJSONFromObject(falOrder));
        RequestBody postParams = RequestBody.create(MediaType.parse("text/plain"), AccessToken);
        // This overload targets AppData.API_URL explicitly. The no-picture overload, sendQuestion,
        // removeFal, checkQuestionAvailable, downloadFal and rateFal use the no-argument
        // getClient() instead.
        FalInterface falInterface = RetrofitManager.getClient(AppData.API_URL).create(FalInterface.class);
        Call<ResponseData> call = falInterface.postImage(body, body1, body2, body3, postData, postParams);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // isSuccessful covers only HTTP 2xx. Inside it, each known result code is tested
                // in a separate if. A code that matches none of them changes nothing on screen,
                // but the dialog is still dismissed below.
                if (response.isSuccessful()) {
                    try {
                        // The plain success route sends the FAL_SUCCESS constant as the event, not
                        // the server's result code. NoFalScreen therefore receives a different key
                        // from the one compared here.
                        if(response.body().getResultCode() == AppData.FAL_ORDERED_SUCCESSFULLY){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", AppData.FAL_SUCCESS);
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);
                        }
                        // For a special order, the result code itself is forwarded as the event
                        // value.
                        if(response.body().getResultCode() == AppData.SPECIAL_FAL_ORDERED_SUCCESSFULLY){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", AppData.SPECIAL_FAL_ORDERED_SUCCESSFULLY);
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);
                        }
                        if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getString(R.string.not_enough_credit_text_toast));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        try {
                            StringWriter errors = new StringWriter();
                            e.printStackTrace(new PrintWriter(errors));
                            String message = "FalManager ERROR -> " + errors.toString();
                            UserManager.err(act, message);
                        }catch (Exception esex){
                            esex.printStackTrace();
                        }
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                // Dismissal runs after either branch. It is wrapped because dismissing a dialog
                // whose activity window is already gone throws, and the callback may arrive after
                // the screen has closed.
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Places an order with no images. The order is flagged as picture-less, and null is passed for
     * all four image parts, so only the JSON and token arguments carry data.
     */
    public static void orderFal(final Activity act, final ProgressDialog progressDialog, final FalOrder falOrder){

        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        // Changes the caller's FalOrder object, so the flag stays true after this method returns.
        // It is set before serialisation so that it appears in the JSON sent.
        falOrder.setNoPic(true);

        RequestBody postData = RequestBody.create(MediaType.parse("text/plain"), JSONManager.generateJSONFromObject(falOrder));
        RequestBody postParams = RequestBody.create(MediaType.parse("text/plain"), AccessToken);
        FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
        Call<ResponseData> call = falInterface.postImage(null, null, null, null, postData, postParams);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // This overload routes success with FAL_SUCCESS_NOPIC, which lets the next
                        // screen tell it apart from an order with images. It has no special-order
                        // branch.
                        if(response.body().getResultCode() == AppData.FAL_ORDERED_SUCCESSFULLY){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", AppData.FAL_SUCCESS_NOPIC);
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);
                        }
                        if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getString(R.string.not_enough_credit_text_toast));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        try {
                            StringWriter errors = new StringWriter();
                            e.printStackTrace(new PrintWriter(errors));
                            String message = "FalManager ERROR -> " + errors.toString();
                            UserManager.err(act, message);
                        }catch (Exception esex){}
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Sends a question order. The FalOrder is passed straight to the interface method together
     * with the token, with no manual JSON or multipart building here.
     */
    public static void sendQuestion(final Activity act, final ProgressDialog progressDialog, final FalOrder falOrder){

        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
        Call<ResponseData> call = falInterface.sendQuestion(falOrder, AccessToken);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if(response.body().getResultCode() == AppData.QUESTION_ORDERED_SUCCESSFULLY){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", AppData.QUESTION_ORDERED_SUCCESSFULLY);
                            // The question's fid is saved locally as asked before the screen
                            // changes. A null question or fid throws at this point, the catch
                            // below shows the generic error, and no routing happens.
                            SharedPreferenceManager.setQuestionAsked(act, falOrder.getQuestion().getFid().toString());
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);
                        }
                        if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getString(R.string.not_enough_credit_text_toast));
                        }
                    }catch (Exception e){
                        // Unlike the order methods, a handling exception here shows the generic
                        // error to the user instead of being reported through UserManager.
                        e.printStackTrace();
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Asks the server to speed up the history entry with the given id. Unlike the other methods,
     * it shows the dialog itself before the call and sends the request to AppData.API_URL2.
     */
    public static void speedUp(final Activity act, final ProgressDialog progressDialog, final String historyId, final Button fallarimScreenSpeedUpButton){

        // Showing the dialog is best effort. If show throws, for example because the window is
        // gone, the exception is ignored and the request is still sent.
        try {
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }catch (Exception ex){}

        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        FalInterface falInterface = RetrofitManager.getClient(AppData.API_URL2).create(FalInterface.class);
        Call<ResponseData> call = falInterface.speedUp(AccessToken, historyId);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // SUCCESS brings up an alert with the sped-up text, and AUTH_ERROR a
                        // toast. Any other result code produces no message.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            EventManager eventManager = new EventManager();
                            eventManager.customAlertBox(act, "İşlem Tamam!", act.getResources().getString(R.string.speededupttext));
                        }
                        if(response.body().getResultCode() == AppData.AUTH_ERROR){
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getString(R.string.auth_error));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Deletes the history entry with the given id on the server. On SUCCESS the app routes to
     * FallarimScreen through the routeScreen overload that takes no TransferredData.
     */
    public static void removeFal(final Activity act, final ProgressDialog progressDialog, final String historyId){
        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
        Call<ResponseData> call = falInterface.remove(AccessToken, historyId);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            ScreenRouter.routeScreen(act, 0, FallarimScreen.class, true);
                        }
                        if(response.body().getResultCode() == AppData.AUTH_ERROR){
                            EventManager eventManager = new EventManager();
                            eventManager.toast(act, act.getString(R.string.auth_error));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Checks whether a question may be asked, then hands off to the question generator chosen by
     * type. The class-level lock together with lastClick lets at most one request start per 5000
     * ms. For example, with lastClick at 10000, a call at 14000 has a gap of 4000 and gets only
     * the too_freq2 toast, while a call at 15001 proceeds. The dialog is shown without a null
     * check, so the caller must pass a non-null one.
     */
    public static synchronized void checkQuestionAvailable(final Activity act, final ProgressDialog progressDialog, final Integer id, final int type){

        if (System.currentTimeMillis() - lastClick > 5000) {

            progressDialog.show();
            // The timestamp is recorded when the request is sent, not when the reply arrives. A
            // slow reply therefore does not extend the blocking window.
            lastClick = System.currentTimeMillis();
            String AccessToken = SharedPreferenceManager.getAccessToken(act);

            FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
            // The server is always asked about the fixed question event type. The type parameter
            // only chooses the generator once the reply is positive.
            Call<ResponseData> call = falInterface.checkOrderable(AccessToken, AppData.EVENT_TYPE_QUESTION_STATIC);//question
            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Only ASK and KARIYER start a generator. Any other type on an
                            // orderable reply does nothing. The same dialog is passed on to the
                            // generator and is then also dismissed below once this callback
                            // finishes.
                            if (response.body().getResultCode() == AppData.FAL_ORDERABLE) {
                                if (type == AppData.ASK) {
                                    EventManager eventManager = new EventManager();
                                    eventManager.relationQGenerator(act, id, progressDialog);
                                } else if (type == AppData.KARIYER) {
                                    EventManager eventManager = new EventManager();
                                    eventManager.workQGenerator(act, id, progressDialog);
                                }

                            }else if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                                TransferredData transferredData = new TransferredData();
                                transferredData.addObj("event", AppData.NOT_ENOUGH_COIN);
                                ScreenRouter.routeScreen(act, 0, NoFalScreen.class, false, transferredData);
                            }else if(response.body().getResultCode() == AppData.NOT_AVAILABLE_FOR_NOW){
                                // If the alert cannot be shown, the same text falls back to a
                                // toast so the user still gets the message.
                                try {
                                    EventManager eventManager = new EventManager();
                                    eventManager.customAlertBox(act, "Bilgi", act.getString(R.string.q_not_available));
                                }catch (Exception iex){
                                    EventManager eventManager = new EventManager();
                                    eventManager.toast(act, act.getString(R.string.q_not_available));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            EventManager eventManager = new EventManager();
                            eventManager.error(act);
                        }
                    } else {
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    t.printStackTrace();
                    EventManager eventManager = new EventManager();
                    eventManager.errorNetwork(act, t);
                    try {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                    }
                }
            });

        }else{
            EventManager eventManager = new EventManager();
            eventManager.toast(act, act.getResources().getString(R.string.too_freq2));
        }
    }

    /**
     * Asks the server whether an order of eventType may be placed, then opens the matching send
     * screen or an explanation screen. The dialog is shown without a null check, so it must not be
     * null. Requests go to AppData.API_URL.
     */
    public static void checkOrderable(final Activity act, final ProgressDialog progressDialog, final int eventType){

        progressDialog.show();

        System.out.println("**NEW ONE2**");

        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        FalInterface falInterface = RetrofitManager.getClient(AppData.API_URL).create(FalInterface.class);
        Call<ResponseData> call = falInterface.checkOrderable(AccessToken, eventType);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if(response.body().getResultCode() == AppData.FAL_ORDERABLE){
                            // The approved event type is stored under sendfalevent before routing.
                            // Every refusal branch clears it to null, so the stored value reflects
                            // only the latest approval. EVENT_TYPE_SPECIAL_FAL opens
                            // SendSpecialFalScreen, and every other type opens SendFalScreenTest.
                            SharedPreferenceManager.set(act, eventType, "sendfalevent");
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", eventType);
                            if(eventType == AppData.EVENT_TYPE_SPECIAL_FAL) {
                                ScreenRouter.routeScreen(act, 0, SendSpecialFalScreen.class, false, transferredData);
                            }else{
                                ScreenRouter.routeScreen(act, 0, SendFalScreenTest.class, false, transferredData);
                            }
                        }else if(response.body().getResultCode() == AppData.NOT_ENOUGH_COIN){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", response.body().getResultCode());
                            SharedPreferenceManager.set(act, null, "sendfalevent");
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, false, transferredData);
                        }else if(response.body().getResultCode() == AppData.NOT_ENOUGH_DIAMOND){
                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", response.body().getResultCode());
                            SharedPreferenceManager.set(act, null, "sendfalevent");
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, false, transferredData);
                        }else if(response.body().getResultCode() == AppData.DAILY_LIMIT_EXCEEDED){
                            TransferredData transferredData = new TransferredData();
                            Date lastDate = response.body().getLastDate();
                            Date nextDate = DateUtil.getNDaysLater(1, lastDate);
                            Date now = new Date();
                            double diff = DateUtil.getTimeDifferenceInMins(nextDate, now);
                            Integer mins = (int) diff;
                            transferredData.addObj("minutes", mins);
                            transferredData.addObj("event", response.body().getResultCode());
                            SharedPreferenceManager.set(act, null, "sendfalevent");
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, false, transferredData);
                        }else {
                            EventManager eventManager = new EventManager();
                            eventManager.customAlertBox(act, "Uyarı", AppData.specialFalReason);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                } else {
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }

    /**
     * Plays the audio reading for a history entry and downloads it first if it has no local copy
     * yet. The method creates its own progress dialog because callers do not supply one.
     */
    public static void downloadFal(final Activity act, final SoundPlayer player, final Integer historyId, final Date date) {
        final ProgressDialog progressDialog = new ProgressDialog(act);

        DownloadFal download = null;
        User user = SharedPreferenceManager.getUser(act);
        String AccessToken = SharedPreferenceManager.getAccessToken(act);
        final String directory = act.getExternalFilesDir(null).getAbsolutePath() + "/";
        // The file name joins fixed text with the history id, the user id and the date's long
        // value. For example, history id 12, user id 7 and a long value of 1000 give
        // s312271000.mp3. The same entry and date therefore map to the same file on every call,
        // which is what lets a cached copy be found.
        final String fileName = "s3" + historyId + "2" + user.getId() + DateUtil.dateToLong(date) + ".mp3";
        final String fullPath = directory + fileName;
        FileUtil fileUtil = new FileUtil(act);
        fileUtil.hideFromLists(directory);

        // With permission granted, a missing file is downloaded and an existing one is played
        // directly. Without permission, the user is asked for it, and a file already on disk is
        // still played.
        if (PermissionManager.isStoragePermissionGranted(act)) {
            if (!SystemControl.fileExists(fullPath)) {
                {
                    progressDialog.setMessage(act.getResources().getString(R.string.voice_preparing));
                    progressDialog.show();
                    download = RetrofitManager.getClient().create(DownloadFal.class);
                    System.out.println("**** http://backend.example:9795/fsound/" + historyId);
                    // The full address, including the id and token query parameters, is built here
                    // and passed as a single string to the download call.
                    Call<ResponseBody> call = download.download(AppData.API_SOUND_URL + "?id="+historyId+"&accessToken="+AccessToken);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Declared outside the try so the catch can delete a partly written
                            // file. If the failure happens before the variable is assigned, the
                            // delete on null throws and the inner catch absorbs it.
                            File soundFile = null;
                            try {
                                File folder = new File(directory);
                                soundFile = new File(folder, fileName);
                                // mkdirs runs before the stream is opened because FileOutputStream
                                // cannot create missing parent folders. Its return value is false
                                // when the folder already exists, and that result is ignored.
                                folder.mkdirs();
                                try (FileOutputStream fos = new FileOutputStream(soundFile)) {
                                    // The whole body is read into memory and then written. The
                                    // HTTP status is never checked, so a reply without a body
                                    // throws here, which removes the file and shows the generic
                                    // error.
                                    IOUtils.write(response.body().bytes(), fos);
                                }
                                // The player is set up only after try-with-resources has closed
                                // the stream, so it reads a complete file.
                                player.setup(act ,fullPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    soundFile.delete();
                                }catch (Exception eew){
                                    eew.printStackTrace();
                                }
                                EventManager eventManager = new EventManager();
                                eventManager.error(act);
                            }
                            try{
                                if(progressDialog != null){
                                    progressDialog.dismiss();
                                }
                            }catch (Exception ex){}
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            t.printStackTrace();
                            EventManager eventManager = new EventManager();
                            eventManager.errorNetwork(act, t);
                            try{
                                if(progressDialog != null){
                                    progressDialog.dismiss();
                                }
                            }catch (Exception ex){}
                        }
                    });
                }
            } else {
                // The cached copy is used without any network call. The dialog was never shown on
                // this path, and the guarded dismiss is a no-op.
                player.setup(act ,fullPath);
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

        } else {
            EventManager eventManager = new EventManager();
            eventManager.needPermission(act);
            if (SystemControl.fileExists(fullPath)) {
                player.setup(act ,fullPath);
            }
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the user's rating for a history entry. On any 2xx reply, whatever its result code, the
     * entry is recorded locally as rated and a thank-you alert is shown.
     */
    public static void rateFal(final Activity act, final ProgressDialog progressDialog, final FalRating falRating){
        String AccessToken = SharedPreferenceManager.getAccessToken(act);

        FalInterface falInterface = RetrofitManager.getClient().create(FalInterface.class);
        Call<ResponseData> call = falInterface.rateFal(falRating, AccessToken);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // The hid is recorded before the alert so that the local record is kept
                        // even if showing the alert throws.
                        SharedPreferenceManager.addRate(act, falRating.getHid());
                        EventManager eventManager = new EventManager();
                        eventManager.customAlertBox(act, act.getResources().getString(R.string.success), act.getResources().getString(R.string.ratethanks));
                        // Only a rating of exactly 5 starts the AppRating flow. A rating of 4, for
                        // example, ends after the thank-you alert.
                        if(falRating.getRate() == 5){
                            AppRating.getInstance().init(act);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        EventManager eventManager = new EventManager();
                        eventManager.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager eventManager = new EventManager();
                    eventManager.error(act);
                }
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager eventManager = new EventManager();
                eventManager.errorNetwork(act, t);
                try{
                    if(progressDialog != null){
                        progressDialog.dismiss();
                    }
                }catch (Exception ex){}
            }
        });
    }
}
