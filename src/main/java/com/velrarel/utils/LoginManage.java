/*
 * Opens the login activity, either plainly or for a result keyed by REQ_CODE_TO_LOGIN.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velrarel.activity.LoginFlutterActivity;

/**
 * 打开登录页
 */
public class LoginManage {
    public static final int REQ_CODE_TO_LOGIN = 1001;

    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginFlutterActivity.class);
        // Starting an activity from a context that is not an activity needs a new-task flag, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toLoginForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginFlutterActivity.class), REQ_CODE_TO_LOGIN);
    }
}
