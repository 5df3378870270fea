/*
 * Turns marked-up text into a SpannableStringBuilder. Each match of the starter regex has its open
 * and close marks stripped and its inner text set in bold, while unmatched text is copied as is.
 */
package com.renrovex.falcihane.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextModifier {

    /**
     * Group 1 of starter must span the marked text including both marks, because the marks are cut
     * off by length only. For example, with starter (\*\*[^*]+\*\*) and both marks "**", "a **b**
     * c" becomes "a b c" with b bold.
     */
    public static SpannableStringBuilder makeSpannable(String source, String starter, String openMark, String closeMark) {
        StringBuffer sb = new StringBuffer();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Pattern pattern = Pattern.compile(starter);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find()) {
            // sb is cleared on each match so that it holds only the text since the previous match
            // plus this replacement.
            sb.setLength(0);
            String group = matcher.group(1);
            String text = group.substring(openMark.length(), group.length() - closeMark.length());
            matcher.appendReplacement(sb, Matcher.quoteReplacement(text));
            // The text before the match and the match's replacement move to the builder, and the
            // replacement, now at its end, is made bold.
            builder.append(sb.toString());
            int length = builder.length();
            int index = length - text.length();
            builder.setSpan(new StyleSpan(Typeface.BOLD), index, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Adds the text after the last match, or the whole source when nothing matched.
        sb.setLength(0);
        matcher.appendTail(sb);
        builder.append(sb.toString());
        return builder;
    }
}
