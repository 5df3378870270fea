/*
 * Supplies the cafe entry tabs to a FragmentPagerAdapter pager: the constructor builds one
 * fragment per tab, and getItem hands back those same instances for positions 0, 1 and 2.
 */
package com.renrovex.falcihane.screens.cafe.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovex.falcihane.screens.cafe.entry.BestEntriesFragment;
import com.renrovex.falcihane.screens.cafe.entry.EntryFragment;
import com.renrovex.falcihane.screens.cafe.entry.LastToFirstFragment;

public class CafeEntryTabAdapter extends FragmentPagerAdapter {
    /**
     * Page count reported to the pager, as given by the caller; getItem has fragments only for
     * positions 0 to 2, so a higher count yields null pages.
     */
    private int numOfTabs;
    EntryFragment entryFragment;
    BestEntriesFragment bestEntriesFragment;
    LastToFirstFragment lastToFirstFragment;

    public CafeEntryTabAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
        initEntryFragment();
        initBestEntriesFragment();
        initLastToFirstFragment();
    }

    /**
     * Each init method replaces its fragment with a new instance; the constructor calls all three
     * before the pager asks for any page.
     */
    public void initEntryFragment() {
        entryFragment=new EntryFragment();
    }

    public void initBestEntriesFragment() {
        bestEntriesFragment=new BestEntriesFragment();
    }

    public void initLastToFirstFragment() {
        lastToFirstFragment=new LastToFirstFragment();
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return entryFragment;
            case 1:
                return bestEntriesFragment;
            case 2:
                return lastToFirstFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
