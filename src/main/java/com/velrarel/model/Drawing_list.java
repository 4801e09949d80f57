/*
 * Model with no fields of its own beyond BaseModel, named Drawing_list.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Drawing_list")
public class Drawing_list extends BaseModel {
}
