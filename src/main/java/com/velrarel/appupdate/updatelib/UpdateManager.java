/*
 * checkUpdate fetches version data on an IO thread, builds an AppInfo on the main thread, and
 * opens CheckUpdateAcitivty when an update should be offered. It hands that screen a
 * ResultReceiver so the screen can close the activity that asked. doUpdate streams the package
 * into a file on an IO thread and reports start, progress and completion to a DownloadListener. On
 * success it can also hand the file to the system installer through MyFileProvider.
 */
package com.velrarel.appupdate.updatelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpCheckUpdate;
import com.velrarel.provider.MyFileProvider;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.CheckUpdateResponse;
import com.velrarel.zzonline.wxpay.Constant;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 检查新版本、下载安装包并交给系统安装
 */
public class UpdateManager {
    private static final String TAG = "UpdateManager";

    /**
     * onDownloadStart runs on the caller's thread and onDownloadCompleted on the main thread, but
     * onDownloadProgress runs on the IO thread that writes the file, so UI changes there must be
     * posted.
     */
    public interface DownloadListener {
        void onDownloadStart(AppInfo mInfo);

        void onDownloadProgress(AppInfo mInfo, long downed, long total);

        void onDownloadCompleted(AppInfo mInfo, boolean isSuccess, Bundle msg);
    }

    public static boolean isDebug() {
        // True only when logging for the UpdateManager tag is enabled at DEBUG level.
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    /**
     * 向服务器查询最新版本；有新版本时打开 CheckUpdateAcitivty。用户忽略过的版本（非强制）不再提示；
     * 强制升级时按返回键离开升级页，应用随之关闭。
     */
    public static void checkUpdate(final Activity activity) {
        HttpCheckUpdate.getInstance(activity.getApplication()).onCheckUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<BaseResponse<CheckUpdateResponse>>(activity) {
                    @Override
                    protected void _onNext(BaseResponse<CheckUpdateResponse> response) {
                        AppInfo info;
                        try {
                            // The installed versionCode is passed to AppInfo together with the
                            // reply data. That data is turned back into JSON text with Gson so
                            // AppInfo can read it as a JSONObject. Any failure here, including
                            // missing data, is logged and the check ends without a prompt.
                            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                            info = new AppInfo(new JSONObject(new Gson().toJson(response.getDatas())), versionCode);
                        } catch (Exception e) {
                            Log.w(TAG, "checkUpdate", e);
                            return;
                        }
                        info.packageName = activity.getPackageName();
                        // The version the user chose to skip; 0 when nothing has been stored.
                        int ignored = activity.getSharedPreferences("updateData", Context.MODE_PRIVATE).getInt("igoreversion", 0);
                        // No prompt when there is no newer version, or when the update is optional
                        // and matches the skipped version; a forced update always prompts. With 35
                        // skipped, an optional 35 is not shown, but a forced 35 is.
                        if (!info.isNewVersion || (!info.isForcedUpdate && ignored == info.versionCode)) {
                            return;
                        }
                        Intent intent = new Intent(activity, CheckUpdateAcitivty.class);
                        intent.putExtra("UpdateInfo", info);
                        // The receiver runs on the main looper; it acts only on result code 20,
                        // which finishes the activity that started the check.
                        intent.putExtra("ResultReceiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                // 20：强制升级被拒绝
                                if (resultCode == 20) {
                                    activity.finish();
                                }
                            }
                        });
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 下载 info.downloadUrl 的安装包到 APP_ROOT_PATH/downlaod/，报告开始、进度与结束；install 为 true 时下载完交给系统安装。
     * isDirect：直接下载（唯一的调用方总是直接下载）。
     */
    public static void doUpdate(final Activity activity, final AppInfo info, boolean isDirect, final boolean install, final DownloadListener listener) {
        final Context context = activity.getApplicationContext();
        // The file name joins package and version, so versionCode 35 gives a name of the form
        // package_35.apk.
        final String apkName = info.packageName + "_" + info.versionCode + ".apk";
        final File file = new File(Constant.APP_ROOT_PATH + "/downlaod/", apkName);
        // Any old file of that name is removed first, so an earlier partial download is not taken
        // for this one.
        file.delete();
        // Called synchronously on the caller's thread, before the request starts.
        listener.onDownloadStart(info);
        HttpCheckUpdate.getInstance(activity.getApplication()).onDownApk(0, info.downloadUrl, apkName)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // Creates the download folder if needed; this runs on the IO thread.
                    file.getParentFile().mkdirs();
                    // contentLength is -1 when the server sends no length, and progress then
                    // reports a total of -1.
                    long total = body.contentLength();
                    long downed = 0;
                    // Both streams are closed even when a read or write fails; the error then
                    // reaches the error handler below.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // read returns -1 at end of stream; the loop stops on any result of 0 or
                        // less.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            downed += n;
                            listener.onDownloadProgress(info, downed, total);
                        }
                    }
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apk -> {
                    // FLAG_ACTIVITY_NEW_TASK is required because the installer is started from the
                    // application context, not from an activity.
                    if (install) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // MyFileProvider sets the intent's data URI for the file along with the
                        // package MIME type.
                        MyFileProvider.setIntentDataAndType(context, intent, "application/vnd.android.package-archive", apk, false);
                        context.startActivity(intent);
                    }
                    // Success reports an empty Bundle.
                    listener.onDownloadCompleted(info, true, new Bundle());
                }, e -> {
                    Bundle msg = new Bundle();
                    // The error text goes under error_msg; an exception with no message yields the
                    // string null.
                    msg.putString("error_msg", String.valueOf(e.getMessage()));
                    listener.onDownloadCompleted(info, false, msg);
                });
    }
}
