// Stand-in for Qiniu's com.qiniu.android.storage.UpProgressHandler (Qiniu's SDK is not served here).
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
