// Stand-in for UMeng share's SHARE_MEDIA (UMeng's SDK is not served here): the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
