/*
 * User summary: a nickname plus nested profile and business objects, each parsed recursively when
 * its JSON value is an object.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "UserInfo")
public class UserInfo extends BaseModel {
    private String nickname;
    private UserProfile profile;
    private BusinessInfoResponse business;

    public String getNickname() {
        return nickname;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public BusinessInfoResponse getBusiness() {
        return business;
    }
}
