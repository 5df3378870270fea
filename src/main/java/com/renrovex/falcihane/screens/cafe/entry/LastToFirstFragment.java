package com.renrovex.falcihane.screens.cafe.entry;

import com.renrovex.falcihane.util.AppData;

/**
 * CafeEntryScreen tab 2: the topic's entries, newest first.
 */
public class LastToFirstFragment extends EntryFragment {

    @Override
    String mode() {
        return AppData.CAFE_GET_LTF_CONTENT;
    }
}
