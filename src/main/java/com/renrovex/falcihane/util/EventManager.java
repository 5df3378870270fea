/*
 * Builds and shows the app's dialogs and short messages: plain alerts, the star-sign compatibility
 * and sign-detail dialogs, the best-nicks list, question dialogs, and the cafe forms for nick,
 * topic, chat room, reply and room settings. Most dialog methods follow one order: inflate a
 * layout, fill its views, create the AlertDialog, attach the view, wire close buttons to dismiss,
 * then show it. Instance fields carry state between calls on the same instance: spinner
 * controllers, the paging counter, the ad retry count and the disable-press count. Listeners often
 * create a fresh EventManager just to show a toast or alert, so that state is not shared with
 * those helpers. Network work is handed to the manager classes, which also receive the
 * ProgressDialog passed in.
 */
package com.renrovex.falcihane.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.AstrolojiManager;
import com.renrovex.falcihane.control.network.managers.CafeManager;
import com.renrovex.falcihane.control.network.managers.ChatManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.AppSikayet;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.model.BurcUyum;
import com.renrovex.falcihane.model.CafeChatRoom;
import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.model.LikeNick;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.AstrolojiScreen;
import com.renrovex.falcihane.screens.BuyCoinScreen;
import com.renrovex.falcihane.screens.LandingScreen;
import com.renrovex.falcihane.screens.TermsScreen;
import com.renrovex.falcihane.screens.ads.NoAdsManager;
import com.renrovex.falcihane.screens.ads.RewardedAdManager;
import com.renrovex.falcihane.screens.cafe.core.CafeBestNicksAdapter;
import com.renrovex.falcihane.screens.control.QuestionUIGenerator;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.screens.spinners.BurcSpinner;
import com.renrovex.falcihane.screens.spinners.GenderSpinner;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * State kept here lives as long as the instance, so callers that reuse one instance share counters
 * such as page and disableTry across separate dialogs.
 */
public class EventManager {

    /**
     * The three controllers are assigned only in burcUyumFirstDialog, and only when its list is
     * non-null. The analyze button reads them later, so it uses whatever the most recent call on
     * this instance built.
     */
    BurcSpinner controller1;
    BurcSpinner controller2;
    GenderSpinner controller3;
    /**
     * Replaced with a new list on each cafeBestNicks call. The same list object is given to the
     * adapter and to every additems call, so loaded nicks land where the adapter can read them.
     */
    List<LikeNick> nicks;


    /**
     * Counts rewarded-ad failures on this instance. First failure: adTry is 0, so the gate stays
     * closed, the toast shows and adTry becomes 1. Second failure with internet: 1 >= 1, so the
     * selection area opens without a reward.
     */
    int adTry = 0;
    /**
     * Next page number that additems requests. It starts at 1 and cafeBestNicks never resets it,
     * so a second opening on the same instance continues from the page where the last one stopped.
     */
    int page = 1;
    /**
     * Counts warning presses on the disable button. It is never reset, so it carries over to any
     * later roomSettingsPopup opened on the same instance.
     */
    int disableTry = 0;

