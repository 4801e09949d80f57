/*
 * Holds the data for one banner entry: images, title, link, type, two description lines and
 * several int flags, each behind a plain getter and setter with no checks.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.List;

@RestClass(name = "IndexBannerBean")
public class IndexBannerBean extends BaseModel {
    /**
     * img_url holds a single image while img_url_array holds a list; nothing here keeps them
     * consistent, so either may be set without the other.
     */
    private String img_url;
    /**
     * is_newblank, is_outline and recommend are ints rather than booleans; they default to 0 when
     * unset and no range is enforced on them.
     */
    private int is_newblank;
    private int is_outline;
    private String title;
    private String url;
    private int type;
    private String descrip_one;
    private String descrip_two;
    private int recommend;
    private List<String> img_url_array;

    public List<String> getImg_url_array() {
        return img_url_array;
    }

    /**
     * Stores the given list reference without copying, so later changes to the caller's list
     * appear through getImg_url_array.
     */
    public void setImg_url_array(List<String> img_url_array) {
        this.img_url_array = img_url_array;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setIs_newblank(int is_newblank) {
        this.is_newblank = is_newblank;
    }

    public int getIs_newblank() {
        return is_newblank;
    }

    public void setIs_outline(int is_outline) {
        this.is_outline = is_outline;
    }

    public int getIs_outline() {
        return is_outline;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDescrip_one(String descrip_one) {
        this.descrip_one = descrip_one;
    }

    public String getDescrip_one() {
        return descrip_one;
    }

    public void setDescrip_two(String descrip_two) {
        this.descrip_two = descrip_two;
    }

    public String getDescrip_two() {
        return descrip_two;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getRecommend() {
        return recommend;
    }

}
