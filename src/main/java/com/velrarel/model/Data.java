/*
 * Plain data holder for one record. It carries ids and titles, an image URL, area and cost
 * figures, picture counts per kind, four prices, numeric codes paired with display names, location
 * codes and names, two string lists and a nested Price. Each field has one setter and one getter
 * that store and return it unchanged, with no validation, copying or derived values. Int fields
 * read 0 and object fields read null until set.
 */
package com.velrarel.model;

import java.util.List;

public class Data {

    /**
     * Defaults to 0 until setId is called, so 0 cannot be told apart from an id that was never
     * set.
     */
    private int id;

    private String title;

    private String img_url;

    /**
     * Kept as a String, unlike the int price fields, so it is passed through as received and never
     * parsed as a number.
     */
    private String construction_cost;


    /**
     * Both area values are whole ints, so any fractional part has to be dropped by the caller
     * before setting.
     */
    private int building_area_length;

    private int building_area_covers;

    /**
     * The five per-kind picture counts and pic_count are set independently; nothing keeps
     * pic_count equal to their sum, so 3 plus 2 may sit beside a pic_count of 0.
     */
    private int pic_effect_count;

    private int pic_arch_count;

    private int pic_struct_count;

    private int pic_drainage_count;

    private int pic_electric_count;

    /**
     * status and drawing_type are raw ints; any value is accepted because no allowed range is
     * checked.
     */
    private int status;

    private int drawing_type;

    /**
     * The four price fields are ints with no unit attached, and nothing checks how a real price
     * relates to its listed price.
     */
    private int ele_real_price;

    private int ele_price;

    private int paper_real_price;

    private int paper_price;

    /**
     * archi_style and is_top_quality each have a matching _name string below; code and name are
     * set separately, so one can change without the other.
     */
    private int archi_style;

    private int is_top_quality;

    /**
     * Province and city are numeric codes paired with loc_province_name and loc_city_name; an
     * unset code reads 0 while its name reads null.
     */
    private int loc_province;

    private int loc_city;

    /**
     * This text field has no numeric counterpart in this class.
     */
    private String building_laywers_name;

    private String archi_style_name;

    private String drawing_type_name;

    /**
     * structure_type_name and roof_form_name are names only; no matching int code is stored.
     */
    private String structure_type_name;

    private String roof_form_name;

    private String is_top_quality_name;

    /**
     * The list passed to setTags is kept as the same object, so later changes through the caller's
     * reference show up here too.
     */
    private List<String> tags;

    private String loc_province_name;

    private String loc_city_name;

    /**
     * share_status and share_number are separate ints; setting one leaves the other unchanged.
     */
    private int share_status;

    private int share_number;

    /**
     * Like tags, the activity list is kept by reference and stays null until setActivity is
     * called.
     */
    private List<String> activity;

    /**
     * is_activity and is_activity_name are independent; updating the code does not update the
     * name.
     */
    private int is_activity;

    private String is_activity_name;

    /**
     * Both recom flags follow the same code-plus-name pattern, with four separate setters and no
     * link between each pair.
     */
    private int is_drawing_recom_0;

    private String is_drawing_recom_0_name;

    private int is_drawing_recom_1;

    private String is_drawing_recom_1_name;

    /**
     * A stored count of its own, not computed from the per-kind counts above.
     */
    private int pic_count;

    /**
     * Held by reference; it stays null until setPrice is called, so readers must check before
     * using it.
     */
    private Price price;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setConstruction_cost(String construction_cost) {
        this.construction_cost = construction_cost;
    }

    public String getConstruction_cost() {
        return construction_cost;
    }


    public void setBuilding_area_length(int building_area_length) {
        this.building_area_length = building_area_length;
    }

    public int getBuilding_area_length() {
        return building_area_length;
    }

    public void setBuilding_area_covers(int building_area_covers) {
        this.building_area_covers = building_area_covers;
    }

    public int getBuilding_area_covers() {
        return building_area_covers;
    }

    public void setPic_effect_count(int pic_effect_count) {
        this.pic_effect_count = pic_effect_count;
    }

    public int getPic_effect_count() {
        return pic_effect_count;
    }

    public void setPic_arch_count(int pic_arch_count) {
        this.pic_arch_count = pic_arch_count;
    }

    public int getPic_arch_count() {
        return pic_arch_count;
    }

    public void setPic_struct_count(int pic_struct_count) {
        this.pic_struct_count = pic_struct_count;
    }

    public int getPic_struct_count() {
        return pic_struct_count;
    }

    public void setPic_drainage_count(int pic_drainage_count) {
        this.pic_drainage_count = pic_drainage_count;
    }

    public int getPic_drainage_count() {
        return pic_drainage_count;
    }

    public void setPic_electric_count(int pic_electric_count) {
        this.pic_electric_count = pic_electric_count;
    }

