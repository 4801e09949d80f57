/*
 * Holds a user's account record as public fields that callers set and read directly, with no
 * accessors. All of them are Strings except the boolean isHasAccount. It extends BaseModel and
 * carries the RestClass annotation under its own name.
 */
package com.velrarel.model;

import com.velrarel.model.json.RestClass;

@RestClass(name = "UserModel")
public class UserModel extends BaseModel {
    public String nickname;
    public String phone;
    public String is_check_phone; //是否验证手机号码
    public String avatar;
    public String openid;
    public String app_openid;
    public String web_openid;
    public String importid;
    public String uid;
    public String union_id;


    public String user_id;
    public String ticket;
    public String message;

    public String truename; //真实姓名
    public String email; //邮箱
    public String sex; //性别
    public String birthday; //生日
    public String province; //省
    public String city; //市
    public String occupation; //职业
    public String youaddress; //所在地区
    public String level; //用户级别
    /**
     * Balance, points and coupon count are Strings, so text such as "10" must be parsed before any
     * arithmetic.
     */
    public String now_money; //用户余额
    public String score_count; //用户积分
    public String coupon_count; //用户优惠券
    public String is_follow; //是否星标达人
    public String add_time; //创建时间
    public String add_ip; //当时创建用户ip
    public String last_time; //最后登入时间
    public String last_ip; //最后登入ip
    public String status; //用户状态
    public String weidian_sessid;//微店sessionid

    /**
     * false for every new instance until a caller sets it.
     */
    public boolean isHasAccount = false;

    /**
     * Prints only nickname, phone and openid and leaves every other field out. A null field prints
     * as null, so an empty instance gives UserModel[nickname=null,phone=null,openid=null].
     */
    @Override
    public String toString() {
        return "UserModel[" +
                "nickname=" + nickname + "," +
                "phone=" + phone + "," +
                "openid=" + openid +
                "]";
    }
}
