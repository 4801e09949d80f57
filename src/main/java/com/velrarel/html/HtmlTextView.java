/*
 * Renders HTML in a TextView and, when both table helpers are set, replaces each table with
 * clickable link text. Tables are first swapped for a marker paragraph. The rest is parsed with
 * Html.fromHtml, with images coming through the given getter. Each marker is then replaced with
 * the link text and covered by a fresh clickable span.
 */
package com.velrarel.html;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示 HTML 正文的 TextView；图片由 ImageGetter 取，表格换成一段可点的链接文字
 */
public class HtmlTextView extends AppCompatTextView {
    /**
     * Case-insensitive, with dot matching newlines, and lazy so that each table matches
     * separately; a nested table ends at the first closing tag.
     */
    private static final Pattern TABLE = Pattern.compile("(?is)<table.*?</table>");
    private static final String TABLE_MARK = "\uFFFC\uFFFC";
    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan;

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHtml(String html) {
        setHtml(html, null);
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Null is rendered as empty text.
        if (html == null) html = "";
        boolean tables = clickableTableSpan != null && drawTableLinkSpan != null;
        if (tables) {
            html = TABLE.matcher(html).replaceAll("<p>" + TABLE_MARK + "</p>");
        }
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (tables) {
            // The marker contains no regex metacharacters, so it can be compiled as a pattern
            // directly.
            Matcher m = Pattern.compile(TABLE_MARK).matcher(text);
            // shift adds up the length change from earlier replacements, which is the link length
            // minus 2. Example: a four-character link adds 2 per table, and this is added to each
            // later match start.
            int shift = 0;
            String link = drawTableLinkSpan.getTableLinkText();
            while (m.find()) {
                int start = m.start() + shift;
                text.replace(start, start + TABLE_MARK.length(), link);
                text.setSpan(clickableTableSpan.newInstance(), start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                shift += link.length() - TABLE_MARK.length();
            }
            // Spans receive clicks only with LinkMovementMethod.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
        setText(text);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan;
    }
}
