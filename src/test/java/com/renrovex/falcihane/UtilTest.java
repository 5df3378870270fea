package com.renrovex.falcihane;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.renrovex.falcihane.util.DateUtil;
import com.renrovex.falcihane.util.TextModifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

// Helpers of util that no job calls yet: marked text made bold, dates.
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    // Each marked segment loses its marks and only it is bold; the text around it stays once, "$" as it is.
    @Test
    public void markedTextBecomesBold() {
        SpannableStringBuilder s = TextModifier.makeSpannable("a **b$1** c **d** e", "(\\*\\*.+?\\*\\*)", "**", "**");
        assertEquals("a b$1 c d e", s.toString());
        StyleSpan[] bold = s.getSpans(0, s.length(), StyleSpan.class);
        assertEquals(2, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("b$1", s.subSequence(s.getSpanStart(bold[0]), s.getSpanEnd(bold[0])).toString());
        assertEquals("d", s.subSequence(s.getSpanStart(bold[1]), s.getSpanEnd(bold[1])).toString());
    }

    // N months back is the 1st of that month; a day pattern cuts a date to the device's own midnight.
    @Test
    public void dates() throws Exception {
        Calendar back = Calendar.getInstance();
        back.setTime(DateUtil.getNMonthsBefore(2));
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, -2);
        assertEquals(expected.get(Calendar.YEAR) * 12 + expected.get(Calendar.MONTH), back.get(Calendar.YEAR) * 12 + back.get(Calendar.MONTH));
        assertEquals(1, back.get(Calendar.DAY_OF_MONTH));

        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Istanbul"));
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(DateUtil.dateToFormattedDate(new Date(), "dd-MM-yyyy"));
            assertEquals(0, day.get(Calendar.HOUR_OF_DAY));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
