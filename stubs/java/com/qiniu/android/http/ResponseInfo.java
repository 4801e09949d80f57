// Stand-in for Qiniu's com.qiniu.android.http.ResponseInfo (Qiniu's SDK and storage service are not to be had here).
package com.qiniu.android.http;

/** How an upload ended: the HTTP status (-1 when the server was not reached) and the error text. */
public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
