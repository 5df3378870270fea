package com.renrovex.falcihane.screens.cafe.core;

import com.renrovex.falcihane.util.AppData;

/**
 * CafeScreen tab 1: the most popular topics.
 */
public class BestTopicsFragment extends TopicsFragment {

    @Override
    String keyword() {
        return AppData.CAFE_GET_BEST_CONTENT;
    }
}
