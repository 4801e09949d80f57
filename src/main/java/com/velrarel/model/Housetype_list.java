/*
 * Model with no fields of its own beyond BaseModel, named Housetype_list.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Housetype_list")
public class Housetype_list extends BaseModel {
}
