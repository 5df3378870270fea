package com.renrovex.falcihane.screens.cafe.entry;

import com.renrovex.falcihane.util.AppData;

/**
 * CafeEntryScreen tab 1: the topic's most liked entries.
 */
public class BestEntriesFragment extends EntryFragment {

    @Override
    String mode() {
        return AppData.CAFE_GET_BEST_CONTENT;
    }
}
