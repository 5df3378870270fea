/*
 * Pager adapter that builds the general, record and weekly list fragments once, in its
 * constructor. It hands back those same instances by position, so each tab keeps one fragment
 * object. The tab count is whatever the caller passes in.
 */
package com.renrovex.falcihane.screens.mathlists.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovex.falcihane.screens.mathlists.fragments.GeneralFragment;
import com.renrovex.falcihane.screens.mathlists.fragments.RecordFragment;
import com.renrovex.falcihane.screens.mathlists.fragments.WeeklyFragment;

public class ListTabAdapter extends FragmentPagerAdapter {

    private int numOfTabs;
    GeneralFragment generalFragment;
    RecordFragment recordFragment;
    WeeklyFragment weeklyFragment;

        public ListTabAdapter (FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.numOfTabs = NumOfTabs;
            initGeneralFragment();
            initRecordFragment();
            initWeeklyFragment();
        }
        /**
         * Each init method replaces the stored fragment with a new instance, and later getItem
         * calls return the new one.
         */
        public void initGeneralFragment(){
            generalFragment = new GeneralFragment();
        }
        public void initRecordFragment(){
            recordFragment = new RecordFragment();
        }
        public void initWeeklyFragment(){
            weeklyFragment = new WeeklyFragment();
        }
        @Override
        public Fragment getItem(int position) {
            System.out.println("****POSITON : " + position);
            // Tab order is general, weekly, record, which is not the order of creation; any
            // position outside 0 to 2 returns null.
            switch (position) {
                case 0:
                    return generalFragment;
                case 1:
                    return weeklyFragment;
                case 2:
                    return recordFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return numOfTabs;
        }
    }
