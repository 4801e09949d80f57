/*
 * Carries a VIP flag and a business id string; until set, vip is false and businessId is null.
 */
package com.velrarel.model;

public class FlutterSaveModel extends BaseModel {
    private boolean vip;
    private String businessId;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
