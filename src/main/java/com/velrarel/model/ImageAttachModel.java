/*
 * An outgoing attachment list built in code rather than parsed. Each AttachBean is fixed at
 * construction with a title, a logo flag and a url, and setAttach replaces the whole list.
 */
package com.velrarel.model;

import java.util.List;

public class ImageAttachModel {

    private List<AttachBean> attach;

    public void setAttach(List<AttachBean> attach) {
        this.attach = attach;
    }

    public static class AttachBean {

        private String title;
        private int is_logo;
        private String url;

        public AttachBean(String title, int is_logo, String url) {
            this.title = title;
            this.is_logo = is_logo;
            this.url = url;
        }
    }
}
