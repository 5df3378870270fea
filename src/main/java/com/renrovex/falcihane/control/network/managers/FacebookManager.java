/*
 * Signs the user in to the app server using a Facebook session and then hands navigation to
 * ScreenRouter. checkAndLoginWithFb reuses the current AccessToken and Profile.
 * getFbInfoAndLoginWithFb first runs a Graph "me" request to collect email, birthday and age
 * range, then applies an age check. Both paths build a User and call loginWithFb. loginWithFb adds
 * the Firebase token, app version, device details and installation identifiers before posting to
 * the server. It stores the returned user, tokens and init data, and always ends by routing with
 * the resulting login state.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.data.model.AgeRange;
import com.renrovex.falcihane.control.network.rest.UserInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.AuthScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.InitData;
import com.renrovex.falcihane.util.JSONManager;
import com.renrovex.falcihane.util.SystemControl;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookManager {

    /**
     * FACEBOOK DAN BILGILER ALINDIKTAN SONRA SUNUCUYA KULLANICI KAYDI YAPAR
     * @param activity
     * @param wait
     * @param pd
     */
    public static void checkAndLoginWithFb(final Activity activity, long wait, ProgressDialog pd){

        // A non-null current access token counts as an active Facebook session. The profile is
        // read too, so Profile.getCurrentProfile() must be available whenever the token is.
        boolean isLoggedIn = AccessToken.getCurrentAccessToken() != null;

        if(isLoggedIn){
            System.out.println("( Falcihane Auth ) Logged In !");

            User user = new User();
            user.setFbId(AccessToken.getCurrentAccessToken().getUserId());
            user.setName(Profile.getCurrentProfile().getName());
            user.setFbToken(AccessToken.getCurrentAccessToken().getToken());

            String deviceName = SystemControl.getDeviceName();
            String osVersion = SystemControl.getOSVersion();

            user.setDevice(deviceName);
            user.setAndroidVer(osVersion);

            // The dialog is not dismissed on this path; loginWithFb dismisses it once the server
            // answers.
            loginWithFb(activity, user, pd);


        }else {
            System.out.println("( Falcihane Auth ) Not Logged In !" + String.valueOf(activity instanceof AuthScreen));
            // With no Facebook session the router gets loggedIn false and the caller's wait; the
            // wait is passed on only on this path.
            if(pd!=null){
                pd.dismiss();
            }
            ScreenRouter.apply(activity,false,false,wait);
        }


    }


    /**
     * SUNUCU TARAFINDAKİ LOGIN IŞLEMLERİNİ YAPAR.
     * SUNUCUDAN GELEN CEVAPTA TEKRARDAN EKRAN OLUŞTURDURACAK.
     * @param cntx
     * @param user
     */
    public static void loginWithFb(final Activity cntx, User user, ProgressDialog progressDialog){

        // If fetching the Firebase token throws, the error is logged and the user is still sent
        // without that token.
        UserInterface ui = RetrofitManager.getClient().create(UserInterface.class);
        try {
            user.setFirebaseToken(FirebaseInstanceId.getInstance().getToken());
        }catch (Exception e){
            e.printStackTrace();
        }

        if (user!=null){
            String versionName = "1.506" + "." + 106;
            user.setAppVersion(versionName);
        }

        String deviceName = SystemControl.getDeviceName();
        String osVersion = SystemControl.getOSVersion();

        // Device and OS are set again here, so users built by either entry point carry them even
        // if the caller did not set them.
        user.setDevice(deviceName);
        user.setAndroidVer(osVersion);

        // The nick field carries the generated installation id, and the surname field carries the
        // Android id. getFbInfoAndLoginWithFb fills them the same way before calling here.
        user.setNick(SystemControl.generateInstallationId(cntx));
        user.setSurname(SystemControl.getAndroidId(cntx));


        ui.loginwith(user).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                boolean loggedIn = false;

                if (response.isSuccessful()) {

                    Log.d("DEMO_LOG", String.valueOf(response));

                    try {
                        // loggedIn becomes true only after refreshUserData returns for a
                        // LOGGED_IN_SUCCESSFULLY result. If storing the data throws, routing
                        // treats the user as logged out.
                        if (response.body().getLoginData().getResult() == AppData.LOGGED_IN_SUCCESSFULLY) {
                            SharedPreferenceManager.refreshUserData(cntx, response.body().getLoginData().getUser(), response.body().getLoginData().getAccessToken(), response.body().getLoginData().getRefreshToken()  );
                            System.out.println("( Falcihane Auth ) Login With Facebook Success : " + response.code() + " " + response.body().getMessage() );
                            loggedIn = true;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // InitData
                        InitData initData = response.body().getInitData();
                        // Init data is applied in its own try, independent of the login result. A
                        // response carrying init data with a failed login still updates AppData
                        // and the stored init data.
                        if (initData!=null){
                            initData.initAppData();
                            SharedPreferenceManager.setInitData(cntx,initData);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {

                    System.out.println("( Falcihane Auth )  Login With Facebook Failed : " + response.code() + " " + response.message() );
                }

                if(progressDialog!=null){
                    progressDialog.dismiss();
                }

                // Routing always happens after a server response, with loggedIn deciding the
                // target; passing 0 here differs from the wait used in checkAndLoginWithFb.
                ScreenRouter.apply(cntx, loggedIn,false,0);


            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("( Falcihane Auth )  Login With Facebook Failure : " + t.toString() );

                if(progressDialog!=null){
                    progressDialog.dismiss();
                }

                // A transport failure routes as logged out with no wait, the same as a non-2xx
                // response.
                ScreenRouter.apply(cntx,false,false,0);

            }
        });

    }


    /**
     * FACEBOOK DAN İLGİLİ BILGILERİ ÇEKER
     * GEREKLI BILGILERIN ÜST TARAFA AKTARIMINI SAĞLAR.
     * @param cntx
     */
    public static void getFbInfoAndLoginWithFb(final Activity cntx, final ProgressDialog progressDialog){

        // The dialog opened here is closed either on the age-check or error paths below, or by
        // loginWithFb.
        if(progressDialog!=null){
            progressDialog.show();
        }

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {


                try {
                    // A missing id makes getString throw. The outer catch then shows an error,
                    // closes the dialog and logs out of Facebook.
                    object.getString("id");
                    String email = null;
                    // 50 is the value used when age_range is absent or cannot be parsed, so in
                    // that case the check below passes and login continues.
                    int minAge = 50;


                    boolean isEmailFound = object.has("email");

                    if (isEmailFound){
                        email = object.getString("email").trim();
                        System.out.println("( Falcihane Auth )  EMAIL : " + email);
                    }else {
                        System.out.println("( Falcihane Auth ) EMAIL YOK");
                    }



                    Date birthday = null;
                    try {
                        // If the object has no birthday, or it does not match MM/dd/yyyy, the
                        // exception is caught and birthday stays null.
                        String strbirthday = object.getString("birthday");
                        System.out.println("*****BIRTHDAY : " + strbirthday);
                        birthday = DateUtil.stringToDate(strbirthday,"MM/dd/yyyy");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    try {
                        // AGE RANGE
                        String strAgeRange = object.getString("age_range");
                        System.out.println("*** AGE RANGE : " + strAgeRange);

                        // The age_range object is mapped to AgeRange through its JSON text. For
                        // example, a minimum of 13 gives minAge 13, which fails the check below; a
                        // minimum of 18 passes it and proceeds to loginWithFb.
                        AgeRange ageRange = (AgeRange) JSONManager.generateObjectFromJSONCore(strAgeRange,AgeRange.class);
                        minAge = ageRange.getMin();

                    }catch (Exception e){}


                    User user = new User(  );
                    user.setFbId(AccessToken.getCurrentAccessToken().getUserId());
                    user.setName(Profile.getCurrentProfile().getName());
                    user.setFbToken(AccessToken.getCurrentAccessToken().getToken());
                    user.setEmail(email);
                    user.setBirthday(birthday);

                    String nick= SystemControl.generateInstallationId(cntx);
                    String androidId = SystemControl.getAndroidId(cntx);

                    user.setSurname( androidId );
                    user.setNick(nick);

                    String versionName = "1.506" + "." + 106;
                    user.setAppVersion(versionName);

                    // Users whose minimum age range is under 15 are logged out
                    if(minAge < 15){
                        new EventManager().toast(cntx,cntx.getString(R.string.birth_error));

                        try{
                            // Logging out of Facebook means a later checkAndLoginWithFb finds no
                            // token and routes as logged out. The dismiss is inside the try, so a
                            // null dialog does not escape the callback.
                            LoginManager.getInstance().logOut();
                            progressDialog.dismiss();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else{
                        loginWithFb(cntx, user ,progressDialog);
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    try{
                        new EventManager().error(cntx);
                        progressDialog.dismiss();
                        LoginManager.getInstance().logOut();
                    }catch (Exception xe){
                        xe.printStackTrace();
                    }

                }

            }

        });
        Bundle parameters = new Bundle();
        // These fields decide which keys the callback can find. Keys outside this list, such as
        // birthday, are handled by the catch paths above.
        parameters.putString("fields", "id,first_name,last_name,email,gender,age_range");
        request.setParameters(parameters);
        request.executeAsync();


    }

}
