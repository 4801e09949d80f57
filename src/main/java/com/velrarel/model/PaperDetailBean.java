/*
 * Holds the full record of one drawing package as a plain data object: identifiers, building
 * measurements, coded categories paired with display names, several price texts, per-kind picture
 * counts, download file details, and nested lists of images and room types. Every field is private
 * and is reached only through a getter and setter pair. Each pair stores or returns the value
 * exactly as given, with no checks, conversions or copies. So the content of an instance is
 * whatever its callers set. It extends BaseModel and carries the RestClass annotation under its
 * own simple name.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.List;

/**
 * The name given to RestClass is the class's simple name; renaming the class leaves this string as
 * it is unless it is changed too.
 */
@RestClass(name = "PaperDetailBean")
public class PaperDetailBean extends BaseModel{
    /**
     * The primitive fields default to 0, so an instance whose setters were never called reports id
     * 0 and cid 0, which cannot be told apart from a real 0.
     */
    private  int id;
    private  int cid;
    private  String title;
    /**
     * views and browse are two separate counters, each with its own accessors; setting one never
     * changes the other.
     */
    private  int views;
    /**
     * The coded ints archi_style, building_laywers, structure_type, roof_form and drawing_type
     * each have a matching String field ending in _name. Each pair is set separately, so changing
     * a code leaves its name text as it was.
     */
    private  int archi_style;
    private  int browse;
    /**
     * The measurement doubles default to 0.0 until set and take any double, including negative
     * values and NaN, since the setters do no checks.
     */
    private  double building_area_covers;
    private  double building_area_length;
    private  int  building_laywers;
    private  String code_no;
    private  double construction_area;
    private  double  construction_cost;
    /**
     * download, download_url, filesize and filename form the downloadable-file group and are all
     * set independently. filesize is an int, so it cannot hold a value above 2147483647.
     */
    private int download;
    private String download_url;
    private int filesize;
    private String filename;
    /**
     * format is a plain int code with no matching name field here.
     */
    private int format;
    private String img_url;
    private String introduct;
    private int roof_form;
    private String seo_desc;
    private String seo_keyword;
    private int structure_type;
    /**
     * The four prices in this group are Strings, so a value such as "12.50" must be parsed by the
     * caller before any arithmetic. A null means the setter was never called.
     */
    private String ele_real_price;
    private String ele_price;
    private String paper_real_price;
    private String paper_price;
    /**
     * The five per-kind picture counts are separate from pic_count. Nothing here adds them up:
     * setting pic_arch_count to 3 leaves pic_count at whatever it was.
     */
    private int pic_effect_count;
    private int pic_arch_count;
    private int pic_struct_count;
    private int pic_drainage_count;
    private int pic_electric_count;
    private int design_lifetime;
    /**
     * floor_space is text, while building_area is an int and construction_area is a double, so the
     * three area-like values are read and compared differently.
     */
    private String floor_space;
    private int earthquake_resistant;
    private int drawings_level;
    private int sales;
    /**
     * is_activity is an int flag, and nothing links it to activity, so the activity text can be
     * non-null while the flag is 0, or the other way round.
     */
    private int is_activity;
    /** The activity promotion object, as JSON text. */
    private String activity;
    private int pic_count;
    /**
     * building_area is an int, so any fractional part must be dropped before it can be stored
     * here.
     */
    private int building_area;
    private int drawing_type;
    private String building_laywers_name;
    private String archi_style_name;
    /**
     * top_right_tag is a free text value; its accessors sit at the top of the class rather than
     * with the other fields' accessors.
     */
    private String top_right_tag;
    private String drawing_type_name;
    private String structure_type_name;
    private String roof_form_name;
    /**
     * business_id and the business object are stored independently, so setting one never fills or
     * checks the other.
     */
    private int business_id;
    private  int status;

