// Stand-in for Aliyun VOD upload's VODSVideoUploadClient (the SDK is not served here): only its token refresh.
package com.alibaba.sdk.android.vod.upload;

public interface VODSVideoUploadClient {
    void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiredTime);
}
