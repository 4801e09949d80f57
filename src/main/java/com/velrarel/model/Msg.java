/*
 * A notification message parsed from JSON, with a nested extra payload and two local-only fields,
 * list position and cache row id. Its natural order is by id, largest first, so sorting a list of
 * Msg needs no comparator.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Msg")
public class Msg extends BaseModel implements Comparable<Msg> {
    private int id;
    private int type;
    private String title;
    private String created_at;
    private int is_del;
    private MsgExtra extra;
    private int position; // 列表中的位置，本地用
    private long cacheId; // 本地缓存行的id，0表示来自服务器

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_del() {
        return is_del;
    }

    public MsgExtra getExtra() {
        return extra;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getCacheId() {
        return cacheId;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    // 新消息（id大）在前
    @Override
    public int compareTo(Msg o) {
        // With this.id 5 and o.id 9, Integer.compare(9, 5) is positive, so 5 sorts after 9.
        // Integer.compare also avoids the overflow a plain subtraction could hit.
        return Integer.compare(o.id, id);
    }
}
