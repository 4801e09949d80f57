/*
 * Holds one business record as plain fields behind getter and setter pairs, with no logic beyond
 * assignment. It extends BaseModel and carries a RestClass annotation naming the class. Several
 * facts appear twice in different forms: city as an int code and as a name, tags as an id string
 * and a name list, house structures as a string and a list, distance as a double and a Distance
 * object, and drawings and cases as counts beside their lists. Nothing keeps these pairs in step,
 * so setting one side leaves its partner unchanged.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.List;

@RestClass(name = "FindBusinessBean")
public class FindBusinessBean extends BaseModel {
    /**
     * Primitive fields default to 0 or 0.0 when never set, so a zero cannot be told apart from a
     * value that was never supplied.
     */
    private int business_id;
    private int store_age;
    private int business_type;
    private String business_name;
    private int worker_number;
    private int goods_count;
    private String introduction;
    private String logo_url;
    private String house_struct_string;
    /**
     * loc_city and loc_province are int codes here, whereas Location_city_all keeps its province
     * as a String, so the two province values need converting before they can be compared.
     */
    private int loc_city;
    private int loc_province;
    private double longitude;
    private double latitude;
    private int official_certification;
    private int stylist_number;
    private int working_years;
    /**
     * tag_ids is one String while tag_names is a List; this class never splits the string, so its
     * entries need not match the name list in count or order.
     */
    private String tag_ids;
    private int service_type;
    /**
     * brand_id is a String even though business_id is an int, so the two ids cannot be compared
     * without converting one of them.
     */
    private String brand_id;
    private String brand_status;
    /**
     * distance_new is a plain double kept apart from the Distance object in distance; setting one
     * does not update the other.
     */
    private double distance_new;
    private String loc_city_name;

    private Location_city_all location_city_all;//地址

    private Distance distance;

    private List<String> house_struct_name;//结构
    private List<String> tag_names;

    private Drawing_list drawing_list;//装修图
    private Housetype_list housetype_list;
    /**
     * Elements are typed as Object, so callers must cast each entry to the type they expect, and a
     * wrong cast fails only at runtime with ClassCastException.
     */
    private List<Object> case_list;//实景作品

    /**
     * total is only stored and read here; it is not derived from the size of any list in this
     * class.
     */
    private int total;
    private String profession;
    private String spec_unit_name;

    /**
     * price is kept as a String, so any arithmetic needs parsing first, and a non-numeric value
     * fails at that point rather than when it is set.
     */
    private String price;
    private String service_name;
    /**
     * drawing_count and case_number are held apart from drawing_list and case_list, so a count can
     * differ from the number of items actually present.
     */
    private int  drawing_count;

    private int  case_number;

    public int getCase_number() {
        return case_number;
    }

    public void setCase_number(int case_number) {
        this.case_number = case_number;
    }

    public int getDrawing_count() {
        return drawing_count;
    }

    public void setDrawing_count(int drawing_count) {
        this.drawing_count = drawing_count;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public int getStore_age() {
        return store_age;
    }

    public void setStore_age(int store_age) {
        this.store_age = store_age;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getWorker_number() {
        return worker_number;
    }

    public void setWorker_number(int worker_number) {
        this.worker_number = worker_number;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public String getHouse_struct_string() {
        return house_struct_string;
    }

    public void setHouse_struct_string(String house_struct_string) {
        this.house_struct_string = house_struct_string;
    }

    public void setLoc_city(int loc_city) {
        this.loc_city = loc_city;
    }

    public int getLoc_city() {
        return loc_city;
    }

    public void setLoc_province(int loc_province) {
        this.loc_province = loc_province;
    }

    public int getLoc_province() {
        return loc_province;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setOfficial_certification(int official_certification) {
        this.official_certification = official_certification;
    }

    public int getOfficial_certification() {
        return official_certification;
    }

    public void setTag_ids(String tag_ids) {
        this.tag_ids = tag_ids;
    }

    public String getTag_ids() {
        return tag_ids;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public int getService_type() {
        return service_type;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_status(String brand_status) {
        this.brand_status = brand_status;
    }

    public String getBrand_status() {
        return brand_status;
    }

    public void setDistance_new(double distance_new) {
        this.distance_new = distance_new;
    }

    public double getDistance_new() {
        return distance_new;
    }

    public void setLoc_city_name(String loc_city_name) {
        this.loc_city_name = loc_city_name;
    }

    public String getLoc_city_name() {
        return loc_city_name;
    }

    /**
     * Stores the passed object reference, so later changes made through that object are visible
     * through getLocation_city_all.
     */
    public void setLocation_city_all(Location_city_all location_city_all) {
        this.location_city_all = location_city_all;
    }

    public Location_city_all getLocation_city_all() {
        return location_city_all;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    public Distance getDistance() {
        return distance;
    }

    /**
     * The list reference is kept as given rather than copied, so later changes to the caller's
     * list show up through getHouse_struct_name, and a null argument is stored as null.
     */
    public void setHouse_struct_name(List<String> house_struct_name) {
        this.house_struct_name = house_struct_name;
    }

    public List<String> getHouse_struct_name() {
        return house_struct_name;
    }

    public void setTag_names(List<String> tag_names) {
        this.tag_names = tag_names;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this bean's contents.
     */
    public List<String> getTag_names() {
        return tag_names;
    }

    public void setDrawing_list(Drawing_list drawing_list) {
        this.drawing_list = drawing_list;
    }

    public Drawing_list getDrawing_list() {
        return drawing_list;
    }

    public void setHousetype_list(Housetype_list housetype_list) {
        this.housetype_list = housetype_list;
    }

    public Housetype_list getHousetype_list() {
        return housetype_list;
    }

    public List<Object> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<Object> case_list) {
        this.case_list = case_list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getStylist_number() {
        return stylist_number;
    }

    public void setStylist_number(int stylist_number) {
        this.stylist_number = stylist_number;
    }

    public int getWorking_years() {
        return working_years;
    }

    public void setWorking_years(int working_years) {
        this.working_years = working_years;
    }

    public String getSpec_unit_name() {
        return spec_unit_name;
    }

    public void setSpec_unit_name(String spec_unit_name) {
        this.spec_unit_name = spec_unit_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getService_name() {
        return service_name;
    }

    /**
     * Like every setter here, no trimming or null check is done; whatever string arrives is
     * stored.
     */
    public void setService_name(String service_name) {
        this.service_name = service_name;
    }


}