    public int getPic_electric_count() {
        return pic_electric_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setDrawing_type(int drawing_type) {
        this.drawing_type = drawing_type;
    }

    public int getDrawing_type() {
        return drawing_type;
    }

    public void setEle_real_price(int ele_real_price) {
        this.ele_real_price = ele_real_price;
    }

    public int getEle_real_price() {
        return ele_real_price;
    }

    public void setEle_price(int ele_price) {
        this.ele_price = ele_price;
    }

    public int getEle_price() {
        return ele_price;
    }

    public void setPaper_real_price(int paper_real_price) {
        this.paper_real_price = paper_real_price;
    }

    public int getPaper_real_price() {
        return paper_real_price;
    }

    public void setPaper_price(int paper_price) {
        this.paper_price = paper_price;
    }

    public int getPaper_price() {
        return paper_price;
    }

    public void setArchi_style(int archi_style) {
        this.archi_style = archi_style;
    }

    public int getArchi_style() {
        return archi_style;
    }

    public void setIs_top_quality(int is_top_quality) {
        this.is_top_quality = is_top_quality;
    }

    public int getIs_top_quality() {
        return is_top_quality;
    }

    public void setLoc_province(int loc_province) {
        this.loc_province = loc_province;
    }

    public int getLoc_province() {
        return loc_province;
    }

    public void setLoc_city(int loc_city) {
        this.loc_city = loc_city;
    }

    public int getLoc_city() {
        return loc_city;
    }

    public void setBuilding_laywers_name(String building_laywers_name) {
        this.building_laywers_name = building_laywers_name;
    }

    public String getBuilding_laywers_name() {
        return building_laywers_name;
    }

    public void setArchi_style_name(String archi_style_name) {
        this.archi_style_name = archi_style_name;
    }

    public String getArchi_style_name() {
        return archi_style_name;
    }

    public void setDrawing_type_name(String drawing_type_name) {
        this.drawing_type_name = drawing_type_name;
    }

    public String getDrawing_type_name() {
        return drawing_type_name;
    }

    public void setStructure_type_name(String structure_type_name) {
        this.structure_type_name = structure_type_name;
    }

    public String getStructure_type_name() {
        return structure_type_name;
    }

    public void setRoof_form_name(String roof_form_name) {
        this.roof_form_name = roof_form_name;
    }

    public String getRoof_form_name() {
        return roof_form_name;
    }

    public void setIs_top_quality_name(String is_top_quality_name) {
        this.is_top_quality_name = is_top_quality_name;
    }

    public String getIs_top_quality_name() {
        return is_top_quality_name;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored reference itself; a caller that edits the result edits this object's
     * list.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setLoc_province_name(String loc_province_name) {
        this.loc_province_name = loc_province_name;
    }

    public String getLoc_province_name() {
        return loc_province_name;
    }

    public void setLoc_city_name(String loc_city_name) {
        this.loc_city_name = loc_city_name;
    }

    public String getLoc_city_name() {
        return loc_city_name;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public int getShare_status() {
        return share_status;
    }

    public void setShare_number(int share_number) {
        this.share_number = share_number;
    }

    public int getShare_number() {
        return share_number;
    }

    public void setActivity(List<String> activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored list itself, or null if setActivity was never called.
     */
    public List<String> getActivity() {
        return activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity_name(String is_activity_name) {
        this.is_activity_name = is_activity_name;
    }

    public String getIs_activity_name() {
        return is_activity_name;
    }

    public void setIs_drawing_recom_0(int is_drawing_recom_0) {
        this.is_drawing_recom_0 = is_drawing_recom_0;
    }

    public int getIs_drawing_recom_0() {
        return is_drawing_recom_0;
    }

    public void setIs_drawing_recom_0_name(String is_drawing_recom_0_name) {
        this.is_drawing_recom_0_name = is_drawing_recom_0_name;
    }

    public String getIs_drawing_recom_0_name() {
        return is_drawing_recom_0_name;
    }

    public void setIs_drawing_recom_1(int is_drawing_recom_1) {
        this.is_drawing_recom_1 = is_drawing_recom_1;
    }

    public int getIs_drawing_recom_1() {
        return is_drawing_recom_1;
    }

    public void setIs_drawing_recom_1_name(String is_drawing_recom_1_name) {
        this.is_drawing_recom_1_name = is_drawing_recom_1_name;
    }

    public String getIs_drawing_recom_1_name() {
        return is_drawing_recom_1_name;
    }

    public void setPic_count(int pic_count) {
        this.pic_count = pic_count;
    }

    public int getPic_count() {
        return pic_count;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    /**
     * Returns the same Price object that was set, so changes made to it are seen by every holder.
     */
    public Price getPrice() {
        return price;
    }

}
