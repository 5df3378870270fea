/*
 * Screen for the math game's lists: a tab layout drives a custom view pager whose pages come from
 * ListTabAdapter, sized to the number of tabs declared in the layout. Selecting a tab moves the
 * pager, and swiping a page selects the matching tab, so the two stay in step.
 */
package com.renrovex.falcihane.screens;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrovex.falcihane.R;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.screens.cafe.core.CafeViewPager;
import com.renrovex.falcihane.screens.mathlists.core.ListTabAdapter;
import com.renrovex.falcihane.util.AppData;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class MathGameListScreen extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout sw;
    Activity act=null;
    FloatingActionButton fab,leaderboard;
    CafeViewPager viewPager;
    ImageView settings;
    TabLayout tabLayout;
    TabItem topic;
    ListTabAdapter cafeAdapter;
    /**
     * Starts empty and is replaced as a whole by setList, which stores the caller's list
     * reference.
     */
    List<CafeTopic> list=new ArrayList<>();
    ProgressDialog progressDialog;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mathgamelistscreen);
        act=this;
        tabLayout = findViewById(R.id.tablayout);
        topic = findViewById(R.id.tab_topics);
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("İşlem Sürüyor...");
        viewPager = (CafeViewPager)findViewById(R.id.viewPager);
        // The tab count comes from the TabItems inflated with the layout, so the adapter's page
        // count matches the tabs defined there.
        cafeAdapter = new ListTabAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(cafeAdapter);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager on the selected tab's page; the switch on position has no action
                // for any tab.
                viewPager.setCurrentItem(tab.getPosition());
                switch(tab.getPosition()){
                    case 0:


                        break;
                    case 1:

                        break;
                    case 2:
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Handles the reverse direction, selecting the tab for the page swiped to.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Converts the interstitial limit from milliseconds to whole minutes: 180000 becomes 3,
        // and intValue drops any remainder.
        Long interstLim=AppData.interstAdLimit/60000l;
        int interst=interstLim.intValue();

    }

    /**
     * Reports this screen's name to Firebase Analytics; any exception is only logged.
     */
    public void firebaseTrack(){
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try{
            mFirebaseAnalytics.setCurrentScreen(this,"Oyun Ekrani En iyiler",null);
        }catch (Exception e){e.printStackTrace();}}

    /**
     * Replaces the held list with the given reference.
     */
    public void setList(List<CafeTopic> list) {
        this.list = list;
    }
}
