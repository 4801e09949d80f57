/*
 * Holds one location as province, city, county and area name with plain accessors; unlike the
 * other models shown, it does not extend BaseModel.
 */
package com.velrarel.model;

public class Location_city_all {
    /**
     * The province is a String while city and county are ints that default to 0 when unset.
     */
    private String loc_province;
    private int loc_city;
    private int loc_county;
    private String area_name;

    public void setLoc_province(String loc_province) {
        this.loc_province = loc_province;
    }

    public String getLoc_province() {
        return loc_province;
    }

    public void setLoc_city(int loc_city) {
        this.loc_city = loc_city;
    }

    public int getLoc_city() {
        return loc_city;
    }

    public void setLoc_county(int loc_county) {
        this.loc_county = loc_county;
    }

    public int getLoc_county() {
        return loc_county;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_name() {
        return area_name;
    }

}
