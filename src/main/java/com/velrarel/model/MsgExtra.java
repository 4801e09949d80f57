/*
 * Payload of a Msg, parsed from a nested JSON object: type codes, order id, article type, image
 * url, content and comment text, and the acting user as a nested UserInfo.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "MsgExtra")
public class MsgExtra extends BaseModel {
    private int type;
    private int order_id;
    private int article_type;
    private String img_url;
    private String content;
    private String comment_content;
    private UserInfo user;

    public int getType() {
        return type;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getArticle_type() {
        return article_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public String getComment_content() {
        return comment_content;
    }

    public UserInfo getUser() {
        return user;
    }
}
