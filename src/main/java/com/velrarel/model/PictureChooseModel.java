/*
 * Describes one chosen picture: a display URL, a URL, and whether it has already been uploaded.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "PictureChooseModel")
public class PictureChooseModel  extends BaseModel{
    public String  show_url;
    public String url ;
    /**
     * Starts false on every new instance. The fields are public, so callers can change them
     * directly and skip the setters.
     */
    public boolean hasUpload=false;//是否已经上传
    public String getShow_url() {
        return show_url;
    }

    public void setShow_url(String show_url) {
        this.show_url = show_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }
}
