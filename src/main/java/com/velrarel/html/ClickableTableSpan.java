/*
 * Clickable span type whose newInstance supplies a separate span for each table link.
 */
package com.velrarel.html;

import android.text.style.ClickableSpan;

/**
 * 正文中表格处的可点链接；HtmlTextView 为每个表格取一个 newInstance()
 */
public abstract class ClickableTableSpan extends ClickableSpan {
    public abstract ClickableTableSpan newInstance();
}
