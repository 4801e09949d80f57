/*
 * Holds one priced date-type option as five String fields, each with a plain getter and setter,
 * and carries a RestClass annotation naming the class.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "GradeDateType")
public class GradeDateType extends BaseModel {

    private String date_type;
    private String date_type_title;
    /**
     * price is a String rather than a number, so it must be parsed before any arithmetic; every
     * field here stays null until its setter runs.
     */
    private String price;
    private String price_title;
    private String price_month_title;

    public String getDate_type() {
        return date_type;
    }

    public void setDate_type(String date_type) {
        this.date_type = date_type;
    }

    public String getDate_type_title() {
        return date_type_title;
    }

    public void setDate_type_title(String date_type_title) {
        this.date_type_title = date_type_title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_title() {
        return price_title;
    }

    public void setPrice_title(String price_title) {
        this.price_title = price_title;
    }

    public String getPrice_month_title() {
        return price_month_title;
    }

    public void setPrice_month_title(String price_month_title) {
        this.price_month_title = price_month_title;
    }
}
