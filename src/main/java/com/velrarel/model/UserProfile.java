/*
 * Holds a user's profile summary: avatar, follow count, VIP type, expiry date and type name, the
 * is_vip and is_bind flags, and an invite code. Each value is private and has a plain getter and
 * setter. It extends BaseModel and is annotated with RestClass under its own name.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "UserProfile")
public class UserProfile extends BaseModel {
    private String avatar;
    private int follow_num;
    /**
     * vip_type, is_vip and vip_type_name are set independently; nothing here derives the flag or
     * the name from the type. The int fields read 0 until set.
     */
    private int vip_type;
    /**
     * The expiry date is kept as text, so a caller must parse it before comparing it with a date.
     */
    private String vip_expire_date;
    private int is_vip;
    private String vip_type_name;
    private int is_bind;

    /**
     * These accessors come before the invite_code field declaration, which Java allows since
     * member order within a class does not matter.
     */
    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    private String invite_code;

    public int getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(int is_bind) {
        this.is_bind = is_bind;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }

    public void setVip_expire_date(String vip_expire_date) {
        this.vip_expire_date = vip_expire_date;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public String getVip_type_name() {
        return vip_type_name;
    }

    public void setVip_type_name(String vip_type_name) {
        this.vip_type_name = vip_type_name;
    }
}
