package com.velrarel.mediapicker.utils;

import android.content.Context;

import com.velrarel.zzonline.R;

/**
 * 系统提示语生成
 */
public class MessageUtils {

    /**
     * 视频时长超过最大值时文案提示
     * @param context context
     * @param maxDuration 时长最大值
     * @return 提示文案内容
     */
    public static String getWarningMessageVideoDuration(Context context, int maxDuration){
        // The count both picks the plural form and fills the format argument, so the number itself
        // appears in the text.
        return context.getResources().getQuantityString(R.plurals.picker_video_duration_warning
                , maxDuration , maxDuration);
    }

    /**
     * 视频时长超过最大值时提示文案
     * @param context context
     * @param maxDuration 最大时长
     * @return 提示文案内容
     */
    public static String getInvalidMessageMaxVideoDuration(Context context, int maxDuration){
        // Same plural rule: maxDuration selects the form and is also the formatted value.
        return context.getResources().getQuantityString(R.plurals.picker_video_duration_max
                , maxDuration , maxDuration);
    }

    /**
     * 获取视频时长小于最小值提示文案
     * @param context context
     * @param minDuration 最小时长
     * @return 提示文案内容
     */
    public static String getInvalidMessageMinVideoDuration(Context context, int minDuration){
        // minDuration selects the plural form and is also inserted into the message.
        return context.getResources().getQuantityString(R.plurals.picker_video_duration_min
                , minDuration , minDuration);
    }
}