    private String preview_url;
    /**
     * The VIP and discount prices, like the plain prices, are Strings with no parsing. The
     * discount texts exist alongside is_discount, and nothing here reads the flag before returning
     * them.
     */
    private String vip_paper_price;
    private String vip_ele_price;
    private String discount_price;//折扣价
    private String vip_paper_price_discount;//vip纸质图纸折扣价
    private String vip_ele_price_discount;//vip电子版图纸折扣价

    /**
     * The setter accepts any int for is_discount; no value range is enforced here.
     */
    private int is_discount;
    /**
     * Every list field stays null until its setter is called, so callers reading tags, room_type
     * or the image lists must handle null as well as an empty list.
     */
    private List<String> tags;
    private List<Room_type> room_type;
    private Business business;
    private List<Construct_arr> construct_arr;
    /**
     * plan_arr, top_arr and renderings_arr hold three types with identical fields, so the kind of
     * each image is known only from which list holds it.
     */
    private List<Plan_arr> plan_arr;
    private List<Top_arr> top_arr;
    private List<Renderings_arr> renderings_arr;
    /**
     * The price object holds long amounts next to the String prices above; the two are stored
     * separately, and changing one never updates the other.
     */
    private Price price;

    public String getTop_right_tag() {
        return top_right_tag;
    }

    public void setTop_right_tag(String top_right_tag) {
        this.top_right_tag = top_right_tag;
    }

