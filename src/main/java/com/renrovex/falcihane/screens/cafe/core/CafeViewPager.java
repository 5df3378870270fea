package com.renrovex.falcihane.screens.cafe.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager under the tab screens' TabLayout (cafe, astrology, math lists), inflated from their
 * layouts as viewPager.
 */
public class CafeViewPager extends ViewPager {

    public CafeViewPager(Context context) {
        super(context);
    }

    public CafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
