/*
 * A comment on a circle post as parsed from JSON, holding the author, text, time, like state,
 * reply count and a preview of the latest replies. Setters on id, article id, content, like count
 * and like flag let code build a comment locally or update one after a like.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.List;

@RestClass(name = "CircleComment")
public class CircleComment extends BaseModel {
    private int id;
    private int article_id;
    private String user_avatar;
    private String user_nickname;
    private String content;
    private String created_at;
    private int is_self;
    private int uid;
    private int good_num;
    private int is_good;
    private int reply_num;
    /**
     * Its element type comes from the generic parameter, so JsonTools fills it with
     * CircleCommentReply objects. It stays null when the key is missing or null in the JSON, so
     * check it before iterating.
     */
    private List<CircleCommentReply> last_reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getUid() {
        return uid;
    }

    public int getIs_self() {
        return is_self;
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

    public int getReply_num() {
        return reply_num;
    }

    public List<CircleCommentReply> getLast_reply() {
        return last_reply;
    }
}
