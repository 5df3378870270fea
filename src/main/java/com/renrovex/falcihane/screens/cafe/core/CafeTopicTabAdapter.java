package com.renrovex.falcihane.screens.cafe.core;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrovex.falcihane.screens.cafe.entry.MyEntriesFragment;

/**
 * CafeScreen's pages: topics, popular topics, chat rooms (position 2, as CafeScreen expects) and the
 * user's own entries. Each fragment is created once and the same instance is returned every time.
 */
public class CafeTopicTabAdapter extends FragmentPagerAdapter {
    private int numOfTabs;
    TopicsFragment topicsFragment = new TopicsFragment();
    BestTopicsFragment bestTopicsFragment = new BestTopicsFragment();
    MyEntriesFragment myEntriesFragment = new MyEntriesFragment();
    ChatRoomsFragment chatRoomsFragment = new ChatRoomsFragment();

    public CafeTopicTabAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.numOfTabs = numOfTabs;
    }

    /**
     * Reloads the chat rooms from page 1.
     */
    public void refeshChatFragment() {
        chatRoomsFragment.refresh();
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 to 3 have a page, so numOfTabs must not exceed 4.
        switch (position) {
            case 0:
                return topicsFragment;
            case 1:
                return bestTopicsFragment;
            case 2:
                return chatRoomsFragment;
            case 3:
                return myEntriesFragment;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
