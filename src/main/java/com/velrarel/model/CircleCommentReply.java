/*
 * A reply under a circle comment, read-only once parsed from JSON. It holds the id, the author's
 * avatar, nickname and uid, the text, the creation time and an is_self flag kept as an int.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "CircleCommentReply")
public class CircleCommentReply extends BaseModel {
    private int id;
    private String user_avatar;
    private String user_nickname;
    private String content;
    private String created_at;
    private int is_self;
    private int uid;

    public int getId() {
        return id;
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

    public String getCreated_at() {
        return created_at;
    }

    public int getUid() {
        return uid;
    }

    public int getIs_self() {
        return is_self;
    }
}
