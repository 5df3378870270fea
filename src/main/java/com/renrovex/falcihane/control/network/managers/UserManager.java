/*
 * Wraps the app's account and feedback calls to the backend through Retrofit, and turns each
 * answer into stored state, a screen change or a message. Each method builds a UserInterface
 * service from RetrofitManager. Where needed, it reads the access token from
 * SharedPreferenceManager and shows the caller's ProgressDialog. It then enqueues the call and, in
 * the callback, routes screens with ScreenRouter or shows toasts and errors through EventManager
 * before dismissing the dialog. The token flow shares the stored user, access token and refresh
 * token. validateAccessToken renews the access token or falls back to Facebook login, login stores
 * the user and both tokens, and register chains into login when it succeeds. The lost-password
 * flow runs as a chain: lossPass opens lossPassBox, whose OK button calls sendLostPass.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.UserInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.AppComment;
import com.renrovex.falcihane.model.AppSikayet;
import com.renrovex.falcihane.model.FriendRequest;
import com.renrovex.falcihane.model.LostPassword;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.screens.ConsentScreen;
import com.renrovex.falcihane.screens.FallarimScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.NoFalScreen;
import com.renrovex.falcihane.screens.WelcomeScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.InitData;
import com.renrovex.falcihane.util.SystemControl;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static methods and keeps no fields, so all shared state lives in
 * SharedPreferenceManager. Every network method returns as soon as its call is enqueued. The
 * Activity and ProgressDialog passed in are used again later, inside the callbacks.
 */
public class UserManager {



    /**
     * Same as the four-argument form with a wait of 0. The success branch therefore does not
     * pause, and any Facebook fallback is also given 0.
     */
    public static void validateAccessToken(Activity cntx, boolean refreshScreen, ProgressDialog pd) {
        validateAccessToken(cntx, 0, refreshScreen, pd);
    }

