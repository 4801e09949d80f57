/*
 * A post in a circle feed, filled from JSON by field name. It carries the author, article text,
 * video and image fields, its category, and counts for likes, comments and follows. Only the id,
 * the like count, the like flag and the follow flag have setters. Code can therefore update those
 * locally after a user action while every other field stays as received.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.ArrayList;

@RestClass(name = "Circle")
public class Circle extends BaseModel {
    private int id;
    private int uid;
    private int type;
    private String user_avatar;
    private String user_nickname;
    private String created_at;
    private int is_verify;
    private String is_verify_name;
    private String article_description;
    private String article_content;
    private String video_desc;
    private String video_url;
    private String img_url;
    /**
     * JsonTools takes the element type Attach from this field's generic type, so each entry of the
     * JSON array becomes an Attach; entries that fail to parse are dropped.
     */
    private ArrayList<Attach> images;
    /**
     * A nested JSON object under this key is parsed recursively into a CircleCategory; any other
     * JSON value leaves the field null.
     */
    private CircleCategory category;
    private int good_num;
    private int is_good;
    private int comment_num;
    /**
     * Stored as an int as sent; setIs_follow lets a follow toggle update it without a reload.
     */
    private int is_follow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getIs_verify_name() {
        return is_verify_name;
    }

    public String getArticle_description() {
        return article_description;
    }

    public String getArticle_content() {
        return article_content;
    }

    public String getVideo_desc() {
        return video_desc;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public ArrayList<Attach> getImages() {
        return images;
    }

    public CircleCategory getCategory() {
        return category;
    }

    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public int getIs_good() {
        return is_good;
    }

    public void setIs_good(int is_good) {
        this.is_good = is_good;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }
}
