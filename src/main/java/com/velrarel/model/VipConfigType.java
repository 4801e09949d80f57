/*
 * Holds the VIP configuration as GradeDateType entries. The type is declared as the concrete
 * ArrayList, so the setter accepts no other List implementation.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.util.ArrayList;

@RestClass(name = "VipConfigType")
public class VipConfigType extends BaseModel {
    private ArrayList<GradeDateType> grade_date_type ;

    public ArrayList<GradeDateType> getGrade_date_type() {
        return grade_date_type;
    }

    public void setGrade_date_type(ArrayList<GradeDateType> grade_date_type) {
        this.grade_date_type = grade_date_type;
    }
}