    /**
     * Renews the access token from the stored refresh token. With no refresh token it goes
     * straight to the Facebook login path. Otherwise it sends a snapshot of the stored user
     * carrying the app version, FCM token, installation id (in nick) and Android id (in surname).
     * pd may be null and is dismissed in both callback paths, or by the Facebook path.
     */
    public static void validateAccessToken(Activity cntx, long wait, boolean refreshScreen, ProgressDialog pd) {
        // The dialog is shown before either branch runs because both branches end up dismissing
        // it: the Facebook path receives pd, and the callbacks dismiss it themselves.
        if (pd != null) {
            pd.show();
        }

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        String refToken = SharedPreferenceManager.getRefreshToken(cntx);

        // A missing refresh token means no earlier login was stored, so there is nothing to renew
        // and the user must sign in with Facebook.
        if (refToken == null) {
            System.out.println("( Falcihane Auth )RefreshToken Token Yok !");

            try {
                // Any exception from the Facebook path is only printed. pd is handed on, so that
                // path is responsible for dismissing it.
                FacebookManager.checkAndLoginWithFb(cntx, wait, pd);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The concatenation yields the string "1.506.106". login and register build the same
            // string the same way.
            String appVersion = "1.506" + "." + 106;

            String fcmToken = FirebaseInstanceId.getInstance().getToken();
            // The device fields below are set on the user object that is sent as the request body.
            // This method never passes that object to setUser.
            User tmpUser = SharedPreferenceManager.getUser(cntx);
            tmpUser.setAppVersion(appVersion);
            tmpUser.setFirebaseToken(fcmToken);
            // The nick and surname fields carry the installation id and the Android id. login,
            // register and err fill them the same way.
            tmpUser.setNick(SystemControl.generateInstallationId(cntx));
            tmpUser.setSurname(SystemControl.getAndroidId(cntx));

            Call<ResponseData> call = userService.accessTokenNew(refToken, tmpUser);

            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                    // On an HTTP-level failure, both tokens are removed, so the next validation
                    // finds no refresh token and goes straight to Facebook. pd is passed as null
                    // here because this callback dismisses it at its end.
                    if (response == null || !response.isSuccessful()) {
                        System.out.println(
                                "( Falcihane Auth ) Access Token Validation Failed : " + response.code() + " " + response.message());
                        SharedPreferenceManager.removeAccessToken(cntx);
                        SharedPreferenceManager.removeRefreshToken(cntx);
                        call.cancel();
                        FacebookManager.checkAndLoginWithFb(cntx, wait, null);
                    } else {
                        try {
                            // Pauses for wait milliseconds before acting on the body. With the
                            // three-argument overload the pause is 0.
                            Thread.sleep(wait);
                            // Renewal counts as successful only when the body reports status 200
                            // and result code SUCCESS. Any other combination falls to the else
                            // branch, which wipes the stored user data.
                            if (response.body().getHttpStatus() == 200 && response.body().getResultCode() == AppData.SUCCESS) {
                                SharedPreferenceManager.setAccessToken(cntx, response.body().getAccessToken());
                                // The new access token is saved before DrawerRoot rebuilds, so the
                                // rebuilt screen can read it.
                                if (cntx instanceof DrawerRoot) {
                                    ((DrawerRoot) cntx).buildScreen();
                                    System.out.println("DrawerRoot builded !");
                                }
                                // Reads the stored user again and changes only noAdsLevel before
                                // saving it. The copy carrying the device ids is not what gets
                                // stored.
                                User tmpUser = SharedPreferenceManager.getUser(cntx);
                                tmpUser.setNoAdsLevel(response.body().getNoAdsLevel());
                                SharedPreferenceManager.setUser(cntx, tmpUser);

                                System.out.println("( Falcihane Auth ) Token Yenilendi !");
                                call.cancel();
                                // Chooses a screen after renewal. FallarimScreen reloads itself,
                                // WelcomeScreen and ConsentScreen move on to LandingScreen, and
                                // any other screen reloads only when refreshScreen is true. For
                                // example, a call with refreshScreen false from another screen
                                // stores the token and routes nowhere.
                                if (cntx instanceof FallarimScreen) {
                                    ScreenRouter.routeScreen(cntx, 0, FallarimScreen.class, true, null);
                                } else if (cntx instanceof WelcomeScreen || cntx instanceof ConsentScreen) {
                                    ScreenRouter.routeScreen(cntx, 0, LandingScreen.class, true, null);
                                } else if (refreshScreen) {
                                    ScreenRouter.routeScreen(cntx, 0, cntx.getClass(), true, null);
                                }
                            } else {
                                // The server answered but refused the renewal. All user data is
                                // cleared and Facebook login starts without a dialog, because this
                                // callback dismisses pd itself.
                                SharedPreferenceManager.clearUserData(cntx);
                                System.out.println("( Falcihane Auth ) Token Yenilenemedi !");
                                call.cancel();
                                FacebookManager.checkAndLoginWithFb(cntx, wait, null);
                            }
                            // This log line runs after both the accepted and the refused branch.
                            System.out.println(
                                    "( Falcihane Auth ) Access Token Validation Success ! " + response.code() + " " + response.body()
                                            .getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Init data from any HTTP-successful answer is applied and persisted,
                            // even when the renewal was refused. A failure at this step is printed
                            // and does not block dismissing the dialog.
                            InitData initData = response.body().getInitData();
                            if (initData != null) {
                                initData.initAppData();
                                SharedPreferenceManager.setInitData(cntx, initData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The dialog is dismissed on both the HTTP-failure path and the HTTP-success
                    // path.
                    if (pd != null) {
                        pd.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    t.printStackTrace();

                    System.out.println("( Falcihane Auth )  Login With Facebook Failure : " + t.toString());

                    new EventManager().errorNetwork(cntx);

                    if (pd != null) {
                        pd.dismiss();
                    }
                }
            });
        }
    }



    /**
     * Sends email login with device details. pd is shown and dismissed without a null check, so
     * callers must pass a dialog. On success, it stores the returned user and both tokens before
     * handing control to ScreenRouter.apply with the given wait.
     */
    public static void login(Activity act, User user, long wait, ProgressDialog pd) {
        pd.show();

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);

        // Token lookup errors are only printed. The request is still sent, just without a Firebase
        // token.
        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            user.setFirebaseToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user != null) {
            String appVersion = "1.506" + "." + 106;
            user.setAppVersion(appVersion);
        }

        user.setNick(SystemControl.generateInstallationId(act));
        user.setSurname(SystemControl.getAndroidId(act));

        // Device name and OS version come from SystemControl and travel in the same User body as
        // the credentials.
        String device = SystemControl.getDeviceName();
        String androidVer = SystemControl.getOSVersion();

        user.setDevice(device);
        user.setAndroidVer(androidVer);

        Call<ResponseData> call = userService.login(user);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                boolean loggedIn = false;
                // Login succeeds only when the HTTP call succeeded, the body status is 200 and the
                // result code is LOGGED_IN_SUCCESSFULLY. Every other outcome falls through to the
                // loggedIn check below.
                if (response.isSuccessful() && response.body().getHttpStatus() == 200 &&
                        response.body().getResultCode() == AppData.LOGGED_IN_SUCCESSFULLY) {

                    // The user, the refresh token and the access token are all stored before
                    // routing. A later validateAccessToken depends on the refresh token stored
                    // here.
                    SharedPreferenceManager.setUser(act,  response.body().getLoginData().getUser());
                    SharedPreferenceManager.setRefreshToken(act,  response.body().getLoginData().getRefreshToken());
                    SharedPreferenceManager.setAccessToken(act,  response.body().getLoginData().getAccessToken());

                    loggedIn = true;

                    ScreenRouter.apply(act, true, false, wait);
                }

                // The flag covers every non-success outcome, HTTP errors included. Each of them
                // clears stored user data and shows the wrong-username message.
                if (!loggedIn) {
                    SharedPreferenceManager.clearUserData(act);
                    new EventManager().toast(act, "" + act.getResources().getString(R.string.hatali_kullanici_adi));
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("( Falcihane Auth )  Login Failure : " + t.toString());
                SharedPreferenceManager.clearUserData(act);

                new EventManager().errorNetwork(act);
                pd.dismiss();
            }
        });
    }



