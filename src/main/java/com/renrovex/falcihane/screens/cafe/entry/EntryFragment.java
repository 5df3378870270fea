/*
 * Fills in CafeListFragment's hooks for a topic's entries: newAdapter builds the entry list and
 * its adapter, busy reads the adapter's flags, and load asks CafeManager for a page in the mode
 * that mode() gives.
 */
package com.renrovex.falcihane.screens.cafe.entry;

import android.widget.BaseAdapter;

import com.renrovex.falcihane.control.network.managers.CafeManager;
import com.renrovex.falcihane.model.CafeEntry;
import com.renrovex.falcihane.screens.CafeEntryScreen;
import com.renrovex.falcihane.screens.cafe.core.CafeEntryAdapter;
import com.renrovex.falcihane.screens.cafe.core.CafeListFragment;
import com.renrovex.falcihane.util.AppData;

import java.util.ArrayList;
import java.util.List;

/**
 * CafeEntryScreen tab 0: the open topic's entries in order. The other entry tabs change only the
 * mode.
 */
public class EntryFragment extends CafeListFragment {

    CafeEntryAdapter adapter;
    List<CafeEntry> entries;

    String mode() {
        return AppData.CAFE_GET_ALL_CONTENT;
    }

    @Override
    protected BaseAdapter newAdapter() {
        entries = new ArrayList<>();
        adapter = new CafeEntryAdapter(getActivity(), entries);
        return adapter;
    }

    @Override
    protected boolean busy() {
        return adapter.isNoContent() || adapter.isLoading();
    }

    @Override
    protected void load(int page) {
        // The topic id comes from the host activity, so this load works only under
        // CafeEntryScreen; elsewhere the cast throws ClassCastException, which MyEntriesFragment
        // avoids by overriding load.
        CafeManager.getEntries(getActivity(), mSwipeRefreshLayout, mode(), ((CafeEntryScreen) getActivity()).getTid(), page, adapter, entries);
    }
}
