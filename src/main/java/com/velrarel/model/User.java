/*
 * User model holding only a uid, which is kept as a string.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "User")
public class User extends BaseModel {
    private String uid;

    public String getUid() {
        return uid;
    }
}
