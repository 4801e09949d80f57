/*
 * Share card fields from JSON: link, image, title and description, all read-only.
 * GetShareInfoResponse subclasses it without changes.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "ShareInfoBean")
public class ShareInfoBean extends BaseModel {
    private String link;
    private String img;
    private String title;
    private String desc;

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
