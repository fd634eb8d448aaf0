/*
 * Turns small subsets of HTML-like markup into Android styled text. fromHtmlWithLocalCSS scans for
 * span elements and picks a color, or a larger size, from class names found in each opening tag,
 * wrapping every run of text through the private getSpannable, which adds size and color spans.
 * getFontSizeSpannable and the public getSpannable strip font or span tags while recording the
 * output ranges they covered, then apply size or strikethrough spans to the finished text.
 * setURLSpan rebuilds a Spanned so its links become UrlClickableSpan objects that report to a
 * listener. Tags are found as literal strings with indexOf and are not nested.
 */
package me.garsavio.Common.Utility;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.URLSpan;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.garsavio.GarsavioDoctor.AppResources;
import me.garsavio.Common.span.UrlClickableSpan;

public final class SpannableUtils {
    /**
     * Uses the text_large dimension as the size and the dark color #061218 as the default for
     * unstyled text.
     */
    public static SpannableStringBuilder fromHtmlWithLocalCSS(Context context, String html) {
        return SpannableUtils.fromHtmlWithLocalCSS(context, html, context.getResources().getDimensionPixelSize(AppResources.DimenIds.text_large), Color.parseColor("#061218"));
    }

    public static SpannableStringBuilder fromHtmlWithLocalCSS(Context context, String html, int textSize, int textColor) {
        // Self-closing paragraph and line-break tags become newlines before scanning; other
        // spellings such as "<br>" stay in the text as written.
        html = html.replaceAll("<p/>", "\n\n").replaceAll("<br/>", "\n");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Trimming happens after the replacement, so a leading or trailing "<p/>" turns into
        // newlines that are then trimmed away.
        String text = html.trim();
        int pos = 0;
        int largeTextSize = context.getResources().getDimensionPixelSize(AppResources.DimenIds.text_huge);
        int spanStart;
        // Each pass appends the plain text before the span in the default color, then the span's
        // content styled from its opening tag, and moves pos past the closing tag.
        while ((spanStart = text.indexOf("<span", pos)) >= 0) {
            if (spanStart - pos > 0) {
                spannableStringBuilder.append(SpannableUtils.getSpannable(text.substring(pos, spanStart), textColor, textSize, context));
            }
            // The tag text runs from "<span" up to but not including ">"; if ">" or "</span>" is
            // absent, indexOf gives -1 and substring throws StringIndexOutOfBoundsException.
            int tagEnd = text.indexOf(">", spanStart);
            String tag = text.substring(spanStart, tagEnd);
            int spanEnd = text.indexOf("</span>", tagEnd + 1);
            String content = text.substring(tagEnd + 1, spanEnd);
            // 7 is the length of "</span>".
            pos = spanEnd + 7;
            // Class names are tested with contains on the whole tag, in this order, so the first
            // match wins: a tag naming both "blueText" and "redText" comes out blue, and green is
            // checked before all others.
            if (!tag.contains("greenText") && !tag.contains("dsGreenText")) {
                if (tag.contains("blueText")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#76aceb"), textSize, context));
                    continue;
                }
                if (tag.contains("grey")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#9f9f9f"), textSize, context));
                    continue;
                }
                if (tag.contains("redText")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#ff0000"), textSize, context));
                    continue;
                }
                // This case keeps the dark color but uses the text_huge size instead of the
                // caller's textSize.
                if (tag.contains("largeText25")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#061218"), largeTextSize, context));
                    continue;
                }
                if (tag.contains("brownText")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#fd6817"), textSize, context));
                    continue;
                }
                if (tag.contains("s-hl")) {
                    spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#e82d02"), textSize, context));
                    continue;
                }
                // A span naming none of the known classes gets the caller's color and size, like
                // plain text.
                spannableStringBuilder.append(SpannableUtils.getSpannable(content, textColor, textSize, context));
                continue;
            }
            spannableStringBuilder.append(SpannableUtils.getSpannable(content, Color.parseColor("#63b60f"), textSize, context));
        }
        // Appends whatever follows the last span, or the whole text if there was none.
        if (text.length() - pos > 0) {
            spannableStringBuilder.append(SpannableUtils.getSpannable(text.substring(pos, text.length()), textColor, textSize, context));
        }
        return spannableStringBuilder;
    }

