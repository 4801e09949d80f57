/*
 * Runs two WeiXin login steps on AsyncTasks through DataUtil: getAccess_token turns a code into
 * user info and reports it to the listener set last, and validWeiXinLogin checks the login, stores
 * the user and broadcasts the outcome. getInstance hands out one shared instance, so every caller
 * shares the listener field.
 */
package com.velrarel.utils;

import android.os.AsyncTask;

import com.velrarel.MainApplication;
import com.velrarel.model.UserModel;
import com.velrarel.model.WeiXinUserInfoModel;
import com.velrarel.zzonline.wxapi.WXEntryActivity;

public class ActionUtil {
    private AsyncTask task;
    private interWeiXinLogin weiXinLogin;
    public interface interWeiXinLogin {
        void success(WeiXinUserInfoModel model);
        void faild();
    }
    public static ActionUtil getInstance(){
        if(mActionUtil==null)mActionUtil = new ActionUtil();
        return mActionUtil;
    }
    private static ActionUtil mActionUtil;
    public void getAccess_token(final String code){
        task =  new AsyncTask<Void, Void, WeiXinUserInfoModel>() {
            @Override
            protected WeiXinUserInfoModel doInBackground(Void... voids) {
                return DataUtil.getInstance().getAccess_token(code);
            }

            @Override
            protected void onPostExecute(WeiXinUserInfoModel userInfo) {
                // A null result calls faild; if no listener is set, either result is dropped.
                if(userInfo!=null){
                    if(weiXinLogin!=null){
                        weiXinLogin.success(userInfo);
                    }
                }else{
                   if(weiXinLogin!=null)weiXinLogin.faild();
                }
            }
        }.execute();
    }

    public void setWeiXinLogin(interWeiXinLogin weiXinLogin) {
        this.weiXinLogin = weiXinLogin;
    }

    public void validWeiXinLogin(final String weixin_open_id, final String weixin_union_id, final String nickname, final String sex, final String avatar){
        // The ids are stored before the request, so they are kept even when validation fails.
        MainApplication.storeWeixinOpenUnionID(weixin_open_id,weixin_union_id);
        task = new AsyncTask<Void, Void, UserModel>() {
            @Override
            protected UserModel doInBackground(Void... voids) {
                return DataUtil.getInstance().validWeiXinLogin(weixin_open_id,weixin_union_id,nickname,sex,avatar);
            }

            @Override
            protected void onPostExecute(UserModel userinfo) {
                // A null user sends the broadcast with false.
                if(userinfo!=null){
                    // The user is stored before the success broadcast goes out.
                    MainApplication.storeUser(userinfo);
                    MainApplication.sendLandBroadcast(true);
                }else{
                    MainApplication.sendLandBroadcast(false);
                }
            }
        }.execute();
    }

    /**
     * Assigns to the same field as the other overload; this compiles only because
     * WXEntryActivity's interface type can be assigned to interWeiXinLogin.
     */
    public void setWeiXinLogin(WXEntryActivity.interWeiXinLogin  weiXinLogin){
        this.weiXinLogin = weiXinLogin;
    }
}