    public void toast(Activity act,String text)
    {
        // The application context is used, so the toast is not tied to the activity's window.
        Toast.makeText(act.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void error(Activity act)
    {
        Toast.makeText(act.getApplicationContext(),act.getString(R.string.fal_error), Toast.LENGTH_SHORT).show();
    }

    public void needPermission(Activity act) {
        // A separate instance shows the alert with a fixed title; closing it does nothing beyond
        // dismissing.
        new EventManager().customAlertBox(act,"Uyarı",act.getString(R.string.need_permission));
    }

    public void errorNetwork(Activity act, Throwable t)
    {
        // The whole stack trace is written into a string through a PrintWriter over a
        // StringWriter, then sent to UserManager.err with a prefix. Any exception raised while
        // doing this is caught and printed, so the report step does not throw to the caller.
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            String sStackTrace = sw.toString();
            UserManager.err(act,"NETWORK ERROR -> " + sStackTrace);

        }catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    public void errorNetwork(Activity act) {
        // AppData.errorCount is static, so errors raised from every screen count toward the same
        // threshold.
        AppData.errorCount++;

        // every fifth network error revalidates the access token
        if (AppData.errorCount%5==0)
        {
            // Resetting to 0 means the token check runs again only after five more errors. The
            // error report below is still sent on every call, including the fifth.
            AppData.errorCount = 0;
            UserManager.validateAccessToken(act, true,null);
        }

        UserManager.err(act, act.getClass() + " errorNetwork ");
    }

    public void alertbox(final Activity activity,String title, String text)
    {
        // Pressing OK routes to LandingScreen with no delay. The dialog is cancelable, so closing
        // it with back skips the routing.
        new AlertDialog.Builder(activity).setMessage(text).setTitle(title).setCancelable(true).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton){
                ScreenRouter.routeScreen(activity,0,LandingScreen.class,true);
            }
        } ).show();
    }

    /**
     * The dismiss flag decides what OK does: true routes to LandingScreen, false only closes the
     * dialog.
     */
    public void alertbox(final Activity activity,String title, String text,boolean dismiss)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(text).setTitle(title).setCancelable(true);

        if (dismiss)
        {
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    ScreenRouter.routeScreen(activity,0,LandingScreen.class,true);
                }
            });
        }
        else {
            // The empty listener still makes the OK button appear. AlertDialog dismisses the
            // dialog itself after a button's listener runs.
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
        }

        builder.show();
    }

    public void customAlertBox(Activity activity,String title,String text)
    {
        // Any exception while building the dialog is printed and no dialog appears; callers get no
        // signal of this.
        try {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            View customGrabAlert = activity.getLayoutInflater().inflate(R.layout.infodialog,(ViewGroup) activity.findViewById(R.id.root));
            Button okButton = customGrabAlert.findViewById(R.id.okbutton);
            TextView close = customGrabAlert.findViewById(R.id.close);
            TextView topic = customGrabAlert.findViewById(R.id.topic);
            TextView desc = customGrabAlert.findViewById(R.id.desc);
            topic.setText(title);
            desc.setText(text);
            // The dialog is created before the button listeners because both listeners capture d
            // in order to dismiss it.
            final android.app.AlertDialog d = builder.create();
            d.setView(customGrabAlert);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    d.dismiss();
                }
            });
            builder.setView(customGrabAlert);
            d.show();
        }catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Runs the first step of the compatibility flow. It builds two sign spinners and a gender
     * spinner from list, and may put a rewarded ad gate in front of the selection area. The
     * analyze button then hands the chosen signs, the derived genders and an id-to-name table to
     * AstrolojiManager.getBurcUyum together with progress.
     */
    public void burcUyumFirstDialog(Activity act, List<BurcData> list, ProgressDialog progress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.astroloji_uyum_dialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView rdesc = customGrabAlert.findViewById(R.id.rewardedtext);
        TextView close2 = customGrabAlert.findViewById(R.id.close2);
        LinearLayout rewardedarea = customGrabAlert.findViewById(R.id.rewardedarea);
        LinearLayout uyumselectionarea = customGrabAlert.findViewById(R.id.uyumselectionarea);
        Spinner gender_spinner = customGrabAlert.findViewById(R.id.gender_spinner);
        Spinner burc1_spinner = customGrabAlert.findViewById(R.id.burc1_spinner);
        Spinner burc2_spinner = customGrabAlert.findViewById(R.id.burc2_spinner);
        Button analiz_button = customGrabAlert.findViewById(R.id.analiz_button);
        Button buycoinbutton = customGrabAlert.findViewById(R.id.buycoinbutton);

        // When list is null the spinners are not rebuilt. The analyze click then fails on the loop
        // over list; the exception is caught, an error toast shows, and the dialog stays open
        // because dismiss comes after the loop.
        if (list != null) {
            try {
                controller1 = new BurcSpinner();
                controller1.build(act, burc1_spinner, list, R.layout.spinner_customized2);
                controller1.setCustomStartText("-");
                controller2 = new BurcSpinner();
                controller2.build(act, burc2_spinner, list, R.layout.spinner_customized2);
                controller2.setCustomStartText("-");
                controller3 = new GenderSpinner();
                controller3.build(act,gender_spinner,true,R.layout.spinner_customized2);
                controller3.setCustomStartText("-");
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        // The checks short-circuit left to right, so act is cast to AstrolojiScreen only after the
        // first three pass. The gate shows only when rewarded ads are on for this screen, neither
        // no-ads flag is set and the screen has not recorded a watched ad.
        if (AppData.rewardedOnAstroloji && !NoAdsManager.noAds(act) && !NoAdsManager.astrolojiNoRewarded(act) && !((AstrolojiScreen)act).isRewardedWatched())
        {
            Button rewardedadbutton = customGrabAlert.findViewById(R.id.rewardedbutton);
            new RewardedAdManager(act, rewardedadbutton, act.getResources().getString(R.string.admob_ad_unit_astroloji_rewarded), new RewardedAdManager.RewardedListener() {
                @Override
                public void onRewardedAction() {
                    // After a completed ad the gate is swapped for the selection area. The screen
                    // is marked as watched so later dialogs on it skip the gate through the
                    // isRewardedWatched check.
                    rewardedarea.setVisibility(View.GONE);
                    uyumselectionarea.setVisibility(View.VISIBLE);
                    try {((AstrolojiScreen)act).setRewardedWatched(true);} catch (Exception err) {err.printStackTrace();}
                }

                @Override
                public void onRewardedCancelled() {
                    // A cancelled ad only shows an alert and leaves the gate in place, so the user
                    // can try again.
                    new EventManager().customAlertBox(act,act.getString(R.string.error), act.getString(R.string.ad_cancelled2));
                }

                @Override
                public void onRewardedFailed() {
                    if (SystemControl.internetExists(act) && adTry>=1)
                    {
                        rewardedarea.setVisibility(View.GONE);
                        uyumselectionarea.setVisibility(View.VISIBLE);
                    }
                    new EventManager().toast(act,"Reklam Bulunamadı!");
                    adTry++;
                }
            });
        }
        else {
            // Without a gate the selection area is shown straight away.
            rewardedarea.setVisibility(View.GONE);
            uyumselectionarea.setVisibility(View.VISIBLE);
        }

        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);
        // Taps outside do not close this dialog; the close labels or back must be used.
        d.setCanceledOnTouchOutside(false);

        analiz_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Maps each sign id, as a string, to its sign name so the next step can show
                    // names for the chosen ids. It is rebuilt on every click.
                    Hashtable burcNames = new Hashtable();
                    for (BurcData bd : list) {
                        burcNames.put(bd.getId() + "", bd.getBurc());
                    }
                    // The dialog is dismissed before validation, so an incomplete selection closes
                    // it and the user has to open it again.
                    d.dismiss();
                    String burc1Id = controller1.getIndex(burc1_spinner.getSelectedItemId());
                    String burc2Id = controller2.getIndex(burc2_spinner.getSelectedItemId());
                    String selectedGender = controller3.getIndex(gender_spinner.getSelectedItemId());

                    // Position 0 is the start entry of each spinner and counts as no choice. All
                    // three spinners must be past it before the request is sent.
                    if (burc1_spinner.getSelectedItemId()!=0 && burc2_spinner.getSelectedItemId()!=0 && gender_spinner.getSelectedItemId()!=0)
                    {
                        // "male", in any letter case, gives "m"; every other value gives "f". The
                        // second person always gets the opposite. Example: "Male" gives m and f,
                        // and "female" gives f and m.
                        String gender1 = selectedGender.toLowerCase().equals("male") ? "m":"f";
                        String gender2 = gender1.equals("m") ? "f":"m";
                        AstrolojiManager.getBurcUyum(act,burc1Id,burc2Id,gender1,gender2,burcNames,progress);
                    }
                    else {
                        new EventManager().toast(act,act.getResources().getString(R.string.tum_alanlari_doldurun));
                    }
                }
                catch (Exception err)
                {
                    err.printStackTrace();
                    new EventManager().error(act);
                }
            }
        });

        buycoinbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false flag is passed here, while the alert methods pass true when they route
                // to LandingScreen.
                ScreenRouter.routeScreen(act,0,BuyCoinScreen.class,false);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    /**
     * Shows a compatibility result. It sets the two sign labels according to gender, shows the
     * intro in quotes, the percent and the details, and starts loading the audio for uyum's id
     * into a new SoundPlayer. The player is registered on the screen so it can be reached after
     * this method returns. act must be an AstrolojiScreen, because the cast below is not guarded.
     */
    public void burcUyumSecondDialog(Activity act, BurcUyum uyum,String burc1Name,String burc2Name,String gender,String fn) {

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.astroloji_uyum_dialog2,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView close2 = customGrabAlert.findViewById(R.id.close2);
        TextView introtext = customGrabAlert.findViewById(R.id.introtext);
        TextView b1text = customGrabAlert.findViewById(R.id.b1text);
        TextView b2text = customGrabAlert.findViewById(R.id.b2text);
        TextView uyumtext = customGrabAlert.findViewById(R.id.uyumtext);
        TextView percenttext = customGrabAlert.findViewById(R.id.percenttext);
        SoundPlayer player = new SoundPlayer();
        ((AstrolojiScreen)act).setPlayer(player);
        AstrolojiManager.downloadUyumSes(act,player,uyum.getId(),customGrabAlert);

        // Only "f" makes the first sign the female one. Any other value, null excepted, gives the
        // first sign the male suffix and the second the female suffix.
        if (gender.equals("f"))
        {
            b1text.setText(burc1Name + " Kadını");
            b2text.setText(burc2Name + " Erkeği");
        }
        else
        {
            b1text.setText(burc1Name + " Erkeği");
            b2text.setText(burc2Name + " Kadını");
        }

        introtext.setText("\"" + uyum.getIntro() + "\"");
        // A percent of 80 is shown as "%80", with the sign in front of the number.
        percenttext.setText("%" + uyum.getPercent());
        uyumtext.setText(uyum.getDetails());

        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);
        // With outside taps disabled, a dialog that is not closed by a button can only be
        // cancelled through back. The cancel listener below covers that path.
        d.setCanceledOnTouchOutside(false);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The media adapter is reset and then released before the dialog closes, so audio
                // stops with the dialog. The null checks skip this when the download has not yet
                // set up an adapter.
                if (player!=null && player.getmPlayerAdapter()!=null)
                {
                    player.getmPlayerAdapter().reset();
                    player.getmPlayerAdapter().release();
                }
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player!=null && player.getmPlayerAdapter()!=null)
                {
                    player.getmPlayerAdapter().reset();
                    player.getmPlayerAdapter().release();
                }
                d.dismiss();
            }
        });

        // dismiss() called by the close buttons does not fire onCancel, so each way of closing
        // releases the player once. Unlike the buttons, this path also catches exceptions from the
        // release.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                try {
                    if (player!=null && player.getmPlayerAdapter()!=null)
                    {
                        player.getmPlayerAdapter().reset();
                        player.getmPlayerAdapter().release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                }
            });


        builder.setView(customGrabAlert);
        d.show();
    }

    public void fallarimYenilenemedi(Activity act)
    {
    }

    /**
     * Fills the sign detail dialog directly from data. Every getter result is shown as it is, and
     * the male and female headings are built from the sign name in upper case plus a fixed suffix.
     */
    public void burcDetailDialog(Activity act, BurcData data) {

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.astroloji_standard_dialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView part1 = customGrabAlert.findViewById(R.id.part1);
        TextView part1_topic = customGrabAlert.findViewById(R.id.part1_topic);
        TextView part2 = customGrabAlert.findViewById(R.id.part2);
        TextView part2_topic = customGrabAlert.findViewById(R.id.part2_topic);
        TextView part3 = customGrabAlert.findViewById(R.id.part3);
        TextView part3_topic = customGrabAlert.findViewById(R.id.part3_topic);
        TextView male = customGrabAlert.findViewById(R.id.male);
        TextView male_topic = customGrabAlert.findViewById(R.id.male_topic);
        TextView female = customGrabAlert.findViewById(R.id.female);
        TextView female_topic = customGrabAlert.findViewById(R.id.female_topic);
        Button close2 = customGrabAlert.findViewById(R.id.close2);
        TextView burcname = customGrabAlert.findViewById(R.id.burcname);
        TextView burcdesc = customGrabAlert.findViewById(R.id.burcdesc);
        TextView rangetext = customGrabAlert.findViewById(R.id.rangetext);
        burcname.setText(data.getBurc());
        rangetext.setText(data.getDate());
        part1.setText(data.getPart1());
        part2.setText(data.getPart2());
        part3.setText(data.getPart3());
        part1_topic.setText(data.getPart1Topic());
        part2_topic.setText(data.getPart2Topic());
        part3_topic.setText(data.getPart3Topic());
        male.setText(data.getMale());
        male_topic.setText(data.getBurc().toUpperCase() + " ERKEĞİ");
        female.setText(data.getFemale());
        female_topic.setText(data.getBurc().toUpperCase() + " KADINI");
        burcdesc.setText(data.getGeneralText());
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    /**
     * Opens the best-nicks list. It loads the first page at once and requests further pages as the
     * user scrolls near the end. The adapter and the additems calls share the list stored in
     * nicks, so loaded nicks reach the adapter.
     */
    public void cafeBestNicks(Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        nicks = new ArrayList<>();
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.cafe_best_like_dialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        Button close2 = customGrabAlert.findViewById(R.id.close2);
        ListView bestlist = customGrabAlert.findViewById(R.id.bestlist);
        final TextView loading_bar = customGrabAlert.findViewById(R.id.loadingbar);
        // The list starts hidden. listView and loading_bar are handed to getBestNicks through
        // additems.
        bestlist.setVisibility(View.GONE);
        final CafeBestNicksAdapter adapter = new CafeBestNicksAdapter(act, nicks);
        bestlist.setAdapter(adapter);
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Loading starts when the last visible row is within two of the end. Example: 20
                // items, first visible 15, 4 visible gives 19 >= 18, so a page loads. The check
                // for zero items stops this from firing before the first page exists.
                if (firstVisibleItem+visibleItemCount>=totalItemCount-2 && totalItemCount!=0)
                {
                    // The adapter's loading and no-content flags stop repeated scroll events from
                    // sending duplicate requests, and stop requests once no more content is
                    // reported.
                    if (!adapter.isNoContent() && !adapter.isLoading()) {
                        additems(act,adapter,nicks,loading_bar,bestlist);
                    }
                }

            }
        };

        bestlist.setOnScrollListener(scrollListener);
        // The first page is requested here rather than through scrolling, since the empty list is
        // hidden and cannot scroll; page moves on to the next number.
        additems(act,adapter,nicks,loading_bar,bestlist);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }


    /**
     * Synchronized on this instance, so the request and the page increment cannot interleave
     * between two callers. page advances as soon as getBestNicks returns, so each call asks for
     * the next page number.
     */
    public synchronized void additems(Activity act, CafeBestNicksAdapter adapter, List<LikeNick> items, final TextView loading_bar, ListView listView)
    {
        CafeManager cafeManager = new CafeManager();
        cafeManager.getBestNicks(act,page,adapter,items,loading_bar,listView);
        page++;
    }

    public void relationQGenerator(Activity act, Integer screen, ProgressDialog progressDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.qrelationdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView close2 = customGrabAlert.findViewById(R.id.close2);
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        QuestionUIGenerator qgenerator = new QuestionUIGenerator();
        // The created dialog is given to QuestionUIGenerator before it is shown, so the generator
        // can work with the same dialog the close buttons dismiss.
        qgenerator.startRelationPart(act,customGrabAlert,screen,progressDialog,d);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    public void workQGenerator(Activity act, Integer screen, ProgressDialog progressDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.qworkdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView close2 = customGrabAlert.findViewById(R.id.close2);
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        QuestionUIGenerator qgenerator = new QuestionUIGenerator();
        // Same shape as relationQGenerator, with the work layout and startWorkPart.
        qgenerator.startWorkPart(act,customGrabAlert,screen,progressDialog,d);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    /**
     * Shows the nick form. It fills in any stored nick and sends a CafeNick with the chosen gender
     * to CafeManager.addNick. Note that register set to true selects the first title string and
     * false selects the second.
     */
    public void settingsPopup(Activity act, boolean register,ProgressDialog progressDialog) {

        CafeNick nickData= SharedPreferenceManager.getNickData(act);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.cafesettingsdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView topic = customGrabAlert.findViewById(R.id.topic);
        Button send = customGrabAlert.findViewById(R.id.savebutton);
        EditText nickfield = customGrabAlert.findViewById(R.id.nickfield);
        Spinner gender_spinner = customGrabAlert.findViewById(R.id.gender_spinner);

        GenderSpinner gs = new GenderSpinner();
        gs.build(act,gender_spinner);

        if (nickData!=null)
        {
            nickfield.setText(nickData.getNick());
        }

        if (register) {
            topic.setText("Ayarlar");
        }
        else {
            topic.setText("Kayıt");
        }

        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String writeText = nickfield.getText().toString();

                // Needs a non-empty nick and a gender spinner moved past position 0.
                if (writeText!= null && !writeText.equals("") && gender_spinner.getSelectedItemId()!=0) {

                    // The nick must be under 15 characters: 14 characters pass, 15 are rejected
                    // with a toast.
                    if (writeText.length()< 15) {
                        CafeNick nickDTO = new CafeNick();
                        nickDTO.setNick(nickfield.getText().toString());

                        GenderSpinner gs = new GenderSpinner();
                        String gender_selected = gs.getIndex(gender_spinner.getSelectedItemId());
                        nickDTO.setGender(gender_selected);
                        CafeManager.addNick(act, progressDialog, nickDTO);
                    }
                    else {
                        new EventManager().toast(act,act.getResources().getString(R.string.too_much_chars_nick));
                    }
                }
                else {
                    new EventManager().toast(act,act.getResources().getString(R.string.tum_alanlari_doldurun));
                }
                // The dialog closes after every press, including failed validation, so an invalid
                // entry must be typed again in a new dialog.
                d.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    /**
     * Shows the new-topic form and sends a CafeTopic with title and body to CafeManager.addTopic.
     */
    public void enterTopicPopup(Activity act,ProgressDialog progressDialog)
    {
        SharedPreferenceManager.getNickData(act);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.cafeenterdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        EditText topic = customGrabAlert.findViewById(R.id.topicfield);
        EditText entry = customGrabAlert.findViewById(R.id.entry_text);

        try {
            topic.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }catch (Exception err)
        {
            err.printStackTrace();
        }

        Button send = customGrabAlert.findViewById(R.id.sendbutton);
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String topicstr =  topic.getText().toString();
                    String entrystr =  entry.getText().toString();

                    if (topicstr!= null && !topicstr.equals("") && entrystr!= null && !entrystr.equals("")) {

                        // Both texts must be strictly longer than AppData.cafeMinChar. If that
                        // limit were 3, four characters would pass and three would not.
                        if (entrystr.length()> AppData.cafeMinChar && topicstr.length()>AppData.cafeMinChar) {
                            CafeTopic ct = new CafeTopic();
                            ct.setBody(entry.getText().toString());
                            ct.setTitle(topic.getText().toString());
                            CafeManager.addTopic(act, progressDialog, ct);
                            // The dialog closes only on a successful send, so after a rejected
                            // attempt the typed text stays in place.
                            d.dismiss();
                        } else {
                            new EventManager().toast(act, act.getResources().getString(R.string.min_char));
                        }
                    }
                    else {
                        new EventManager().toast(act,act.getResources().getString(R.string.tum_alanlari_doldurun));
                    }
                }catch (Exception err)
                {
                    err.printStackTrace();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }


    /**
     * Shows the new chat room form, with a terms link, and sends a CafeChatRoom holding the title
     * to ChatManager.addRoom.
     */
    public void enterChatRoom(Activity act,ProgressDialog progressDialog)
    {
        SharedPreferenceManager.getNickData(act);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.cafeenterroomdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        EditText topic = customGrabAlert.findViewById(R.id.topicfield);
        TextView termsbtn = customGrabAlert.findViewById(R.id.termsbutton);
        // termsbtn and tb point to the same view; the underline set through tb appears on the link
        // that termsbtn wires.
        TextView tb = customGrabAlert.findViewById(R.id.termsbutton);
        // The underline flag is OR-ed into the existing paint flags so the other flags are kept.
        tb.setPaintFlags(tb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        termsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenRouter.routeScreen(act,0,TermsScreen.class,false);
            }
        });

        try {
            topic.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        }catch (Exception err)
        {
            err.printStackTrace();
        }

        Button send = customGrabAlert.findViewById(R.id.sendbutton);
        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String topicstr =  topic.getText().toString();

                    if (topicstr!= null && !topicstr.equals("")) {

                        // The same strict length rule as the topic form applies to the room title.
                        if (topicstr.length()> AppData.cafeMinChar) {

                            CafeChatRoom ccr = new CafeChatRoom();
                            ccr.setTitle(topicstr);
                            ChatManager.addRoom(act, progressDialog, ccr);
                            d.dismiss();

                        } else {
                            new EventManager().toast(act, act.getResources().getString(R.string.min_char));
                        }
                    }
                    else {
                        new EventManager().toast(act,act.getResources().getString(R.string.tum_alanlari_doldurun));
                    }
                }catch (Exception err)
                {
                    err.printStackTrace();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }


    /**
     * Reuses the topic layout as a reply form: the title field is hidden and the heading replaced.
     * The topic's lock and enable state is checked on every press before a CafeEntry for cafeTopic
     * is sent to CafeManager.addEntry with tdata.
     */
    public void enterEntryPopup(Activity act, ProgressDialog progressDialog, String cafeTopic, TransferredData tdata) {

        SharedPreferenceManager.getNickData(act);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.cafeenterdialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);
        TextView topic2 = customGrabAlert.findViewById(R.id.topic);
        EditText topicfield = customGrabAlert.findViewById(R.id.topicfield);
        topic2.setText(act.getResources().getString(R.string.reply_topic));
        topicfield.setVisibility(View.GONE);

        EditText entry = customGrabAlert.findViewById(R.id.entry_text);
        Button send = customGrabAlert.findViewById(R.id.sendbutton);

        // A pending quote pre-fills the entry with the cursor at its end. It is then removed from
        // tdata so a later reply popup with the same data starts empty.
        if (tdata.getObj("quote")!=null)
        {
            entry.setText(tdata.getObj("quote").toString());
            entry.setSelection(entry.getText().length());
            tdata.getData().remove("quote");
        }

        try {
            entry.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }catch (Exception err)
        {
            err.printStackTrace();
        }

        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);


        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String entrystr = entry.getText().toString();
                    // The topic is read again from the JSON stored under "cafetopic" on each
                    // press, not once when the dialog opens.
                    CafeTopic ct = JSONManager.generateObjectFromJSON((String) tdata.getObj("cafetopic"),CafeTopic.class);
                    // Replies are refused when locked is true or enabled is false; a null in
                    // either field does not block. Example: locked null and enabled null allow a
                    // reply, while locked true refuses it whatever enabled is.
                    if ((ct.getLocked()!=null && ct.getLocked()) || (ct.getEnabled()!=null && !ct.getEnabled()))
                    {
                        new EventManager().toast(act, act.getResources().getString(R.string.no_entry));
                    }
                    else {

                        if (entrystr != null && !entrystr.equals("")) {

                            if (entrystr.length() > AppData.cafeMinChar) {
                                CafeEntry ce = new CafeEntry();
                                ce.setBody(entry.getText().toString());
                                // cafeTopic must be a decimal integer string. Otherwise parseInt
                                // throws, the exception is printed and the dialog stays open.
                                ce.setTid(Integer.parseInt(cafeTopic));
                                CafeManager.addEntry(act, progressDialog, ce, tdata);
                                d.dismiss();
                            } else {
                                new EventManager().toast(act, act.getResources().getString(R.string.min_char));
                            }
                        } else {
                            new EventManager().toast(act, act.getResources().getString(R.string.tum_alanlari_doldurun));
                        }

                    }
                }catch (Exception err)
                {
                    err.printStackTrace();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        builder.setView(customGrabAlert);
        d.show();
    }

    /**
     * Shows a chat room's info. The founder and members whose uid is in list get controls to
     * rename, lock or disable the room; everyone else gets a complaint form that is rate-limited
     * through counters kept in shared preferences.
     */
    public void roomSettingsPopup(Activity act, ProgressDialog progressDialog, CafeChatRoom room, List<String> list) {

        CafeNick nickData= SharedPreferenceManager.getNickData(act);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View customGrabAlert = act.getLayoutInflater().inflate(R.layout.caferoominfodialog,(ViewGroup) act.findViewById(R.id.root));
        TextView close = customGrabAlert.findViewById(R.id.close);

        LinearLayout sikayetpanel = customGrabAlert.findViewById(R.id.sikayetpanel);
        Button sikayetpbutton = customGrabAlert.findViewById(R.id.sendsikayetbutton2);
        EditText sikayettext = customGrabAlert.findViewById(R.id.sikayettext);

        try {
            sikayettext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }catch (Exception err)
        {
            err.printStackTrace();
        }

        LinearLayout normalpanel = customGrabAlert.findViewById(R.id.normalpanel);
        TextView title = customGrabAlert.findViewById(R.id.title);
        TextView foundertext = customGrabAlert.findViewById(R.id.foundertext);
        TextView othertext = customGrabAlert.findViewById(R.id.othertext);
        Button sikayetpbutton2 = customGrabAlert.findViewById(R.id.sendsikayetbutton1);

        // room.getNick() must be non-null, because its nick is read without a check.
        foundertext.setText("Kurucu: " + room.getNick().getNick());
        title.setText(room.getTitle());

        LinearLayout ownerpanel = customGrabAlert.findViewById(R.id.ownerpanel);
        EditText titleedit = customGrabAlert.findViewById(R.id.titleedit);
        Button disablebutton = customGrabAlert.findViewById(R.id.disableroombutton);
        Button lockbutton = customGrabAlert.findViewById(R.id.lockroombutton);
        Button setnamebutton = customGrabAlert.findViewById(R.id.setnamebutton);

        titleedit.setText(room.getTitle());
        titleedit.setSelection(titleedit.getText().length());

        // A null locked value is treated as unlocked. The button label and status text show the
        // state as read when the dialog opened.
        if (room.getLocked()!=null && room.getLocked())
        {
           lockbutton.setTextColor(act.getResources().getColor(R.color.White));
           lockbutton.setBackgroundColor(act.getResources().getColor(R.color.Red));
           lockbutton.setText(act.getResources().getString(R.string.unlock_room));
           othertext.setText("Pano Sohbete Kapalı");
           othertext.setTextColor(act.getResources().getColor(R.color.Yellow));
        }
        else {
            lockbutton.setText(act.getResources().getString(R.string.lock_room));
            othertext.setText("Pano Sohbete Açık");
        }


        final AlertDialog d = builder.create();
        d.setView(customGrabAlert);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });

        // The owner panel is shown to users whose uid, as a string, is in list, or who founded the
        // room. Everyone else gets the complaint panel. nickData must be non-null here, because its uid
        // is read without a check.
        if (!list.contains(nickData.getUid().toString()) && nickData.getUid().intValue()!=room.getUid().intValue())
        {
            normalpanel.setVisibility(View.VISIBLE);
            ownerpanel.setVisibility(View.GONE);

            sikayetpbutton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sikayetpanel.setVisibility(View.VISIBLE);
                    sikayetpbutton2.setVisibility(View.GONE);
                }
            });

            sikayetpbutton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    String text = sikayettext.getText().toString();
                    int counter = SharedPreferenceManager.getCommentCount(act);
                    long time = SharedPreferenceManager.getCommentTime(act);

                    // Blocks when the stored count is a multiple of AppData.sikayetTryLimit and
                    // the last complaint lies within AppData.sikayetTimeLimit minutes. Example
                    // with a limit of 3 and 10 minutes: count 3, last complaint 4 minutes ago, so
                    // it is blocked.
                    if (counter%AppData.sikayetTryLimit==0 && (System.currentTimeMillis()-time<(AppData.sikayetTimeLimit*60*1000)))
                    {
                        // Elapsed time is cut to whole minutes before subtracting. Example: 4.5
                        // minutes elapsed becomes 4, so with a 10-minute window the message says
                        // 6.
                        int minute = AppData.sikayetTimeLimit - Long.valueOf((System.currentTimeMillis()-time)).intValue()/(1000*60);
                        new EventManager().toast(act,act.getString(R.string.too_freq).replaceAll("@time",""+minute));
                        // After the wait message the user is sent to LandingScreen after a 2000
                        // delay.
                        ScreenRouter.routeScreen(act,2000,LandingScreen.class,true);
                    }
                    else {
                        // The count and time are stored before the text is checked, so an empty
                        // submission also counts toward the limit and restarts the time window.
                        counter++;
                        SharedPreferenceManager.setCommentCount(act,counter);
                        SharedPreferenceManager.setCommentTime(act,System.currentTimeMillis());

                        if (text == null || text.equals("")) {
                            new EventManager().toast(act, act.getString(R.string.comment_alert));
                            d.dismiss();
                        } else {
                            try {
                                AppSikayet sikayet = new AppSikayet();
                                sikayet.setComment(text);
                                sikayet.setType(AppData.SIKAYET_TYPE_PANO);
                                // The complaint names the room by its id as a string and uses the
                                // board complaint type.
                                sikayet.setSource(room.getId().toString());
                                UserManager.sendSikayet(act, progressDialog, sikayet);
                                d.dismiss();
                            } catch (Exception err) {

                            }
                        }
                    }
                }
            });
        }
        else
        {
            ownerpanel.setVisibility(View.VISIBLE);
            normalpanel.setVisibility(View.GONE);
            disablebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the first press only warns, the second disables the room
                    if (disableTry<1)
                    {
                        disableTry++;
                        new EventManager().toast(act,act.getResources().getString(R.string.chatdisablewarning));
                    }
                    else {
                        // Because disableTry belongs to the instance, after one warning any later
                        // press on this instance disables at once, even in a popup for another
                        // room.
                        ChatManager.disableRoom(act,progressDialog,room);
                    }
                }
            });

            lockbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // lockRoom is called with the room as it is, whatever its current state.
                    ChatManager.lockRoom(act,progressDialog,room);
                }
            });

            setnamebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String writeText = titleedit.getText().toString();

                        if (writeText != null && !writeText.equals("")) {
                            if (writeText.length()> AppData.cafeMinChar) {
                                // The caller's room object gets the new title before updateRoom is
                                // called, so it holds that title whatever the request's result.
                                room.setTitle(writeText);
                                ChatManager.updateRoom(act, progressDialog, room);
                                d.dismiss();
                            }
                            else {
                                new EventManager().toast(act, act.getResources().getString(R.string.min_char));
                            }
                        }
                        else {
                            new EventManager().toast(act,act.getResources().getString(R.string.tum_alanlari_doldurun));
                        }
                    }

            });
        }

        builder.setView(customGrabAlert);
        d.show();
    }
}
