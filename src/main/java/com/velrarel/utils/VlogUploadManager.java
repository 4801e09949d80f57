/*
 * Uploads a local video, and optionally a cover image, through the Alibaba Cloud VOD upload
 * client, and reports each upload event back as a small string map sent to Constant.eventSinks.
 * The method builds a fresh client, initialises it with the given credentials and callback, queues
 * the video and then the cover, and calls start. The callbacks run later and share the static map,
 * clearing and refilling it before posting it on the UI thread of the calling Activity.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.velrarel.MainApplication;
import com.velrarel.zzonline.wxpay.Constant;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VlogUploadManager {
    private static final String TAG = "VlogUploadManager";
    static VODSVideoUploadClient vodsVideoUploadClient;
    /**
     * Reused by every callback, so it only ever holds the keys of the latest event; as a
     * ConcurrentHashMap it rejects null values, which is why each optional value is null-checked
     * before put.
     */
    static Map<String, String> map = new ConcurrentHashMap<>();

    /**
     * The context must be an Activity, because every callback casts it to post the event on the UI
     * thread; an empty or null imagePath means only the video is uploaded.
     */
    public static void upload(Context context, String filePath, String imagePath, String accessKeyId, String accessKeySecret, String securityToken, String expiredTime, String region) {

        // A new client is created on each call, built from the application context rather than the
        // passed context.
        VODUploadClientImpl vodUploadClient = new VODUploadClientImpl(MainApplication.applicationContext);
        //清除所有上传任务
        vodUploadClient.clearFiles();
        //初始化
        vodUploadClient.init(accessKeyId, accessKeySecret, securityToken, expiredTime, new VODUploadCallback() {
            @Override
            public void onUploadSucceed(UploadFileInfo info, VodUploadResult result) {
                Log.d(TAG, "onUploadSucceed videoId: " + result.getVideoid() + "  imageUrl: " + result.getImageUrl());

                map.clear();
                map.put("event", "vlogUpload");
                map.put("status", "success");
                // Video id and image URL may each be null, and putting null into the
                // ConcurrentHashMap would throw.
                if (result.getVideoid() != null) {
                    map.put("videoId", result.getVideoid());
                }
                if (result.getImageUrl() != null) {
                    map.put("imageUrl", result.getImageUrl());
                }
                // When a cover image was queued, a success whose result has a null or empty image
                // URL sends nothing; without a cover, every success is sent.
                if (!StringUtil.isEmpty(imagePath)) {
                    if (result.getImageUrl() != null && !StringUtil.isEmpty(result.getImageUrl())) {
                        ((Activity) context).runOnUiThread(() -> {
                            Constant.eventSinks.success(map);
                        });
                    }
                } else {
                    ((Activity) context).runOnUiThread(() -> {
                        Constant.eventSinks.success(map);

                    });
                }
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.d(TAG, "onUploadFailed  code: " + code + " message: " + message);

                map.clear();
                map.put("event", "vlogUpload");
                map.put("status", "fail");
                if (code != null) {
                    map.put("code", code);
                }
                if (message != null) {
                    map.put("message", message);
                }
                ((Activity) context).runOnUiThread(() -> {

                    Constant.eventSinks.success(map);
                });
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Integer percent, truncated: 512 of 2048 bytes gives 25, and 999 of 1000 gives
                // 99; it is sent as the string "25.0" because the long is widened to float first.
                long progress = uploadedSize * 100 / totalSize;
                Log.d(TAG, "onUploadProgress" + progress);

                map.clear();
                map.put("event", "vlogUpload");
                map.put("status", "uploading");
                map.put("progress", String.valueOf((float) progress));
                ((Activity) context).runOnUiThread(() -> {
                    Constant.eventSinks.success(map);
                });

            }

            @Override
            public void onUploadTokenExpired() {
                Log.d(TAG, "onSTSTokenExpried");
                // Resumes the paused upload with the same credentials that were passed to upload.
                vodUploadClient.resumeWithToken(accessKeyId, accessKeySecret, securityToken, expiredTime);

            }

            @Override
            public void onUploadRetry(String code, String message) {
                Log.d(TAG, "onUploadRetrycode" + code + "message" + message);

                map.clear();
                map.put("event", "vlogUpload");
                map.put("status", "uploadRetry");
                if (code != null) {
                    map.put("code", code);
                }
                if (message != null) {
                    map.put("message", message);
                }
                ((Activity) context).runOnUiThread(() -> {
                    Constant.eventSinks.success(map);

                });

            }

            @Override
            public void onUploadRetryResume() {
                Log.d(TAG, "onUploadRetryResume");
                map.clear();
                map.put("event", "vlogUpload");
                map.put("status", "uploadRetryResume");
                ((Activity) context).runOnUiThread(() -> {
                    Constant.eventSinks.success(map);

                });
            }
        });

        Log.d(TAG, "vodUploadClient.listFiles " + vodUploadClient.listFiles());

        VodInfo vodInfo = new VodInfo();
        // The VOD title is the bare file name, for example "clip.mp4" for "/sdcard/DCIM/clip.mp4".
        vodInfo.setTitle(new File(filePath).getName());
        vodInfo.setDesc("");
        vodInfo.setCateId(1);
        vodUploadClient.addFile(filePath, vodInfo);
        Log.d(TAG, "vodUploadClient.addFile " + new File(filePath).getName());


        // The cover is queued after the video, so the client's list holds the video first and the
        // cover second.
        if (!StringUtil.isEmpty(imagePath)) {
            VodInfo coverVodInfo = new VodInfo();
            coverVodInfo.setTitle(new File(imagePath).getName());
            coverVodInfo.setDesc("");
            coverVodInfo.setCateId(1);
            vodUploadClient.addFile(imagePath, coverVodInfo);
            Log.d(TAG, "vodUploadClient.addFile " + imagePath);
        }


        vodUploadClient.setWorkflowId("YOUR_WORKFLOW_ID");
        //开始上传
        vodUploadClient.start();

    }
}
