// Stand-in for Aliyun VOD upload's VODUploadClientImpl (the SDK is not served here): start() sends each queued
// file, in order, to the app's server stand-in (system property zz.server, path /vod/upload), which stores it;
// the callback hears progress, then the video's id (or the image's URL), or the failure's code and message.
// Callbacks run on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final VodUploadResult result = new VodUploadResult();
    private String accessKeyId;
    private String securityToken;
    private String workflowId;
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    /**
     * This stub drops the secret and the expiry time, unlike the SDK, which signs its storage
     * requests with the secret. Only the key id and token are kept, and upload() sends them as
     * plain query parameters.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.callback = callback;
    }

    /** The files still to go are sent with the new token. */
    public void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime) {
        // This stub only swaps the key id and token. Unlike the SDK, which goes on with the paused
        // upload, nothing resumes here; only a thread still running picks up the new values, for
        // its next file.
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
    }

    public void clearFiles() {
        files.clear();
    }

    public List<UploadFileInfo> listFiles() {
        return files;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void setWorkflowId(String workflowId) {
        this.workflowId = workflowId;
    }

    public void start() {
        final List<UploadFileInfo> queue = new ArrayList<>(files);
        new Thread(() -> {
            for (UploadFileInfo info : queue) {
                if (!upload(info)) {
                    return;
                }
            }
        }).start();
    }

    private boolean upload(UploadFileInfo info) {
        File file = new File(info.getFilePath());
        if (!file.isFile()) {
            main.post(() -> callback.onUploadFailed(info, "FileNotExist", "The file does not exist: " + info.getFilePath()));
            return false;
        }
        String name = file.getName().toLowerCase();
        boolean image = name.matches(".*\\.(jpg|jpeg|png|gif|webp)$");
        try {
            String query = "type=" + (image ? "image" : "video") + "&title=" + URLEncoder.encode(info.getVodInfo().getTitle(), "UTF-8")
                    + "&AccessKeyId=" + URLEncoder.encode(String.valueOf(accessKeyId), "UTF-8")
                    + "&SecurityToken=" + URLEncoder.encode(String.valueOf(securityToken), "UTF-8")
                    + "&WorkflowId=" + URLEncoder.encode(String.valueOf(workflowId), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("zz.server", "https://vod.cn-shanghai.aliyuncs.com")
                    + "/vod/upload?" + query).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            final long total = file.length();
            connection.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    final long done = sent;
                    main.post(() -> callback.onUploadProgress(info, done, total));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            JSONObject answer = new JSONObject(body.toString("UTF-8"));
            if (!"200".equals(answer.optString("code"))) {
                main.post(() -> callback.onUploadFailed(info, answer.optString("code"), answer.optString("msg")));
                return false;
            }
            JSONObject datas = answer.getJSONObject("datas");
            main.post(() -> {
                if (image) {
                    result.setImageUrl(datas.optString("ImageURL"));
                } else {
                    result.setVideoid(datas.optString("VideoId"));
                }
                callback.onUploadSucceed(info, result);
            });
            return true;
        } catch (Exception e) {
            main.post(() -> callback.onUploadFailed(info, "UploadError", String.valueOf(e.getMessage())));
            return false;
        }
    }
}