    public void setId(int id){
        this.id = id;
    }
    public int getId(){
        return this.id;
    }
    public void setCid(int cid){
        this.cid = cid;
    }
    public int getCid(){
        return this.cid;
    }
    public void setTitle(String title){
        this.title = title;
    }
    public String getTitle(){
        return this.title;
    }
    public void setViews(int views){
        this.views = views;
    }
    public int getViews(){
        return this.views;
    }
    public void setArchi_style(int archi_style){
        this.archi_style = archi_style;
    }
    public int getArchi_style(){
        return this.archi_style;
    }
    public void setBrowse(int browse){
        this.browse = browse;
    }
    public int getBrowse(){
        return this.browse;
    }
    public void setBuilding_area_covers(double building_area_covers){
        this.building_area_covers = building_area_covers;
    }
    public double getBuilding_area_covers(){
        return this.building_area_covers;
    }
    public void setBuilding_area_length(double building_area_length){
        this.building_area_length = building_area_length;
    }
    public double getBuilding_area_length(){
        return this.building_area_length;
    }
    public void setBuilding_laywers(int building_laywers){
        this.building_laywers = building_laywers;
    }
    public int getBuilding_laywers(){
        return this.building_laywers;
    }
    public void setCode_no(String code_no){
        this.code_no = code_no;
    }
    public String getCode_no(){
        return this.code_no;
    }
    public void setConstruction_area(double construction_area){
        this.construction_area = construction_area;
    }
    public double getConstruction_area(){
        return this.construction_area;
    }
    public void setConstruction_cost(double construction_cost){
        this.construction_cost = construction_cost;
    }
    public double getConstruction_cost(){
        return this.construction_cost;
    }
    public void setDownload(int download){
        this.download = download;
    }
    public int getDownload(){
        return this.download;
    }
    public void setFormat(int format){
        this.format = format;
    }
    public int getFormat(){
        return this.format;
    }
    public void setImg_url(String img_url){
        this.img_url = img_url;
    }
    public String getImg_url(){
        return this.img_url;
    }
    public void setIntroduct(String introduct){
        this.introduct = introduct;
    }
    public String getIntroduct(){
        return this.introduct;
    }
    public void setRoof_form(int roof_form){
        this.roof_form = roof_form;
    }
    public int getRoof_form(){
        return this.roof_form;
    }
    public void setSeo_desc(String seo_desc){
        this.seo_desc = seo_desc;
    }
    public String getSeo_desc(){
        return this.seo_desc;
    }
    public void setSeo_keyword(String seo_keyword){
        this.seo_keyword = seo_keyword;
    }
    public String getSeo_keyword(){
        return this.seo_keyword;
    }
    public void setStructure_type(int structure_type){
        this.structure_type = structure_type;
    }
    public int getStructure_type(){
        return this.structure_type;
    }
    public void setEle_real_price(String ele_real_price){
        this.ele_real_price = ele_real_price;
    }
    public String getEle_real_price(){
        return this.ele_real_price;
    }
    public void setEle_price(String ele_price){
        this.ele_price = ele_price;
    }
    public String getEle_price(){
        return this.ele_price;
    }
    public void setPaper_real_price(String paper_real_price){
        this.paper_real_price = paper_real_price;
    }
    public String getPaper_real_price(){
        return this.paper_real_price;
    }
    public void setPaper_price(String paper_price){
        this.paper_price = paper_price;
    }
    public String getPaper_price(){
        return this.paper_price;
    }
    public void setPic_effect_count(int pic_effect_count){
        this.pic_effect_count = pic_effect_count;
    }
    public int getPic_effect_count(){
        return this.pic_effect_count;
    }
    public void setPic_arch_count(int pic_arch_count){
        this.pic_arch_count = pic_arch_count;
    }
    public int getPic_arch_count(){
        return this.pic_arch_count;
    }
    public void setPic_struct_count(int pic_struct_count){
        this.pic_struct_count = pic_struct_count;
    }
    public int getPic_struct_count(){
        return this.pic_struct_count;
    }
    public void setPic_drainage_count(int pic_drainage_count){
        this.pic_drainage_count = pic_drainage_count;
    }
    public int getPic_drainage_count(){
        return this.pic_drainage_count;
    }
    public void setPic_electric_count(int pic_electric_count){
        this.pic_electric_count = pic_electric_count;
    }
    public int getPic_electric_count(){
        return this.pic_electric_count;
    }
    public void setDesign_lifetime(int design_lifetime){
        this.design_lifetime = design_lifetime;
    }
    public int getDesign_lifetime(){
        return this.design_lifetime;
    }
    public void setFloor_space(String floor_space){
        this.floor_space = floor_space;
    }
    public String getFloor_space(){
        return this.floor_space;
    }
    public void setEarthquake_resistant(int earthquake_resistant){
        this.earthquake_resistant = earthquake_resistant;
    }
    public int getEarthquake_resistant(){
        return this.earthquake_resistant;
    }
    public void setDrawings_level(int drawings_level){
        this.drawings_level = drawings_level;
    }
    public int getDrawings_level(){
        return this.drawings_level;
    }
    public void setSales(int sales){
        this.sales = sales;
    }
    public int getSales(){
        return this.sales;
    }
    public void setBuilding_area(int building_area){
        this.building_area = building_area;
    }
    public int getBuilding_area(){
        return this.building_area;
    }
    public void setDrawing_type(int drawing_type){
        this.drawing_type = drawing_type;
    }
    public int getDrawing_type(){
        return this.drawing_type;
    }
    public void setBusiness_id(int business_id){
        this.business_id = business_id;
    }
    public int getBusiness_id(){
        return this.business_id;
    }
    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return this.status;
    }
    public void setBuilding_laywers_name(String building_laywers_name){
        this.building_laywers_name = building_laywers_name;
    }
    public String getBuilding_laywers_name(){
        return this.building_laywers_name;
    }
    public void setArchi_style_name(String archi_style_name){
        this.archi_style_name = archi_style_name;
    }
    public String getArchi_style_name(){
        return this.archi_style_name;
    }
    public void setDrawing_type_name(String drawing_type_name){
        this.drawing_type_name = drawing_type_name;
    }
    public String getDrawing_type_name(){
        return this.drawing_type_name;
    }
    public void setStructure_type_name(String structure_type_name){
        this.structure_type_name = structure_type_name;
    }
    public String getStructure_type_name(){
        return this.structure_type_name;
    }
    public void setRoof_form_name(String roof_form_name){
        this.roof_form_name = roof_form_name;
    }
    public String getRoof_form_name(){
        return this.roof_form_name;
    }
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getTags.
     */
    public void setTags(List<String> tags){
        this.tags = tags;
    }
    public List<String> getTags(){
        return this.tags;
    }
    /**
     * Keeps the given list reference; a null argument makes getRoom_type return null.
     */
    public void setRoom_type(List<Room_type> room_type){
        this.room_type = room_type;
    }
    public List<Room_type> getRoom_type(){
        return this.room_type;
    }
    /**
     * Accepts null, which simply clears the nested business object.
     */
    public void setBusiness(Business business){
        this.business = business;
    }
    public Business getBusiness(){
        return this.business;
    }
    /**
     * Like the other list setters, this keeps the reference and does not copy it.
     */
    public void setConstruct_arr(List<Construct_arr> construct_arr){
        this.construct_arr = construct_arr;
    }
    public List<Construct_arr> getConstruct_arr(){
        return this.construct_arr;
    }
    public void setPlan_arr(List<Plan_arr> plan_arr){
        this.plan_arr = plan_arr;
    }
    public List<Plan_arr> getPlan_arr(){
        return this.plan_arr;
    }
    public void setTop_arr(List<Top_arr> top_arr){
        this.top_arr = top_arr;
    }
    public List<Top_arr> getTop_arr(){
        return this.top_arr;
    }
    public void setRenderings_arr(List<Renderings_arr> renderings_arr){
        this.renderings_arr = renderings_arr;
    }
    public List<Renderings_arr> getRenderings_arr(){
        return this.renderings_arr;
    }
    /**
     * The URL is stored as given; no format check is made.
     */
    public void setDownload_url(String download_url){
        this.download_url = download_url;
    }
    public String getDownload_url(){
        return this.download_url;
    }
    /**
     * Any int is accepted, including 0 and negative values.
     */
    public void setFilesize(int filesize){
        this.filesize = filesize;
    }
    public int getFilesize(){
        return this.filesize;
    }
    public void setFilename(String filename){
        this.filename = filename;
    }
    public String getFilename(){
        return this.filename;
    }

    /**
     * The text is kept as given and never parsed here, so malformed JSON is stored without error
     * and shows up only when a caller parses it.
     */
    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    /**
     * The flag is stored without regard to the activity text.
     */
    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public int getIs_activity() {
        return is_activity;
    }

    /**
     * pic_count is set on its own and is not recomputed from the five per-kind picture counts.
     */
    public void setPic_count(int pic_count) {
        this.pic_count = pic_count;
    }

    public int getPic_count() {
        return pic_count;
    }

    /**
     * Keeps the given Price instance, so a caller that later changes that object's fields changes
     * the price this bean reports.
     */
    public void setPrice(Price price) {
        this.price = price;
    }

    public Price getPrice() {
        return price;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getVip_ele_price() {
        return vip_ele_price;
    }

    public void setVip_ele_price(String vip_ele_price) {
        this.vip_ele_price = vip_ele_price;
    }

    public String getVip_paper_price() {
        return vip_paper_price;
    }

    public void setVip_paper_price(String vip_paper_price) {
        this.vip_paper_price = vip_paper_price;
    }

    /**
     * Returns the stored flag as given; the discount price getters do not consult it.
     */
    public int getIs_discount() {
        return is_discount;
    }

    public void setIs_discount(int is_discount) {
        this.is_discount = is_discount;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getVip_ele_price_discount() {
        return vip_ele_price_discount;
    }

    public void setVip_ele_price_discount(String vip_ele_price_discount) {
        this.vip_ele_price_discount = vip_ele_price_discount;
    }

    public String getVip_paper_price_discount() {
        return vip_paper_price_discount;
    }

    public void setVip_paper_price_discount(String vip_paper_price_discount) {
        this.vip_paper_price_discount = vip_paper_price_discount;
    }
}
