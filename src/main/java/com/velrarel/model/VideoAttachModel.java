/*
 * Wraps a list of videos, each a VideoBean holding a duration, a file size, a logo flag, a URL and
 * an old URL. The list is reached through getAttach and setAttach, which store and return the same
 * reference with no copy. VideoBean is a static nested class, so instances are built without any
 * outer VideoAttachModel.
 */
package com.velrarel.model;

import java.util.List;

public class VideoAttachModel {

    private List<VideoBean> video_list;

    /**
     * The accessor name differs from the field name video_list. The list is null until setAttach
     * is called.
     */
    public List<VideoBean> getAttach() {
        return video_list;
    }

    public void setAttach(List<VideoBean> video_list) {
        this.video_list = video_list;
    }

    public static class VideoBean {

        private int video_time;
        private int file_size;
        private int is_logo;
        private String url;
        private String video_old_url;

        /**
         * This is the only constructor and it needs all five values, so a VideoBean cannot be made
         * empty and filled later through the setters.
         */
        public VideoBean(int video_time, int file_size, int is_logo, String url, String video_old_url) {
            this.video_time = video_time;
            this.file_size = file_size;
            this.is_logo = is_logo;
            this.url = url;
            this.video_old_url = video_old_url;
        }

        public int getVideo_time() {
            return video_time;
        }

        public void setVideo_time(int video_time) {
            this.video_time = video_time;
        }

        public int getFile_size() {
            return file_size;
        }

        public void setFile_size(int file_size) {
            this.file_size = file_size;
        }

        public int getIs_logo() {
            return is_logo;
        }

        public void setIs_logo(int is_logo) {
            this.is_logo = is_logo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideo_old_url() {
            return video_old_url;
        }

        public void setVideo_old_url(String video_old_url) {
            this.video_old_url = video_old_url;
        }
    }
}
