/*
 * Builds the cafe screen inside the drawer layout: a scrollable tab strip paired with a pager of
 * topic pages, a settings button and two floating buttons. The tab listener moves the pager and
 * the pager's page-change listener selects the matching tab, so swiping and tapping stay in step.
 * The main floating button checks a rate limit read from shared preferences. It then opens a popup
 * chosen by the saved nickname and the current page. Page index 2 is handled as the chat room both
 * there and in onResume, which refreshes that page through the adapter.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.CafeNick;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.screens.cafe.core.CafeTopicTabAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.EventManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CafeScreen extends DrawerRoot implements ScreenBuilder {

    /**
     * Set to this activity in onCreate so the anonymous click listeners can hand it to the helpers
     * they call.
     */
    Activity act = null;

    ProgressDialog progressDialog;

    TabLayout tabLayout;
    TabItem topic;

    CafeViewPager viewPager;
    CafeTopicTabAdapter cafeAdapter;

    Toolbar toolbar;
    ImageView settings;
    FloatingActionButton fab;
    FloatingActionButton leaderboard;

    LinearLayout sw;

    List<CafeTopic> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below belong to the cafescreen layout passed here, so this call has
        // to come before them.
        configureDrawer(R.layout.cafescreen,"");

        act = this;

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        topic = (TabItem) findViewById(R.id.tab_topics);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        viewPager = (CafeViewPager) findViewById(R.id.viewPager);
        // The adapter is sized from the number of tabs declared in the layout, so page positions
        // line up one to one with tab positions.
        cafeAdapter = new CafeTopicTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(cafeAdapter);
        settings = findViewById(R.id.cafe_settings_button);

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventManager em = new EventManager();
                em.settingsPopup(act,true,progressDialog);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if(tab.getPosition() == 0 || tab.getPosition() == 1){

                } else if (tab.getPosition() == 2) {


                }else if (tab.getPosition() == 3){


                    }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Nothing to do here

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Nothing to do here

            }

        });

        // This is the reverse link of the tab listener above: a swipe in the pager updates the
        // selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));



        fab = (FloatingActionButton)findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap builds a new dialog and stores it in the field, so the popups started
                // below, and the settings button afterwards, share this instance.
                progressDialog = new ProgressDialog(act);
                progressDialog.setMessage("İşlem Sürüyor...");

                CafeNick cafeNick = SharedPreferenceManager.getNickData(act);
                int counter = SharedPreferenceManager.getCafeCount(act);
                long start = SharedPreferenceManager.getCafeTime(act);
                // A tap is blocked only when the stored counter is an exact multiple of
                // cafeTryLimit and fewer than cafeTimeLimit minutes have passed since the stored
                // time. For example, with a limit of 3, a counter of 3, a time limit of 10 and 4
                // minutes elapsed, 3 % 3 == 0 and 4 < 10, so the tap is refused. This handler only
                // reads the counter and time and never changes them.
                if(counter % AppData.cafeTryLimit == 0 && System.currentTimeMillis() - start < AppData.cafeTimeLimit*60*1000){

                    // Gives the minutes left. Elapsed milliseconds are floored to whole minutes,
                    // so 4.5 minutes elapsed gives 10 - 4 = 6. The number replaces "@time" in the
                    // too_freq string.
                    int diff = AppData.cafeTimeLimit - (Long.valueOf(System.currentTimeMillis()- start).intValue()/(60*1000));
                    EventManager em = new EventManager();
                    em.toast(act,act.getString(R.string.too_freq).replaceAll("@time",diff+""));
                }
                else {

                    // With no saved nickname the settings popup opens with false, whereas the
                    // settings button passes true.
                    if(cafeNick == null){
                        EventManager em = new EventManager();
                        em.settingsPopup(act,false,progressDialog);
                    }
                    else if((cafeNick.getBanned()!= null && cafeNick.getBanned())||(cafeNick.getEntryBanned()!= null&&cafeNick.getEntryBanned()))
                    {
                        EventManager em = new EventManager();
                        em.toast(act,getResources().getString(R.string.entry_banned));
                    }
                    else if(viewPager.getCurrentItem() == 2){
                        EventManager em = new EventManager();
                        em.enterChatRoom(act,progressDialog);
                    }
                    else{
                        EventManager em = new EventManager();
                        em.enterTopicPopup(act,progressDialog);
                    }
                }
            }
        });

        leaderboard = (FloatingActionButton)findViewById(R.id.leaderboard);
        leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventManager em = new EventManager();
                em.cafeBestNicks(act);
            }
        });


        Long ad = AppData.interstAdLimit;
        Long ms = ad/(1000*60);
        Integer mins = ms.intValue();

        setupAds(true, AdmostUtil.BANNER_50, AdmostUtil.TAG_CAFE);

    }

    public void setList(List<CafeTopic> list) {
        this.list = list;
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    public void setFab(FloatingActionButton fab) {
        this.fab = fab;
    }

    public FloatingActionButton getLeaderboard() {
        return leaderboard;
    }

    public void setLeaderboard(FloatingActionButton leaderboard) {
        this.leaderboard = leaderboard;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On return, the chat content is refreshed only when the chat page is the one showing.
        if(viewPager.getCurrentItem() == 2){
            System.out.println("***RESUMED");
            refreshChatRoom();
        }
    }

    public void refreshChatRoom(){
        cafeAdapter.refeshChatFragment();
    }

    @Override
    public void initOffline() {

    }

    @Override
    public void initOnline() {

    }
}
