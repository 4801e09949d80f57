/*
 * Handles calls from Flutter on one named method channel for one activity: register attaches this
 * handler to a messenger, then each call is dispatched by its method name. Calls can store or
 * clear the logged-in user and Flutter-side data, start a native activity or service by class name
 * with extras, start an update check or start a video upload; any other name is answered as not
 * implemented.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.velrarel.appupdate.updatelib.UpdateManager;
import com.velrarel.model.FlutterSaveModel;
import com.velrarel.model.User;
import com.velrarel.model.json.JsonTools;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Flutter 调用原生的方法通道
 */
public class MethodChannelUtil implements MethodChannel.MethodCallHandler {

    public static final String CHANNEL = "com.velrarel.zzonline/native";

    public RxManager mRxManager = new RxManager();
    private final Activity activity;

    public MethodChannelUtil(Activity activity) {
        this.activity = activity;
    }

    public void register(BinaryMessenger messenger) {
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "saveUser":
                // 登录用户（及 Flutter 端保存的数据）；user 为空即退出登录
                Map<String, Object> user = call.argument("user");
                // The map goes through JSONObject so JsonTools can bind it to a User.
                AppSpUtil.saveUser(user == null ? null : (User) JsonTools.jsonParseCollection(new JSONObject(user), User.class));
                Map<String, Object> flutter = call.argument("flutter");
                // Flutter data is saved only when the call carries it.
                if (flutter != null) {
                    AppSpUtil.saveFlutterData((FlutterSaveModel) JsonTools.jsonParseCollection(new JSONObject(flutter), FlutterSaveModel.class));
                }
                if (user != null) {
                    // RESULT_OK is set only when a user arrived, so whoever started this activity
                    // for a result learns that a login happened.
                    activity.setResult(Activity.RESULT_OK);
                }
                // Answers with the login state as read back after the save.
                result.success(AppSpUtil.isLogin());
                break;
            case "startNative":
                // 打开原生页面或服务：class 为类名，extras 为参数
                try {
                    // The argument must be a fully qualified class name; an unknown one is
                    // answered as a channel error.
                    Class<?> cls = Class.forName(call.<String>argument("class"));
                    Intent intent = new Intent(activity, cls);
                    Map<String, Object> extras = call.argument("extras");
                    if (extras != null) {
                        putExtras(intent, extras);
                    }
                    // Subclasses of Service are started as services, anything else as an activity.
                    if (Service.class.isAssignableFrom(cls)) {
                        activity.startService(intent);
                    } else {
                        activity.startActivity(intent);
                    }
                    result.success(true);
                } catch (ClassNotFoundException e) {
                    result.error("startNative", e.getMessage(), null);
                }
                break;
            case "checkUpdate":
                // 检查新版本：有新版本时打开升级页
                UpdateManager.checkUpdate(activity);
                // Answers true once checkUpdate returns, whatever it found.
                result.success(true);
                break;
            case "vlogUpload":
                // 上传 vlog 视频（及封面）到阿里云点播，进度与结果经 EventChannel 发回
                VlogUploadManager.upload(activity, call.argument("filePath"), call.argument("imagePath"), call.argument("accessKeyId"),
                        call.argument("accessKeySecret"), call.argument("securityToken"), call.argument("expiredTime"), call.argument("region"));
                result.success(true);
                break;
            default:
                result.notImplemented();
        }
    }

    @SuppressWarnings("unchecked")
    private static void putExtras(Intent intent, Map<String, Object> extras) {
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Boolean) {
                intent.putExtra(e.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(e.getKey(), (Integer) value);
            } else if (value instanceof List) {
                // The list is copied into an ArrayList, the type putStringArrayListExtra requires.
                intent.putStringArrayListExtra(e.getKey(), new ArrayList<>((List<String>) value));
            } else if (value != null) {
                intent.putExtra(e.getKey(), String.valueOf(value));
            }
        }
    }
}
