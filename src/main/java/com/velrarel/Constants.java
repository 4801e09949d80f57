/*
 * Shared paging values used by list requests: the first page number and how many items each page
 * holds.
 */
package com.velrarel;

public class Constants {
    /** 列表的第一页 */
    public static final int PAGE_START = 1;
    /** 每页条数 */
    public static final int PAGE_SIZE = 10;
}
