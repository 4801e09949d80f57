/*
 * One entry in a video list: id, title, logo url, a preformatted add time, view count, and the id
 * and name of the business that owns it. It also holds two nested holder types. Every field is
 * read-only.
 */
package com.velrarel.response;

import java.util.List;

public class VideoListResponse {
    private int id;
    private String title;
    private String logo_url;
    private String addtime_str;
    private int views;
    private int business_id;
    private String business_name;
    private BusinessServiceTypeBean business_service_type;
    /**
     * List of attribute entries for the video; each entry carries a full video url.
     */
    private List<NewsAttrBean> news_attr;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getAddtime_str() {
        return addtime_str;
    }

    public int getViews() {
        return views;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public BusinessServiceTypeBean getBusiness_service_type() {
        return business_service_type;
    }

    public List<NewsAttrBean> getNews_attr() {
        return news_attr;
    }

    /**
     * Pairs a service type code with the id of the business it belongs to.
     */
    public static class BusinessServiceTypeBean {
        private int service_type;
        private int business_id;

        public int getService_type() {
            return service_type;
        }

        public int getBusiness_id() {
            return business_id;
        }
    }

    /**
     * Attribute entry of a video that keeps only the full video url.
     */
    public static class NewsAttrBean {
        private String video_old_url_full;

        public String getVideo_old_url_full() {
            return video_old_url_full;
        }
    }
}
