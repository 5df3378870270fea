package com.renrovex.falcihane.screens.cafe.entry;

import com.renrovex.falcihane.control.network.managers.CafeManager;

/**
 * CafeScreen tab 3: the user's own entries; under CafeScreen each row shows and opens its topic.
 */
public class MyEntriesFragment extends EntryFragment {

    @Override
    protected void load(int page) {
        CafeManager.getMyEntries(getActivity(), mSwipeRefreshLayout, page, adapter, entries);
    }
}
