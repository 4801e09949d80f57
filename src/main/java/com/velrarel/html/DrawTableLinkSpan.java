/*
 * Holds the link text shown in place of each table; it is empty until set.
 */
package com.velrarel.html;

/**
 * 表格在正文中显示成的链接文字
 */
public class DrawTableLinkSpan {
    private String tableLinkText = "";

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }

    String getTableLinkText() {
        return tableLinkText;
    }
}
