/*
 * Carries four String values for an upload: an upload token, an access domain, and a current and
 * an old video key, each with a plain getter and setter. It extends BaseModel and is annotated
 * with RestClass under its own name.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "QiniuToken")
public class QiniuToken extends  BaseModel{
    private   String uptoken;
    private   String access_domain;
    /**
     * video_key and video_old_key are separate fields; setting one never changes the other.
     */
    private String video_key;
    private String video_old_key;


    public String getUptoken() {
        return uptoken;
    }

    public void setUptoken(String uptoken) {
        this.uptoken = uptoken;
    }

    public String getAccess_domain() {
        return access_domain;
    }

    public void setAccess_domain(String access_domain) {
        this.access_domain = access_domain;
    }

    public String getVideo_key() {
        return video_key;
    }

    public void setVideo_key(String video_key) {
        this.video_key = video_key;
    }

    public String getVideo_old_key() {
        return video_old_key;
    }

    public void setVideo_old_key(String video_old_key) {
        this.video_old_key = video_old_key;
    }
}
