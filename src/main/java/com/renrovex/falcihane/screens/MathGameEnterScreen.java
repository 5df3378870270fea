/*
 * Entry screen for the math game: it shows the player's ranks, points, level record and joker
 * count, and lets the user register a nick, toggle sounds or earn jokers by watching a rewarded
 * ad. onCreate sets the layout and calls setup, which only binds views, while load fills those
 * views from a player and nick (either may be null) and wires the start, lists, joker and settings
 * buttons. The rewarded flag links the ad callback to onResume: after a reward the player fetch
 * through MathGameManager is skipped, and pressing start clears the flag again. The joker count is
 * kept in shared preferences under AppData.MATH_GAME_SHARED_JOKER and replaces the player's own
 * value whenever it is present.
 */
package com.renrovex.falcihane.screens;

import admost.sdk.AdMostInterstitial;
import admost.sdk.listener.AdMostAdListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.MathGameManager;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.game.MathGamePlayer;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MathGameEnterScreen extends AppCompatActivity {
    /**
     * Holds this activity so the anonymous listeners and popups can pass it as their context.
     */
    Activity act = null;
    /**
     * Set only by load when both player and nick are non-null; the joker button checks it to
     * choose between the joker popup and the registration dialog, and jokerPopup and its ad
     * callbacks read and update it.
     */
    MathGamePlayer thePlayer;
    /**
     * Preference key under which load stores the whole player object.
     */
    String MATH_GAME_PLAYER_DATA = "mathgplyr";
    ImageView listsbutton;
    FirebaseAnalytics mFirebaseAnalytics;
    TextView weeklyPointText,weeklyRankText,totalPointText,generalRankText,playerNameText,levelRecord,jokerTextMain;
    LinearLayout settingsButton,jokerButton,loadingArea,mainArea;
    EditText answerfield;
    ImageView tac1,tac2,tac3,tac4;
    Button start;
    /**
     * Upper bound on jokers: an ad is offered only while the count is below this, so with 4 a
     * player holding 3 may earn one more, and at 4 the limit alert appears instead.
     */
    int maxJoker=4;
    /**
     * rewarded is set by a completed ad and makes onResume skip the player fetch; completed tells
     * onDismiss whether the ad ran to its end.
     */
    boolean rewarded=false,completed=false;
    /**
     * Recreated on every jokerPopup call, bound to that dialog's views.
     */
    AdMostInterstitial video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mathgamescreenenter);
        act=this;
        act.setTitle("Falcihane");

        // Resets the shared AppData touch timestamp and error counter each time this screen is
        // created.
        AppData.lastTouch=System.currentTimeMillis();
        AppData.errorCount=0;

        LinearLayout bulmacahaneButtpn=(LinearLayout) findViewById(R.id.bulmacahanebutton);
        // The button is shown only when AppData.bulmacahaneOn is set; its listener is attached
        // either way.
        if(AppData.bulmacahaneOn)
            bulmacahaneButtpn.setVisibility(View.VISIBLE);
        else
            bulmacahaneButtpn.setVisibility(View.GONE);

        bulmacahaneButtpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = "com.renrovex.bulmacahane";
                // Opens a store details page with ACTION_VIEW; if no app handles the market URI,
                // the ActivityNotFoundException is caught and only logged, so the click does
                // nothing.
                try {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });



        // Only binds views; nothing is filled in until load runs.
        setup();

    }
    /**
     * Looks up every view field that load and the popups use, so it has to run before load, which
     * dereferences them without checks.
     */
    public void setup(){
        weeklyPointText=(TextView) findViewById(R.id.weeklypointtext);
        weeklyRankText=(TextView) findViewById(R.id.weeklyranktext);
        totalPointText=(TextView) findViewById(R.id.totalpointtext);
        generalRankText=(TextView) findViewById(R.id.generalranktext);
        playerNameText=(TextView) findViewById(R.id.playernametext);
        listsbutton=(ImageView) findViewById(R.id.listsbutton);
        levelRecord=(TextView) findViewById(R.id.levelrecord);
        settingsButton=(LinearLayout) findViewById(R.id.settingsbutton);
        jokerButton=(LinearLayout) findViewById(R.id.jokerbutton);
        tac1=(ImageView) findViewById(R.id.tac1);
        tac2=(ImageView) findViewById(R.id.tac2);
        tac3=(ImageView) findViewById(R.id.tac3);
        tac4=(ImageView) findViewById(R.id.tac4);
        loadingArea=(LinearLayout) findViewById(R.id.loadingarea);
        mainArea=(LinearLayout) findViewById(R.id.mainarea);
        jokerTextMain=(TextView) findViewById(R.id.jokertext);
        start=(Button) findViewById(R.id.startbutton);



    }
    /**
     * Fills the screen and wires its buttons. Without a nick, start opens the registration dialog
     * instead of the game, and with a missing player or nick every stat shows a dash and the name
     * is hidden. It ends by swapping the loading area for the main area and starting the scale
     * animation on the joker count.
     */
    public void load(MathGamePlayer player,CafeNick nick){
        if(nick==null)start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPopup(act,false,null);
            }
        });
        else start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clears rewarded after routing so the next onResume fetches the player again.
                ScreenRouter.routeScreen(act,0,MathGameScreen.class,false);
                rewarded=false;
            }
        });
        listsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act,0,MathGameListScreen.class,false);
            }
        });





        if(player==null||nick==null){
            generalRankText.setText("Genel Sıralama: -");
            totalPointText.setText("Puan: -");
            weeklyRankText.setText("Haftalık Sıralama: -");
            weeklyPointText.setText("Bu Hafta: -");
            levelRecord.setText("Bölüm Rekoru: -");
            playerNameText.setVisibility(View.GONE);

        }else{
            // First time through the preference is null and the player's joker count is saved;
            // after that the saved value wins, so if the player reports 2 but 3 are stored, 3 is
            // shown.
            Integer joker=SharedPreferenceManager.get(act,Integer.class, AppData.MATH_GAME_SHARED_JOKER);
            if(joker==null){
                SharedPreferenceManager.set(act,player.getJoker(), AppData.MATH_GAME_SHARED_JOKER);

            }else
                player.setJoker(joker);
            playerNameText.setText(nick.getNick());
            playerNameText.setVisibility(View.VISIBLE);
            generalRankText.setText("Genel Sıralama: " + player.getTotalLevel());
            totalPointText.setText("Puan: " + player.getPoint());
            weeklyRankText.setText("Haftalık Sıralama: "+player.getWeeklyLevel());
            weeklyPointText.setText("Bu Hafta: "+player.getWeeklyPoint());
            levelRecord.setText("Bölüm Rekoru: "+player.getLevelRecord());
            jokerTextMain.setText(player.getJoker()+"");
            thePlayer=player;
            // Ranks arrive as strings, each parsed on its own. A failed parse leaves 0, which
            // shows no badge.
            int weeklyRank = 0,totalRank=0;
            try {
                 weeklyRank = Integer.parseInt(player.getWeeklyLevel());
            }catch (Exception e){

            }
            try {
                 totalRank = Integer.parseInt(player.getTotalLevel());
            }catch (Exception e){

            }
            // Only first place shows badges: tac3/tac4 for the weekly rank, tac1/tac2 for the
            // overall rank. A reload after the rank is lost hides them again.
            if(weeklyRank==1){
                tac3.setVisibility(View.VISIBLE);
                tac4.setVisibility(View.VISIBLE);

            }else{
                tac3.setVisibility(View.GONE);
                tac4.setVisibility(View.GONE);
            }
            if(totalRank==1){
                tac1.setVisibility(View.VISIBLE);
                tac2.setVisibility(View.VISIBLE);
            }else{
                tac1.setVisibility(View.GONE);
                tac2.setVisibility(View.GONE);
            }


        }
        // Nick and player are persisted only when both exist, so a call with missing data leaves
        // the saved copies as they were.
        if(player!=null&&nick!=null){
            SharedPreferenceManager.setNickData(act,nick);
            SharedPreferenceManager.set(act,player, MATH_GAME_PLAYER_DATA);
        }

        /*Loading finished*/
        loadingArea.setVisibility(View.GONE);
        mainArea.setVisibility(View.VISIBLE);

        Animation anim = AnimationUtils.loadAnimation(act, R.anim.scaleanim);
        jokerTextMain.startAnimation(anim);
        jokerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No player means nobody is registered, so the registration dialog opens instead
                // of the joker popup.
                if(thePlayer!=null)
                    jokerPopup(act);
                else
                    settingsPopup(act,false,null);

            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsPopup(act,true,null);
            }
        });




    }

    /**
     * Builds one dialog for two uses: with settings false it is the registration form titled Kayıt
     * with the sound button hidden, and with settings true it is titled Ayarlar and shows the
     * sound toggle. prog is handed on to MathGameManager.addNick, and every call in this file
     * passes null.
     */
    public void settingsPopup(final Activity mainact,boolean settings, ProgressDialog prog){
        final CafeNick nick= SharedPreferenceManager.getNickData(mainact);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mainact);
        View mView = mainact.getLayoutInflater().inflate(R.layout.mathgamesettingsdialog, (ViewGroup) mainact.findViewById(R.id.root));
        TextView close=(TextView) mView.findViewById(R.id.close);
        TextView topic=(TextView) mView.findViewById(R.id.topic);
        Button button = mView.findViewById(R.id.savebutton);
        final Button sesButton=mView.findViewById(R.id.sesbutton);
        final EditText nickfield=(EditText) mView.findViewById(R.id.nickfield);
        if(nick!=null)
            nickfield.setText(nick.getNick());
        if(settings){
            topic.setText("Ayarlar");
            sesButton.setVisibility(View.VISIBLE);
        }
        else {
            topic.setText("Kayıt");
            sesButton.setVisibility(View.GONE);
        }

        final AlertDialog dialog=mBuilder.create();
        dialog.setView(mView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickString=nickfield.getText().toString();
                // A nick is sent only if it is non-empty and shorter than 15 characters: 14
                // characters go to addNick, while 15 produce the too-many-characters toast.
                if(nickString!=null && !nickString.isEmpty()) {
                    if(nickString.length()<15) {
                        CafeNick gidecekNick = new CafeNick();
                        gidecekNick.setNick(nickfield.getText().toString());
                        MathGameManager.addNick(mainact, prog, gidecekNick);
                    }else{
                        EventManager ev = new EventManager();
                        ev.toast(mainact, mainact.getResources().getString(R.string.too_much_chars_nick));
                    }

                }else {
                    EventManager ev = new EventManager();
                    ev.toast(mainact, mainact.getResources().getString(R.string.tum_alanlari_doldurun));
                }

                // The dialog closes on every save press, valid or not, so a rejected nick has to
                // be typed again in a new dialog.
                dialog.dismiss();

            }
        });
        // A missing sound setting counts as on, and the label names the action a click would take.
        Boolean sound=SharedPreferenceManager.get(mainact,Boolean.class,AppData.MATH_GAME_SOUND);
        if(sound==null||sound){
            sesButton.setText("Sesleri Kapat");
        }else{
            sesButton.setText("Sesleri Aç");
        }
        sesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the stored value on each click and writes its opposite; with nothing
                // stored, the first click writes false and turns sounds off.
                Boolean sound=SharedPreferenceManager.get(mainact,Boolean.class,AppData.MATH_GAME_SOUND);
                if(sound==null||sound){
                    sesButton.setText("Sesleri Aç");
                    SharedPreferenceManager.set(mainact,false,AppData.MATH_GAME_SOUND);
                }else{
                    sesButton.setText("Sesleri Kapat");
                    SharedPreferenceManager.set(mainact,true,AppData.MATH_GAME_SOUND);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mBuilder.setView(mView);
        dialog.show();
    }
    /**
     * Shows the current joker count and a button that loads and plays a rewarded ad, building a
     * fresh AdMostInterstitial whose callbacks update this dialog's views.
     */
    public void jokerPopup(final Activity mainact){
        SharedPreferenceManager.getNickData(mainact);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mainact);
        View mView = mainact.getLayoutInflater().inflate(R.layout.mathgamgetjokerdialog, (ViewGroup) mainact.findViewById(R.id.root));
        final ImageView close=(ImageView) mView.findViewById(R.id.close);
        final TextView jokerLeft=(TextView) mView.findViewById(R.id.jokerleft);
        final TextView jokerText=(TextView) mView.findViewById(R.id.jokertext);
        final Button adbutton=(Button) mView.findViewById(R.id.adbutton);
        // Relies on thePlayer being set; the joker button in load opens this popup only in that
        // case.
        jokerLeft.setText(""+thePlayer.getJoker());
        video=new AdMostInterstitial(mainact, AdmostUtil.REWARDED, new AdMostAdListener() {
            @Override
            public void onReady(String s, int i) {
                adbutton.setText("1 Joker Kazanmak İçin Reklamı İzle");
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
            }

            @Override
            public void onDismiss(String s) {
                // If the ad is dismissed without completing, the button is reset for a new load
                // and an error alert explains that the ad was cancelled.
                if(!completed){
                    adbutton.setText("Reklam Yükle");
                    adbutton.setEnabled(true);
                    adbutton.setClickable(true);
                    EventManager ev=new EventManager();
                    ev.customAlertBox(mainact,mainact.getString(R.string.error),mainact.getString(R.string.ad_cancelled3));
                }

            }

            @Override
            public void onComplete(String s) {
                // Completion adds one joker, updates both the popup and the main screen counts,
                // stores the new count so load later prefers it over the server value, and sets
                // rewarded so onResume skips the player fetch.
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
                completed=true;
                thePlayer.setJoker(thePlayer.getJoker()+1);
                jokerLeft.setText(""+thePlayer.getJoker());
                jokerTextMain.setText(thePlayer.getJoker()+"");
                SharedPreferenceManager.set(mainact, thePlayer.getJoker(), AppData.MATH_GAME_SHARED_JOKER);
                rewarded=true;
            }

            @Override
            public void onFail(int i) {
               // On a failed load the message changes and the button is re-enabled so the user can
               // try again.
               jokerText.setText(mainact.getString(R.string.ad_loaded_not_found));
                adbutton.setText("Reklam Yükle");
                adbutton.setEnabled(true);
                adbutton.setClickable(true);
            }

            @Override
            public void onShown(String s) {

            }

            @Override
            public void onStatusChanged(int i) {

            }

            @Override
            public void onClicked(String s) {

            }
        });
        final AlertDialog dialog=mBuilder.create();
        dialog.setView(mView);
        adbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jokerText.setText("1 Joker Kazanmak İçin Reklamı Yükleyin ve İzleyin");
                if(maxJoker>thePlayer.getJoker()){
                    // completed is cleared before each attempt so an earlier completion cannot
                    // hide the cancel alert for this one.
                    completed=false;
                    // The button stays disabled until an ad callback re-enables it: onReady after
                    // a load, onFail on error, or onDismiss and onComplete after showing.
                    adbutton.setEnabled(false);
                    adbutton.setClickable(false);
                    // Three cases: a load already running just changes the label, a loaded ad is
                    // shown at once, and otherwise a new load starts and onReady later invites the
                    // user to watch.
                    if(video.isLoading()){
                        adbutton.setText("Reklam Yükleniyor...");
                    }
                    else if(video.isLoaded()) {
                        adbutton.setText("1 Joker Kazanmak İçin Reklamı İzle");
                        video.show();
                    }else if(!video.isLoaded()){
                        adbutton.setText("Reklam Yükleniyor...");
                        video.refreshAd(false);
                    }
                }else{
                    EventManager ev=new EventManager();
                    ev.alertbox(mainact,"Uyarı","Joker limitinize ulaştınız");
                }



            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBuilder.setView(mView);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is where the first player fetch starts; it is
        // skipped only while a reward is still unconsumed.
        if(!rewarded)
            MathGameManager.getPlayer(act,null);
    }

    public void rewarded(){

    }

    /**
     * Reports this screen's name to Firebase Analytics; any exception is only logged.
     */
    public void firebaseTrack(){
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try{
            mFirebaseAnalytics.setCurrentScreen(this,"Oyun Ekrani Giris",null);
        }catch (Exception e){e.printStackTrace();}}
    }
