// Stand-in for Qiniu's com.qiniu.android.storage.UpCancellationSignal (Qiniu's SDK is not served here).
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
