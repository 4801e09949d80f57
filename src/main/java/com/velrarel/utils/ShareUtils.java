/*
 * Packs a link into a Umeng UMWeb with a thumbnail, title and description, then shares it to one
 * chosen platform through ShareAction, reporting failures and cancellation with long toasts. The
 * constructor's activity is the context for the image, the share action and every toast.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.qiniu.android.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.velrarel.zzonline.R;

public class ShareUtils {
    private Activity activity;

    public ShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void Share(SHARE_MEDIA share, String shareIconUrl, String url, String
            shareTitle, String shareDesc) {

        UMImage image = null;
        // A null or empty icon URL falls back to the launcher icon, so a thumbnail is always set.
        if (!TextUtils.isEmpty(shareIconUrl)) {
            image = new UMImage(activity, shareIconUrl);
        } else {
            image = new UMImage(activity, R.mipmap.ic_launcher);
        }

        UMWeb web = new UMWeb(url);
        web.setTitle(shareTitle);//标题
        web.setThumb(image);  //缩略图
        // A blank description is sent as a single space instead of being left empty.
        web.setDescription((StringUtils.isBlank(shareDesc)) ? " " : shareDesc);//描述

        new ShareAction(activity).setPlatform(share)
                .setCallback(shareListener)
                .withMedia(web)
                .share();
    }


    /**
     * There is one listener per instance, reused for each Share call; onResult and onStart do
     * nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            String errorMsg = t.getMessage();
            // For the two WEIXIN platforms, a toast appears only when the message contains "2008",
            // and otherwise nothing is shown. Other platforms always show the message, printed as
            // "null" if the throwable carries none.
            if (SHARE_MEDIA.WEIXIN == platform || SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
                if (!TextUtils.isEmpty(errorMsg) && errorMsg.indexOf("2008")!=-1) {
                    Toast.makeText(activity, "分享失败：没有安装应用", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "分享失败：" + errorMsg, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "已取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

}