    /**
     * Fills device details, both ids, the Firebase token and the app version on the new user, then
     * sends the registration. pd is used without a null check. After a successful registration,
     * login runs with the same object and dialog, and a wait of 0.
     */
    public static void register(Activity act, User registerUser, long wait, ProgressDialog pd) {
        pd.show();

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        String device = SystemControl.getDeviceName();
        String androidVer = SystemControl.getOSVersion();

        registerUser.setDevice(device);
        registerUser.setAndroidVer(androidVer);

        String nick = SystemControl.generateInstallationId(act);
        String surname = SystemControl.getAndroidId(act);
        registerUser.setSurname(surname);
        registerUser.setNick(nick);

        try {
            String token = FirebaseInstanceId.getInstance().getToken();
            registerUser.setFirebaseToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (registerUser != null) {

            String appVersion = "1.506" + "." + 106;
            registerUser.setAppVersion(appVersion);
        }
        Call<ResponseData> call = userService.register(registerUser);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                // Dismissed first: login shows the same dialog again until its own answer.
                pd.dismiss();
                // Within an HTTP-successful answer, the result code picks one of three toasts:
                // registered, email already used, or a general error.
                if (response.isSuccessful()) {
                    if (response.body().getHttpStatus() == 200 &&
                            response.body().getResultCode() == AppData.USER_REGISTERED_SUCCESSFULLY) {
                        new EventManager().toast(act, act.getString(R.string.register_success));

                    } else if (response.body().getHttpStatus() == 200 &&
                            response.body().getResultCode() == AppData.EMAIL_ALERADY_EXISTS) {
                        new EventManager().toast(act,  act.getString(R.string.email_already_exists));
                    }else {
                        new EventManager().toast(act,  act.getString(R.string.fal_error));
                    }

                    // Only a successful registration goes on to login. Every other result, an
                    // existing email included, finishes the activity after the toast.
                    if (response.body().getHttpStatus() == 200 &&
                            response.body().getResultCode() == AppData.USER_REGISTERED_SUCCESSFULLY) {
                        login(act, registerUser, 0,pd);
                    } else {
                        act.finish();
                    }
                } else {
                    // On an HTTP error, only a general error is shown and the activity stays open.
                    // The dialog has already been dismissed above.
                    new EventManager().error(act);
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("( Falcihane Auth )  Register Failure : " + t.toString());
                new EventManager().errorNetwork(act);
                pd.dismiss();
            }
        });
    }




    /**
     * Reports a message to the server without waiting for an answer. The message is prefixed with
     * the stored user's id and email, so "x" becomes "id:<id> msg:<email> - x". Both callbacks
     * ignore the result apart from printing a failure.
     */
    public static void err(Activity act, String message) {
        try {
            User user = SharedPreferenceManager.getUser(act);
            UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);

            String nick = SystemControl.generateInstallationId(act);
            String surname = SystemControl.getAndroidId(act);

            user.setNick(nick);
            user.setSurname(surname);

            // The prefix pattern labels the email "msg:". Only this prefixed string is passed to
            // userService.err.
            String prefix = "id:" + user.getId() + " msg:" + user.getEmail() + " - ";
            message = prefix + message;

            Call<ResponseData> call = userService.err(message);
            call.enqueue(new Callback<ResponseData>() {
                @Override
                public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                }

                @Override
                public void onFailure(Call<ResponseData> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Posts an app comment with the stored access token. On SUCCESS, it routes to NoFalScreen
     * carrying the COMMENT_SENT_SUCCESSFULLY event, and any other outcome shows an error.
     */
    public static void sendComment(Activity act, ProgressDialog progDialog, AppComment appComment) {
        String accessToken = SharedPreferenceManager.getAccessToken(act);

        // The dialog is shown only if it isn't already showing, so a caller may pass one that is
        // open. Exceptions from showing it are ignored.
        if (progDialog != null) {
            try {
                if (!progDialog.isShowing()) {
                    progDialog.show();
                }
            } catch (Exception ex) {

            }
        }

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        Call<ResponseData> call = userService.sendComment(appComment, accessToken);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            // NoFalScreen receives the outcome under the "event" key of
                            // TransferredData.
                            TransferredData transferredData = new TransferredData();
                                    transferredData.addObj("event", AppData.COMMENT_SENT_SUCCESSFULLY);
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);
                        } else {
                            new EventManager().error(act);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().error(act);
                }
                // The dialog is dismissed on every response path, whatever the result. A failing
                // dismiss is ignored.
                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }




    /**
     * Has the same shape as sendComment, but builds its client for AppData.API_URL2 instead of the
     * default URL. On SUCCESS it only shows a confirmation toast and leaves the current screen as
     * it is.
     */
    public static void sendSikayet(Activity act, ProgressDialog progDialog, AppSikayet appSikayet) {
        String accessToken = SharedPreferenceManager.getAccessToken(act);

        if (progDialog != null) {
            try {
                if (!progDialog.isShowing()) {
                    progDialog.show();
                }
            } catch (Exception ex) {

            }
        }

        UserInterface userService = RetrofitManager.getClient(AppData.API_URL2).create(UserInterface.class);
        Call<ResponseData> call = userService.sendSikayet(appSikayet, accessToken);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            new EventManager().toast(act, "Bildiriminiz alındı.");

                        } else {
                            new EventManager().error(act);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().error(act);
                }
                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }





    /**
     * Sends a friend request with the stored access token. On SUCCESS, it routes to NoFalScreen
     * with the FRIEND_REQ_SENT_SUCCESSFULLY event, and otherwise shows an error.
     */
    public static void sendFriendRequest(Activity act, ProgressDialog progDialog, FriendRequest friendRequest) {
        String accessToken = SharedPreferenceManager.getAccessToken(act);

        if (progDialog != null) {
            try {
                if (!progDialog.isShowing()) {
                    progDialog.show();
                }
            } catch (Exception ex) {

            }
        }

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        Call<ResponseData> call = userService.sendFriendReq(friendRequest, accessToken);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            TransferredData transferredData = new TransferredData();
                            transferredData.addObj("event", AppData.FRIEND_REQ_SENT_SUCCESSFULLY);
                            ScreenRouter.routeScreen(act, 0, NoFalScreen.class, true, transferredData);

                        } else {
                            new EventManager().error(act);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().error(act);
                }
                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }




    /**
     * Sends a star rating using only the access token. Success is silent, and only failures
     * produce a message.
     */
    public static void giveStar(Activity act, ProgressDialog progDialog) {
        String accessToken = SharedPreferenceManager.getAccessToken(act);

        if (progDialog != null) {
            try {
                if (!progDialog.isShowing()) {
                    progDialog.show();
                }
            } catch (Exception ex) {

            }
        }

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        Call<ResponseData> call = userService.giveStar(accessToken);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // The check is inverted: only a result other than SUCCESS shows the error,
                        // so an accepted rating changes nothing on screen.
                        if (response.body().getResultCode() != AppData.SUCCESS) {
                            new EventManager().error(act);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().error(act);
                }
                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }





    /**
     * Looks up an account by the device's Android id and opens the lost-password box with that
     * account's name, or with null when none is found. progDialog is handed to the box so that the
     * later sendLostPass reuses it.
     */
    public static void lossPass(Activity act, ProgressDialog progDialog) {
        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);

        String androidId = SystemControl.getAndroidId(act);

        if (progDialog != null) {
            try {
            if (!progDialog.isShowing()) {
                progDialog.show();
            }
            } catch (Exception ex) {

            }
        }

        Call<ResponseData> call = userService.getUserFromUniqueId(androidId);
        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // A SUCCESS result that carries a user passes that user's name. A SUCCESS
                        // result without a user, or any other result code, passes null, and null
                        // selects the "no registration" text.
                        if (response.body().getResultCode() == AppData.SUCCESS) {

                            User foundUser = response.body().getUser();
                            String name = null;
                            if (foundUser != null) {
                                name = foundUser.getName();
                            }

                            lossPassBox(act, name, progDialog);

                        } else {
                            lossPassBox(act, null, progDialog);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }



    public static void lossPassBox(Activity act, String userName, ProgressDialog progDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);

        LayoutInflater inflater = act.getLayoutInflater();
        View alerLayout = inflater.inflate(R.layout.losspassdialog, (ViewGroup) act.findViewById(R.id.root));

        Button ok = alerLayout.findViewById(R.id.okbutton);
        TextView close = alerLayout.findViewById(R.id.close);
        TextView topic = alerLayout.findViewById(R.id.topic);
        TextView desc = alerLayout.findViewById(R.id.desc);

        if (userName != null) {
            String info = desc.getText().toString().replaceAll("@info", userName);
            desc.setText(info);
        } else {
            desc.setText(act.getResources().getString(R.string.losspassnoreg));
        }

        // Both fields are read only when OK is clicked, not when the dialog is built.
        EditText email = alerLayout.findViewById(R.id.emaillogfield);
        EditText message = alerLayout.findViewById(R.id.comment_text);

        AlertDialog dialog = builder.create();
        dialog.setView(alerLayout);
        try {
        desc.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                InputType.TYPE_CLASS_TEXT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // OK closes the dialog first, then builds a LostPassword from the email, the message and
        // the Android id. The request is sent only when the trimmed email is non-empty. For
        // example, "  " trims to "", so only the fill-all-fields toast appears, and the dialog is
        // already gone.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    LostPassword lp = new LostPassword();
                    lp.setEmail(email.getText().toString());
                    lp.setMessage(message.getText().toString());
                    String androidId = SystemControl.getAndroidId(act);
                    lp.setUniqueId(androidId);

                    if (!email.getText().toString().trim().equals("")) {
                        UserManager.sendLostPass(act, progDialog, lp);
                    } else {
                        new EventManager().toast(act, act.getResources().getString(R.string.tum_alanlari_doldurun));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Close just dismisses the dialog without sending anything.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        builder.setView(alerLayout);
        dialog.show();
    }




    /**
     * Submits the lost-password request with no access token. On SUCCESS it shows a success alert
     * box built from two string resources, and every other outcome shows an error. The dialog is
     * dismissed on every path.
     */
    public static void sendLostPass(Activity act, ProgressDialog progDialog, LostPassword lostPassword) {
        if (progDialog != null) {
            try {
            if (!progDialog.isShowing()) {
                progDialog.show();
            }
            } catch (Exception ex) {

            }
        }

        UserInterface userService = RetrofitManager.getClient().create(UserInterface.class);
        Call<ResponseData> call = userService.addLostPassword(lostPassword);

        call.enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if (response.body().getResultCode() == AppData.SUCCESS) {
                            new EventManager().customAlertBox(act, act.getString(R.string.success), act.getString(R.string.lost_pass_success));
                        } else {
                            new EventManager().error(act);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new EventManager().error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    new EventManager().error(act);
                }
                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                new EventManager().errorNetwork(act);

                try {
                    if (progDialog != null) {
                        progDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Clears stored user data and the Facebook SDK session, then opens AuthScreen. NEW_TASK
     * combined with CLEAR_TASK removes the existing activities from the task, so Back cannot
     * return to the logged-in screens.
     */
    public static void logOut(Activity act) {
        SharedPreferenceManager.clearUserData(act);
        LoginManager.getInstance().logOut();

        Intent intent = new Intent(act, AuthScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
    }

}
