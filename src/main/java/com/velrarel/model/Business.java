/*
 * Model with no fields of its own beyond BaseModel, named Business.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Business")
public class Business extends BaseModel {
}
