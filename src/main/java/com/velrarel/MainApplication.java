/*
 * Keeps the application instance and context in static fields set in onCreate, and offers static
 * helpers for other screens. The helpers save the WeChat ids, save a logged-in user and post the
 * login result on RxBus. storeWeixinOpenUnionID depends on applicationContext, which is assigned
 * only in onCreate.
 */
package com.velrarel;

import android.app.Application;
import android.content.Context;

import com.velrarel.model.User;
import com.velrarel.model.UserModel;
import com.velrarel.model.json.JsonTools;
import com.velrarel.utils.AppSpUtil;
import com.velrarel.utils.BaseTaskSwitch;
import com.velrarel.utils.RxManager.RxBus;
import com.velrarel.utils.SharedPreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {

    private static MainApplication instance;
    public static Context applicationContext;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before BaseTaskSwitch.init, so getInstance() and applicationContext are already
        // usable while that init runs.
        instance = this;
        applicationContext = getApplicationContext();
        BaseTaskSwitch.init(this);
    }

    /** 保存微信的 openid 与 unionid */
    public static void storeWeixinOpenUnionID(String openId, String unionId) {
        SharedPreUtils sp = SharedPreUtils.getInstance(applicationContext);
        sp.saveValue("weixin_open_id", openId);
        sp.saveValue("weixin_union_id", unionId);
    }

    /** 保存登录的用户，如 Flutter 端交来的用户 */
    public static void storeUser(UserModel userModel) {
        try {
            // Only the uid is carried over: a JSON object holding just uid is parsed into a User
            // and saved, so no other UserModel field reaches storage. A JSONException is only
            // logged.
            AppSpUtil.saveUser((User) JsonTools.jsonParseCollection(new JSONObject().put("uid", userModel.uid), User.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 通知各页登录结果（WelcomeActivity 转告 Flutter 端） */
    public static void sendLandBroadcast(boolean isLand) {
        // Posts the flag under the LOGIN_SUCCESS tag whether it is true or false, so subscribers
        // must read the value rather than treat the event itself as success.
        RxBus.getInstance().post("LOGIN_SUCCESS", isLand);
    }
}
