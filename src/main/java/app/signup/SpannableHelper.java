/*
 * Applies a list of character styles to matches of a string inside a SpannableStringBuilder.
 * applySpans counts the matches and styles the first one with the given style objects. When there
 * are two or more matches, it also styles the last one with wrapped copies of those styles.
 * applySpanOccurrence finds the range and calls setSpan.
 */
package app.signup;

import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.Logger;

public final class SpannableHelper {

    /**
     * The builder is changed in place and returned. With three matches, the first and third are
     * styled and the second is left plain.
     */
    public static SpannableStringBuilder applySpans(SpannableStringBuilder spannableStringBuilder, String str, ArrayList<CharacterStyle> arrayList) {
        Matcher matcher = Pattern.compile(str).matcher(spannableStringBuilder.toString());
        // str is compiled as a regex for this count but searched as plain text by indexOf and
        // lastIndexOf.
        int i = 0;
        while (matcher.find()) {
            i++;
        }
        if (i > 0) {
            applySpanOccurrence(spannableStringBuilder, str, arrayList, false);
        }
        if (i > 1) {
            // A span object marks one range only, so the last occurrence gets copies.
            ArrayList<CharacterStyle> copies = new ArrayList<>();
            for (CharacterStyle style : arrayList) {
                copies.add(CharacterStyle.wrap(style));
            }
            applySpanOccurrence(spannableStringBuilder, str, copies, true);
        }
        return spannableStringBuilder;
    }

    /**
     * fromEnd chooses lastIndexOf over indexOf. The range is end exclusive: for example, "Go"
     * found at index 4 gives 4 to 6. When nothing is found the method only logs.
     */
    public static SpannableStringBuilder applySpanOccurrence(SpannableStringBuilder spannableStringBuilder, String str, ArrayList<CharacterStyle> arrayList, boolean fromEnd) {
        int lastIndexOf;
        if (fromEnd) {
            lastIndexOf = spannableStringBuilder.toString().lastIndexOf(str);
        } else {
            lastIndexOf = spannableStringBuilder.toString().indexOf(str);
        }
        int length = str.length() + lastIndexOf;
        if (lastIndexOf < 0 || length < lastIndexOf) {
            Logger.log("SPANN", "no match");
        } else {
            Iterator<CharacterStyle> it = arrayList.iterator();
            while (it.hasNext()) {
                spannableStringBuilder.setSpan(it.next(), lastIndexOf, length, 33);
            }
        }
        return spannableStringBuilder;
    }
}
