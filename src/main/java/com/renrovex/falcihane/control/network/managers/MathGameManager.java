/*
 * Drives the math game screens through the math game REST endpoints. All calls except addNick use
 * a client built for AppData.API_URL2. getPlayer feeds the player and nick into
 * MathGameEnterScreen. addNick registers a nick and, on success, stores it and returns to
 * MathGameEnterScreen. getQuestionSet passes questions to MathGameScreen.initLevel and retries
 * through that screen's loadLevel after network failures. processLevel posts a finished level's
 * result and only logs the outcome. getPlayers pages leaderboard rows into a list adapter and
 * controls a SwipeRefreshLayout. Several callbacks cast act to a specific screen class, so each
 * method must be called from that screen.
 */
package com.renrovex.falcihane.control.network.managers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.rest.MathGameInterface;
import com.renrovex.falcihane.control.network.retrofit.RetrofitManager;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.ResponseData;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.MathGameEnterScreen;
import com.renrovex.falcihane.screens.MathGameScreen;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.screens.game.MathGameResult;
import com.renrovex.falcihane.screens.mathlists.core.BestPlayersAdapter;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MathGameManager {


    /**
     * On the success path act must be a MathGameEnterScreen. If the cast fails, the exception is
     * caught and printed, and the dialog still closes.
     */
    public static void getPlayer(final Activity act, final ProgressDialog pd){
        try{
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }

        MathGameInterface mgi = RetrofitManager.getClient(AppData.API_URL2).create(MathGameInterface.class);
        String token = SharedPreferenceManager.getAccessToken(act);
        mgi.getPlayer(token).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if (response.isSuccessful()) {
                    try {

                        System.out.println("**** RESPONSE RESULT CODE : " + response.body().getResultCode());
                        System.out.println("**** RESPONSE RESULT CODE : " + JSONManager.generateJSONFromObject(response.body().getMathPlayer()) + " " + JSONManager.generateJSONFromObject(response.body().getNick()));

                        // When the result code is not SUCCESS, the user sees a short error toast
                        // and the screen's load is not called.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            ((MathGameEnterScreen) act).load(response.body().getMathPlayer(), response.body().getNick());
                        } else {
                            Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                {
                    // Any HTTP code outside 2xx, not just 401, sends the user to LandingScreen
                    // before the dialog is dismissed.
                    ScreenRouter.routeScreen(act, 0, LandingScreen.class, true);
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                }
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // A transport failure here is only logged and closes the dialog. The user gets no
                // message.
                t.printStackTrace();
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }


    /**
     * Unlike the other calls in this class, this one uses getClient() with no base URL argument.
     */
    public static void addNick(final Activity act, final ProgressDialog pd, final CafeNick nick){
        try{
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }

        String token = SharedPreferenceManager.getAccessToken(act);
        MathGameInterface mgi = RetrofitManager.getClient().create(MathGameInterface.class);
        mgi.addPlayer(token, nick).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        // The result code has three outcomes. NICK_ALREADY_EXISTS shows a custom
                        // alert built from the title and body resources and leaves the user on the
                        // screen. SUCCESS stores the nick and navigates. Any other code shows the
                        // generic error.
                        if(response.body().getResultCode() == AppData.NICK_ALREADY_EXISTS){
                            EventManager em = new EventManager();
                            em.customAlertBox(act, act.getResources().getString(R.string.nick_register_ae_title),act.getResources().getString(R.string.nick_register_ae_body));
                        }
                        else if(response.body().getResultCode() == AppData.SUCCESS) {
                            // This local nick shadows the parameter, so the value stored is the
                            // one the server returned, not the one that was sent.
                            CafeNick nick = response.body().getNick();
                            SharedPreferenceManager.setNickData(act, nick);
                            ScreenRouter.routeScreen(act, 0, MathGameEnterScreen.class, true);
                        }
                        else {
                            EventManager em = new EventManager();
                            em.error(act);
                        }
                    }
                    catch (Exception e) {
                        // A body that cannot be read, such as a null body, also shows the generic
                        // error. getPlayer, by contrast, only prints in this case.
                        e.printStackTrace();
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager em = new EventManager();
                    em.error(act);
                }
                // An exception from dismiss is swallowed without logging.
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){

                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                // This overload of errorNetwork also receives the Throwable.
                em.errorNetwork(act, t);
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){

                }
            }
        });
    }

    /**
     * trycount is not changed here. A retry goes back through MathGameScreen.loadLevel, which
     * chooses the next value. data is passed to the endpoint unchanged.
     */
    public static void getQuestionSet(final Activity act, final ProgressDialog pd, String data, final int trycount){
        try{
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }
        // This is the only call in the class that builds its client with the extra argument 5
        // besides the base URL.
        MathGameInterface mgi = RetrofitManager.getClient(AppData.API_URL2, 5).create(MathGameInterface.class);
        String accessToken = SharedPreferenceManager.getAccessToken(act);
        mgi.getQuestionSet(accessToken, data).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                if (response.isSuccessful()) {
                    try {

                        System.out.println("**** RESPONSE RESULT CODE : " + response.body().getResultCode());
                        System.out.println("**** RESPONSE RESULT CODE : " + JSONManager.generateJSONFromObject(response.body().getMathPlayer()) + " " + JSONManager.generateJSONFromObject(response.body().getNick()));

                        // On SUCCESS, act must be a MathGameScreen. initLevel receives both the
                        // question set and the player from the same response.
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            ((MathGameScreen) act).initLevel(response.body().getQuestionSet(), response.body().getMathPlayer());
                        } else {
                            Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                {
                    // A response outside 2xx shows the error toast and then leaves the game for
                    // LandingScreen.
                    System.out.println("**** RESPONSE NO SUCCESS : " + response);
                    Toast.makeText(act.getApplicationContext(), act.getString(R.string.error_happened), Toast.LENGTH_SHORT).show();
                    ScreenRouter.routeScreen(act, 0, LandingScreen.class, true);
                }
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                System.out.println("****** FAIL");
                // This is the retry limit. For example, a failure with trycount 9 asks the screen
                // to load the level again. A failure with trycount 10 shows the network toast and
                // routes to LandingScreen. The dialog is dismissed in both cases.
                if(trycount < 10){
                    ((MathGameScreen) act).loadLevel();
                } else {
                    EventManager em = new EventManager();
                    em.toast(act, "Bir ağ hatası oluştu. Lütfen bağlantınızı kontrol edip tekrar deneyin.");
                    ScreenRouter.routeScreen(act, 0, LandingScreen.class, true);
                }

                t.printStackTrace();
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The finished level is posted, and the response is only logged. A SUCCESS or any other result
     * code leaves the UI unchanged. The user sees an error only on a body exception, a response
     * outside 2xx or a transport failure.
     */
    public static void processLevel(final Activity act, final ProgressDialog pd, MathGameResult gameResult){
        try{
            if(pd!=null && !pd.isShowing()){
                pd.show();
            }
        }catch (Exception e){
        }

        String token = SharedPreferenceManager.getAccessToken(act);
        MathGameInterface mgi = RetrofitManager.getClient(AppData.API_URL2).create(MathGameInterface.class);
        mgi.processLevel(token, gameResult).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {
                if (response.isSuccessful()) {
                    try {
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            System.out.println("*** SUCCESS");
                        }
                        else {
                            System.out.println("*** NOT SUCCESS " + response.body().getResultCode());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // Reaching this catch means the body could not be read, and the user gets
                        // the generic error.
                        EventManager em = new EventManager();
                        em.error(act);
                    }
                } else {
                    System.out.println("***FAILURE ELSE HATA");
                    EventManager em = new EventManager();
                    em.error(act);
                }
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){

                }
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                t.printStackTrace();
                System.out.println("***FAILURE");
                EventManager em = new EventManager();
                em.errorNetwork(act, t);
                try{
                    if(pd!=null){
                        pd.dismiss();
                    }
                }catch (Exception ex){

                }
            }
        });
    }

    /**
     * last is passed to getList as the paging position, and listType selects the list. New rows
     * are appended to items and then the adapter is notified, so items should be the list the
     * adapter renders.
     */
    public static void getPlayers(final Activity act, final SwipeRefreshLayout mSwipeRefreshLayout, int last, final BestPlayersAdapter adapter, final List<MathGamePlayer> items, final String listType){

        // The loading flag is raised before the request. It is cleared at the end of onResponse
        // and at the start of onFailure.
        adapter.setLoading(true);
        MathGameInterface mgi = RetrofitManager.getClient(AppData.API_URL2).create(MathGameInterface.class);
        String token = SharedPreferenceManager.getAccessToken(act);

        try{
            if(mSwipeRefreshLayout!=null){
                // The spinner is started from a one-shot global layout listener. The listener
                // removes itself on its first call, so setRefreshing(true) runs once after the
                // next layout pass rather than immediately.
                mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }catch (Exception e){

        }

        mgi.getList(token, listType, last).enqueue(new Callback<ResponseData>() {
            @Override
            public void onResponse(Call<ResponseData> call, Response<ResponseData> response) {

                System.out.println("-------- " + JSONManager.generateJSONFromObject(response.body()));
                if (response.isSuccessful()) {
                    try {
                        if(response.body().getResultCode() == AppData.SUCCESS){
                            System.out.println("***CHATROOM SUCCESS");
                            CafeNick nick = response.body().getNick();
                            // Each successful page also overwrites the stored nick with the one in
                            // this response.
                            SharedPreferenceManager.setNickData(act, nick);

                            List<MathGamePlayer> players = response.body().getMathGamePlayers();
                            // A null or empty page marks the adapter as having no content and
                            // stops the spinner at once. A non-empty page is appended. For
                            // example, when last is 1 and exactly one player comes back, that
                            // player is added and the adapter is still flagged as having no
                            // content.
                            if(players!=null && !players.isEmpty()){
                                items.addAll(players);
                                if(players.size() == 1 && last == 1){
                                    adapter.setNoContent(true);
                                }
                                adapter.notifyDataSetChanged();
                            }else {
                                adapter.setNoContent(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(response.raw().code() == 401){
                    // Only 401 gets handling among unsuccessful codes. Other codes just clear the
                    // spinner and the loading flag below.
                    UserManager.validateAccessToken(act, true,null);
                }

                try{
                    if(mSwipeRefreshLayout!=null){
                        // The spinner is cleared through the same one-shot layout listener, after
                        // every response whatever its outcome.
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                adapter.setLoading(false);
            }
            @Override
            public void onFailure(Call<ResponseData> call, Throwable t) {
                // The loading flag is cleared before the error is shown, so the adapter is no
                // longer in its loading state even if showing the error throws.
                adapter.setLoading(false);
                t.printStackTrace();
                EventManager em = new EventManager();
                em.errorNetwork(act);
                try{
                    if(mSwipeRefreshLayout!=null){
                        mSwipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                mSwipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        });

    }

}
