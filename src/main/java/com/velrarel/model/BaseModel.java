/*
 * Empty Serializable base that the RestClass-tagged models here extend.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

import java.io.Serializable;

@RestClass(name = "BaseModel")
public class BaseModel implements Serializable {

}
