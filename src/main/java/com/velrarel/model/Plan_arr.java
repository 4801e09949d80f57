/*
 * Holds one image entry of PaperDetailBean's plan_arr list: an image URL, a preview image URL, a
 * description, and the int codes is_logo and img_type, each with a getter and setter. Unlike
 * PaperDetailBean, it has no annotation and no base class.
 */
package com.velrarel.model;

public class Plan_arr{
    private String img_url;
    private String description;
    /**
     * is_logo and img_type read 0 until set, which is the same as an explicit 0.
     */
    private int is_logo;
    private int img_type;
    private String preview_img_url;
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
    public String getImg_url() {
        return img_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }

    public void setIs_logo(int is_logo) {
        this.is_logo = is_logo;
    }
    public int getIs_logo() {
        return is_logo;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }
    public int getImg_type() {
        return img_type;
    }

    public void setPreview_img_url(String preview_img_url) {
        this.preview_img_url = preview_img_url;
    }
    public String getPreview_img_url() {
        return preview_img_url;
    }
}
