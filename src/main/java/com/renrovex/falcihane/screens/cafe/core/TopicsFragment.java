/*
 * Fills in CafeListFragment's hooks for topics: newAdapter builds the topic list and its adapter,
 * busy reads the adapter's flags, and load fetches a page through CafeManager with the mode that
 * keyword gives.
 */
package com.renrovex.falcihane.screens.cafe.core;

import android.widget.BaseAdapter;

import com.renrovex.falcihane.control.network.managers.CafeManager;
import com.renrovex.falcihane.model.CafeTopic;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * CafeScreen tab 0: topics by latest activity; a row opens its entries. Tab 1 changes only the
 * order.
 */
public class TopicsFragment extends CafeListFragment {

    CafeTopicAdapter adapter;
    List<CafeTopic> topics;

    /**
     * Overriding this hook alone changes the requested mode while the loading stays the same.
     */
    String keyword() {
        return AppData.CAFE_GET_ALL_CONTENT;
    }

    @Override
    protected BaseAdapter newAdapter() {
        // Each call makes a fresh list, and busy and load read these fields.
        topics = new ArrayList<>();
        adapter = new CafeTopicAdapter(getActivity(), topics);
        return adapter;
    }

    @Override
    protected boolean busy() {
        return adapter.isNoContent() || adapter.isLoading();
    }

    @Override
    protected void load(int page) {
        CafeManager.getTopics(getActivity(), mSwipeRefreshLayout, keyword(), page, adapter, topics);
    }
}
