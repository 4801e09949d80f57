/*
 * Model with no fields of its own beyond BaseModel, named Distance.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Distance")
public class Distance extends BaseModel {
}
