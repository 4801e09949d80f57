/*
 * Circle category from JSON with id, title, image url and follower count. The id and the follow
 * flag are settable, so a follow toggle can update the category in place.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "CircleCategory")
public class CircleCategory extends BaseModel {
    private int id;
    private String title;
    private String img_url;
    private int follow_num;
    private int is_follow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