    /**
     * Text inside "<font>" elements is sized from the tag; text before, between and after them is
     * returned without a size span.
     */
    public static SpannableStringBuilder getFontSizeSpannable(String html, Context context) {
        int fontStart;
        html = html.trim();
        int pos = 0;
        StringBuilder stringBuilder = new StringBuilder();
        // Each entry is (pixel size, (start, end)), with start and end measured in stringBuilder,
        // the tag-free output, not in html.
        List<Pair<Integer, Pair<Integer, Integer>>> sizedRanges = new ArrayList<Pair<Integer, Pair<Integer, Integer>>>();
        // Captures the first quoted run of digits in the tag, such as the 20 in size="20".
        Pattern pattern = Pattern.compile("\"(\\d+)\"");
        while ((fontStart = html.indexOf("<font", pos)) != -1) {
            stringBuilder.append(html.substring(pos, fontStart));
            int start = stringBuilder.length();
            int tagEnd = html.indexOf(">", fontStart);
            Matcher matcher = pattern.matcher(html.substring(fontStart, tagEnd));
            // A tag with no quoted number leaves the text at the text_large size.
            int textSize = context.getResources().getDimensionPixelSize(AppResources.DimenIds.text_large);
            if (matcher.find()) {
                // the given size is scaled relative to a base size of 15
                textSize = textSize * Integer.parseInt(matcher.group(1)) / 15;
            }
            // Searched from the opening tag, so the first "</font>" after it closes the element
            // and an inner font tag would be copied as text.
            int fontEnd = html.indexOf("</font>", fontStart);
            stringBuilder.append(html.substring(tagEnd + 1, fontEnd));
            int end = stringBuilder.length();
            // 7 is the length of "</font>".
            pos = fontEnd + 7;
            sizedRanges.add(new Pair<Integer, Pair<Integer, Integer>>(textSize, new Pair<Integer, Integer>(start, end)));
        }
        stringBuilder.append(html.substring(pos));
        // Spans are set only after all tags are removed, because the recorded ranges refer to this
        // final text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
        for (Pair<Integer, Pair<Integer, Integer>> range : sizedRanges) {
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(range.first.intValue()), range.second.first, range.second.second, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Multiplies size by the value DeviceInfo reports as screen density and truncates toward zero,
     * so 14 at a density of 2.0 gives 28.
     */
    public static int getRelativeFontSize(Context context, float size) {
        return (int)(DeviceInfo.getInstance(context).getScreenDensity() * size);
    }

    /**
     * Both spans cover the whole string, so the one color and size apply to every character of
     * text.
     */
    private static SpannableString getSpannable(String text, int color, int textSize, Context context) {
        SpannableString spannableString = new SpannableString(text);
        // Text inserted at either edge takes on the style.
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Removes every span tag but keeps its inner text, and strikes through the text of spans whose
     * opening tag mentions line-through in any case, such as style="text-decoration:LINE-THROUGH".
     */
    public static SpannableStringBuilder getSpannable(String html) {
        int spanStart;
        html = html.trim();
        int pos = 0;
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<Pair<Integer, Integer>> strikethroughRanges = new ArrayList<Pair<Integer, Integer>>();
        while ((spanStart = html.indexOf("<span", pos)) != -1) {
            stringBuilder.append(html.substring(pos, spanStart));
            int start = stringBuilder.length();
            int tagEnd = html.indexOf(">", spanStart);
            String tag = html.substring(spanStart, tagEnd);
            // The closing tag is searched from the opening "<span", so the first "</span>" ends
            // the element.
            int spanEnd = html.indexOf("</span>", spanStart);
            stringBuilder.append(html.substring(tagEnd + 1, spanEnd));
            int end = stringBuilder.length();
            pos = spanEnd + 7;
            // Spans without line-through still have their tags stripped; only their range goes
            // unrecorded.
            if (!tag.toLowerCase().contains("line-through")) continue;
            strikethroughRanges.add(new Pair<Integer, Integer>(start, end));
        }
        stringBuilder.append(html.substring(pos));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stringBuilder.toString());
        for (Pair<Integer, Integer> pair : strikethroughRanges) {
            // Text typed at the edges is not struck through.
            spannableStringBuilder.setSpan(new StrikethroughSpan(), (int)pair.first, (int)pair.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Copies the text, drops every span from the copy, then puts a UrlClickableSpan over the range
     * of each original URLSpan carrying its URL and linked text; no other styling survives.
     */
    public static SpannableStringBuilder setURLSpan(Spanned spanned, UrlClickableSpan.OnClickUrlListener onClickUrlListener) {
        // Links are read from the original before clearSpans, since the copy loses them.
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
        spannableStringBuilder.clearSpans();
        for (URLSpan urlSpan : urlSpans) {
            CharSequence charSequence = spanned.subSequence(spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan));
            UrlClickableSpan urlClickableSpan = new UrlClickableSpan(urlSpan.getURL(), charSequence, onClickUrlListener);
            spannableStringBuilder.setSpan(urlClickableSpan, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
