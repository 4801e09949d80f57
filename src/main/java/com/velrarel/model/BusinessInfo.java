/*
 * Read-only business profile from JSON: display name, logo url, a vip flag stored as an int and
 * the vip expiry date as text.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "BusinessInfo")
public class BusinessInfo extends BaseModel {
    private String realname;
    private String logo_url;
    private int is_vip;
    private String vip_expire_date;

    public String getRealname() {
        return realname;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getVip_expire_date() {
        return vip_expire_date;
    }
}
