/*
 * Keeps a TextView's marquee running by reporting focus at all times and passing only focus gains
 * on to TextView.
 */
package com.renrovex.falcihane.control.data.model;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueView extends TextView {

    public MarqueView(Context context) {
        super(context);
    }

    public MarqueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * TextView runs a marquee only while the view counts as focused or selected, so always
     * returning true keeps the text scrolling.
     */
    @Override
    public boolean isFocused()
    {
        return true;
    }

    /**
     * Focus losses are dropped, so TextView never sees the view as unfocused and never stops the
     * marquee.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    /**
     * Window focus follows the same rule: only gains reach TextView.
     */
    @Override
    public void onWindowFocusChanged(boolean focused)
    {
        if (focused)
            super.onWindowFocusChanged(focused);
    }
}
