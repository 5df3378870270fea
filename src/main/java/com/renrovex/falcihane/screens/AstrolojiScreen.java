/*
 * Hosts the astrology section as tabs: a TabLayout and a CafeViewPager kept in step by one
 * listener in each direction, with pages supplied by AstrolojiTabAdapter. Pages can hand it a
 * SoundPlayer through setPlayer, and the lifecycle methods release that player's adapter as the
 * activity stops or ends. Each resume passes the app's external files directory and
 * AppData.asoundLimit to FileUtil.controlAndDeleteInThread.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.control.data.managers.SharedPreferenceManager;
import com.renrovex.falcihane.model.BurcData;
import com.renrovex.falcihane.model.User;
import com.renrovex.falcihane.screens.astroloji.AstrolojiTabAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.control.ScreenBuilder;
import com.renrovex.falcihane.screens.drawer.DrawerRoot;
import com.renrovex.falcihane.screens.player.SoundPlayer;
import com.renrovex.falcihane.util.AdmostUtil;
import com.renrovex.falcihane.util.AppData;
import com.renrovex.falcihane.util.FileUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AstrolojiScreen extends DrawerRoot implements ScreenBuilder {

    Toolbar toolbar;
    TabLayout tabLayout;
    CafeViewPager viewPager;
    AstrolojiTabAdapter tabAdapter;
    SoundPlayer player;
    ProgressDialog progressDialog;
    Activity act = null;

    List<BurcData> list = new ArrayList<>();


    LinearLayout sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        configureDrawer(R.layout.astrolojiscreen, "");
        act = this;

        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");

        viewPager = (CafeViewPager) findViewById(R.id.viewPager);

        // The adapter is sized from the tabs declared in the layout at this moment, so it gets one
        // page per XML tab.
        tabAdapter = new AstrolojiTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabAdapter);

        // Tapping a tab moves the pager to that tab's position.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if (tab.getPosition() == 0 || tab.getPosition() == 1) {

                } else if (tab.getPosition() == 2) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The reverse link: swiping the pager updates the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        int minute = Long.valueOf(AppData.interstAdLimit / 60000L).intValue();

        setupAds(false, AdmostUtil.BANNER_50);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a configuration change resets and releases the player here; an ordinary stop leaves
        // it as it is.
        if (isChangingConfigurations() && player != null && player.getmPlayerAdapter() != null) {
            player.getmPlayerAdapter().reset();
            player.getmPlayerAdapter().release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Uses the same guard as onStop, after the default back handling has run.
        if (isChangingConfigurations() && player != null && player.getmPlayerAdapter() != null) {
            player.getmPlayerAdapter().reset();
            player.getmPlayerAdapter().release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the player adapter without a reset and whether or not the configuration is
        // changing.
        if (player != null && player.getmPlayerAdapter() != null)
            player.getmPlayerAdapter().release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // getExternalFilesDir can return null when shared storage is unavailable; the resulting
        // exception is printed and the resume carries on.
        try {
            User u = SharedPreferenceManager.getUser(act);

            String loc = act.getExternalFilesDir(null).getAbsolutePath() + "/";
            FileUtil fileUtil = new FileUtil(act);

            fileUtil.controlAndDeleteInThread(AppData.asoundLimit, loc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initOnline() {

    }

    @Override
    public void initOffline() {

    }

    /**
     * The player stays null until a page sets it, which is why every lifecycle check tests it for
     * null first.
     */
    public SoundPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SoundPlayer player) {
        this.player = player;
    }

    /**
     * Returns false in every case, and the matching setter stores nothing.
     */
    public boolean isRewardedWatched() {
        return false;
    }

    public void setRewardedWatched(boolean rewardedWatched) {

    }
}
