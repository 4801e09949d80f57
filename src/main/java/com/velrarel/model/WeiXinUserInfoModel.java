/*
 * Holds a user information response as public fields. sex is an int, while privilege is a single
 * String rather than a list.
 */
package com.velrarel.model;

public class WeiXinUserInfoModel extends BaseModel {
    public String openid;
    public String nickname;  //用户昵称
    public int sex;  //用户性别
    public String province;  //用户所在省份
    public String city;   //用户所在城市
    public String country;   //用户所在国家
    public String headimgurl;

    public String language;   //用户语言
    public String unionid;   //用户unionid
    public String privilege;
}
