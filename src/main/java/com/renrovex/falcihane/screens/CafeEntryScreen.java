/*
 * Shows one cafe topic as a tabbed pager of entries and lets the user write a new entry or quote
 * one. onCreate reads the topic id, title, view and topic JSON passed from the previous screen,
 * falling back to CafeScreen if they cannot be read. It then links the tab bar and the
 * CafeViewPager so that each follows the other. The floating button and quote() both go through
 * enterEntry(), which checks a posting limit counted in minutes, the topic's lock and enabled
 * flags, the stored nick and its bans. When all checks pass, it opens the entry popup with the
 * topic id and the transferred data.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.control.network.managers.UserManager;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.model.TransferredData;
import com.renrovex.falcihane.screens.cafe.core.CafeEntryTabAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.control.ScreenRouter;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.renrovex.falcihane.util.JSONManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CafeEntryScreen extends DrawerRoot implements ScreenBuilder{

    Activity act = null;
    TabLayout tabLayout;
    CafeEntryTabAdapter cafeAdapter;
    LinearLayout sw;
    TabItem topic;
    CafeViewPager viewPager;
    CafeTopic cafeTopic;
    ImageView settings;
    TransferredData data;
    LinearLayout topicArea;
    String view;
    String topicTitle;
    ProgressDialog progressDialog;
    TextView viewText;
    TextView titleText;
    String tid;
    Button backButton;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.cafeentryscreen,"");

        act = this;
        // The tab bar is looked up before the adapter is built because the adapter is sized from
        // its tab count.
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        topic = (TabItem) findViewById(R.id.tab_all_entries);
        viewPager = (CafeViewPager) findViewById(R.id.viewPager);
        topicArea = (LinearLayout) findViewById(R.id.cafetopicitem);

        try {
            // On a missing value or unparsable topic JSON, the catch sends the stack trace through
            // UserManager.err and routes back to CafeScreen.
            data = new TransferredData();
            data = data.fill(act);
            tid = (String) data.getObj("tid");
            topicTitle = (String) data.getObj("title");
            view = (String) data.getObj("view");
            cafeTopic = (CafeTopic) JSONManager.generateObjectFromJSON((String) data.getObj("cafetopic"), CafeTopic.class);
            // Dereferences tid so that a missing topic id throws here and takes the catch path.
            tid.toString();
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            String error = "SCREEN ERROR -> " + errors.toString();
            UserManager.err(act,error);
            ScreenRouter.routeScreen(act, 0, CafeScreen.class, true);
        }



        // One page per tab declared in the layout, so adding a tab there also adds a page.
        cafeAdapter = new CafeEntryTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(cafeAdapter);

        settings = findViewById(R.id.cafe_settings_button);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventManager().settingsPopup(act,true, progressDialog);

            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager, and the page change listener below moves the tabs on
                // swipe, which keeps both on the same index.
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0) {
                } else if (tab.getPosition() == 1) {
                } else {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               enterEntry();
            }
        });
        // A 50-high banner plus interstitials limited by time; interstAdLimit is milliseconds
        // divided into whole minutes.
        setupAds(true, AdmostUtil.BANNER_50, AdmostUtil.TAG_CAFE);
        setupInterstitialAdsByTime("ca-app-pub-0000000000000000/0000000000", Long.valueOf(AppData.interstAdLimit / (60 * 1000)).intValue(), AdmostUtil.TAG_CAFE);
    }

    public CafeTopic getCafeTopic() {
        return cafeTopic;
    }

    public void setCafeTopic(CafeTopic cafeTopic) {
        this.cafeTopic = cafeTopic;
    }


    public TabItem getTopic() {
        return topic;
    }

    public void setTopic(TabItem topic) {
        this.topic = topic;
    }

    public TransferredData getData() {
        return data;
    }

    public void setData(TransferredData data) {
        this.data = data;
    }

    public LinearLayout getTopicArea() {
        return topicArea;
    }

    public void setTopicArea(LinearLayout topicArea) {
        this.topicArea = topicArea;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void quote(String q) {
        // The quote is stored in the transferred data, which enterEntry passes on to the entry
        // popup with the topic id.
        data.addObj("quote", q);
        enterEntry();
    }

    public void enterEntry() {
        // A new dialog is made on each call and handed to the entry popup.
        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("İşlem Sürüyor...");
        CafeNick nick = SharedPreferenceManager.getNickData(act);
        System.out.println("*****TEST");
        try{
            CafeTopic topic = getCafeTopic();
            System.out.println("**** " + JSONManager.generateJSONFromObject(topic));
            // Count and time come from shared preferences; this method only reads them.
            int countVal = SharedPreferenceManager.getCafeCount(act);
            long timeVal = SharedPreferenceManager.getCafeTime(act);
            // Blocked when the count is a multiple of cafeTryLimit and fewer than cafeTimeLimit
            // minutes have passed since the stored time. The rate check runs before the topic and
            // nick checks.
            if (countVal % AppData.cafeTryLimit == 0 && System.currentTimeMillis() - timeVal < AppData.cafeTimeLimit * 60 * 1000) {//dakika
                // Elapsed milliseconds are divided by 60,000 as integers; for example, a 10-minute
                // limit with 270,000 ms elapsed gives 10 - 4 = 6 minutes left.
                int minutesLeft = AppData.cafeTimeLimit - (Long.valueOf(System.currentTimeMillis() - timeVal).intValue()) / (60 * 1000);
                new EventManager().toast(act, act.getString(R.string.too_freq).replaceAll("@time", "" + minutesLeft + ""));
            } else if ((topic.getLocked() != null && topic.getLocked()) || (topic.getEnabled() != null && !topic.getEnabled())) {
                new EventManager().toast(act,getResources().getString(R.string.no_entry));
            } else if ((nick == null)) {
                // A missing nick only shows a toast here, whereas the chat screen opens the
                // settings popup.
                new EventManager().toast(act,getResources().getString(R.string.entry_err));
            } else if ((nick.getBanned() != null && nick.getBanned()) || (nick.getEntryBanned() != null && nick.getEntryBanned())) {
                new EventManager().toast(act,getResources().getString(R.string.entry_banned));
            } else {
                EventManager event = new EventManager();
                event.enterEntryPopup(act, progressDialog, this.tid, this.getData());
            }
        }catch (Exception e){
            // Any exception here, such as a null topic after a failed parse in onCreate, is
            // printed and the popup is not opened.
            e.printStackTrace();
        }
    }

    //////////GETTERSSETTERS

    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
