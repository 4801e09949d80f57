package com.velrarel.utils;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

/**
 * Puts a video file into Qiniu storage under the given key with the server's upload token. The
 * listener hears on the main thread: progress in percent, then the persistentId of the server's
 * processing of the file (empty when the token asks for none) or the error.
 */
public class QiniuUploadUitl {
    private static QiniuUploadUitl instance;
    private final UploadManager uploadManager = new UploadManager();

    public static synchronized QiniuUploadUitl getInstance() {
        if (instance == null) {
            instance = new QiniuUploadUitl();
        }
        return instance;
    }

    public interface QiniuUploadUitlsListener {
        void onSucess(String persistentId);

        void onProgress(int percent);

        void onError(int errorCode, String msg);
    }

    public void uploadVideo(String filePath, String key, String token, final QiniuUploadUitlsListener listener) {
        uploadManager.put(filePath, key, token, (k, info, response) -> {
            if (info.isOK()) {
                listener.onSucess(response.optString("persistentId"));
            } else {
                listener.onError(info.statusCode, info.error);
            }
        }, new UploadOptions(null, null, false, (k, percent) -> listener.onProgress((int) (percent * 100)), null));
    }
}
