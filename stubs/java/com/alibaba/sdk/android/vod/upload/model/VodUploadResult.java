// Stand-in for Aliyun VOD upload's VodUploadResult (the SDK is not served here). One result serves a client's
// whole queue: a video's id stays in it when the cover image's URL is added.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {
    private String videoid;
    private String imageUrl;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
