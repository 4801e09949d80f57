/*
 * Reports download progress with the downloaded size, then completion or an error message.
 */
package com.velrarel.intefaces;

public interface DownloadCallBack {

    public void onProgress(int pre, long downLoadSize);

    public void onCompleted();

    public void onError(String errMsg);
}
