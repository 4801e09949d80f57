/*
 * Static values shared across the app: the sink for events sent to Flutter, and the folder on
 * external storage where the app keeps its files.
 */
package com.velrarel.zzonline.wxpay;

import android.os.Environment;

import io.flutter.plugin.common.EventChannel;

public class Constant {
    /** 向 Flutter 发送事件；Flutter 端监听 EventChannel 后才有值 */
    public static EventChannel.EventSink eventSinks;

    /** 应用在外部存储上的根目录 */
    public static final String APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zzonline";
}
