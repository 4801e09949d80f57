/*
 * A single configuration entry whose value is kept as a raw string.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "VipConfig")
public class VipConfig extends BaseModel {
    private String value;

    public String getValue() {
        return value;
    }
}
