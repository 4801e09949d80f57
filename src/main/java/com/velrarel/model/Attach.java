/*
 * Attachment model carrying only a url string, filled from JSON.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "Attach")
public class Attach extends BaseModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
