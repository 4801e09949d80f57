/*
 * Holds three totals as plain strings with getters and setters. Nothing is parsed or checked, so
 * any value is null until it is set.
 */
package com.velrarel.response;

public class UserCenterCountResponse {
    /**
     * Kept as a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text.
     */
    private String total_collect;

    public String getTotal_collect() {
        return total_collect;
    }

    public void setTotal_collect(String total_collect) {
        this.total_collect = total_collect;
    }
    private String total_viewlog;

    public String getTotal_viewlog() {
        return total_viewlog;
    }

    public void setTotal_viewlog(String total_viewlog) {
        this.total_viewlog = total_viewlog;
    }

    private String total_subscribe;

    public String getTotal_subscribe() {
        return total_subscribe;
    }

    public void setTotal_subscribe(String total_subscribe) {
        this.total_subscribe = total_subscribe;
    }
}
