/*
 * Shows a bottom-sheet share panel with four targets (WEIXIN, WEIXIN_CIRCLE, QQ, QZONE) and routes
 * each tap into shareToSns, which hands the content to ShareUtils and then posts an event to
 * Constant.eventSinks. All calls share a single static dialog reference, so calling
 * showShareDialog while a panel is visible closes it instead of opening another.
 */
package com.velrarel.utils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velrarel.view.MyBottomSheetDialog;
import com.velrarel.zzonline.R;
import com.velrarel.zzonline.wxpay.Constant;

public class ShareCustomUtils {

    /**
     * Holds the most recently created sheet. The click handlers read this field when they fire, so
     * they dismiss whichever sheet is current.
     */
    static MyBottomSheetDialog bottomSheetDialog;

    public static void showShareDialog(final Activity context, final String link, final String img, final String title, final String desc) {
        // Works as a toggle: a call made while the sheet is showing only dismisses it, and the new
        // arguments are dropped.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
            return;
        }
        bottomSheetDialog = new MyBottomSheetDialog(context);

        View view = context.getLayoutInflater().inflate(R.layout.layout_share, null);
        // The title view also serves as the close control.
        View ibClose = view.findViewById(R.id.tv_title);
        ibClose.setOnClickListener(v -> bottomSheetDialog.dismiss());

        LinearLayout llWechat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        LinearLayout llCircle = (LinearLayout) view.findViewById(R.id.ll_circle);
        LinearLayout llQq = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llQqZone = (LinearLayout) view.findViewById(R.id.ll_qqzone);

        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four handlers pass the same captured arguments and differ only in the
                // SHARE_MEDIA value; the sheet closes after the share request is started.
                shareToSns(SHARE_MEDIA.WEIXIN, context, link, img, title, desc);
                bottomSheetDialog.dismiss();
            }
        });

        llCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSns(SHARE_MEDIA.WEIXIN_CIRCLE, context, link, img, title, desc);
                bottomSheetDialog.dismiss();
            }
        });

        llQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSns(SHARE_MEDIA.QQ, context, link, img, title, desc);
                bottomSheetDialog.dismiss();
            }
        });

        llQqZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSns(SHARE_MEDIA.QZONE, context, link, img, title, desc);
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * 分享的统一体现方法
     */
    public static void shareToSns(SHARE_MEDIA shareMedia, Activity activity, String link, String img, String title, String desc) {
        ShareUtils share = new ShareUtils(activity);
        share.Share(shareMedia, img, link, title, desc);
        // The shareSuccess event is posted as soon as Share returns, before any outcome reaches
        // the ShareUtils listener. It is skipped when no sink is registered.
        if (Constant.eventSinks != null) {
            Constant.eventSinks.success("shareSuccess");
        }
    }


}
