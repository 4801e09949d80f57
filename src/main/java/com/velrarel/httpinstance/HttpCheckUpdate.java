/*
 * Builds RxJava requests for four things: an update check, an apk download, posting an order
 * comment and fetching order counts for the user page. One instance is kept per process. Each
 * method wraps the Api from Http.getInstance in Observable.just. In flatMap it fills a parameter
 * map, starting with HttpHelperYH.getParams, and returns the Api call's observable. The last map
 * step passes each response on unchanged.
 */
package com.velrarel.httpinstance;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.velrarel.http.Api;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.Http;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.CheckUpdateResponse;
import com.velrarel.response.UserCenterCountResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class HttpCheckUpdate {
    /**
     * Volatile so that the double-checked null test in getInstance sees a fully built object
     * created on another thread.
     */
    private static volatile HttpCheckUpdate instance = null;
    private Context mContext;

    private HttpCheckUpdate(Application application) {
        mContext = application.getApplicationContext();
    }

    /**
     * Only the first call's Application is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static HttpCheckUpdate getInstance(Application application) {
        if (instance == null) {
            synchronized (HttpCheckUpdate.class) {
                if (instance == null) {
                    instance = new HttpCheckUpdate(application);
                }
            }
        }
        return instance;
    }

    /**
     * 版本更新
     */
    public Observable<BaseResponse<CheckUpdateResponse>> onCheckUpdate() {
        // Observable.just runs Http.getInstance when this method is called, not on subscription;
        // the map is built only once the observable is subscribed.
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse<CheckUpdateResponse>>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);
                    // The fixed app code is put after the common parameters, so it replaces any
                    // app_code they already hold.
                    map.put("app_code", "3001");
                    return api.onCheckUpdate(map);
                })
                .map(checkUpdateResponse -> checkUpdateResponse);
    }

    /**
     * 获取apk的ResponseBody
     */
    public Observable<ResponseBody> onDownApk(long start, String downloadUrl, String apkName) {
        return Observable.just(Http.getInstance(mContext, 2, true))
                .flatMap((Function<Api, ObservableSource<ResponseBody>>) api -> {
                    // The range is open-ended, from start to the end of the apk: start 1024 yields
                    // "bytes=1024-".
                    String range = "bytes=" + start + "-";
                    return api.executeDownload(range, downloadUrl);
                })
                .map(response -> response);
    }

    /**
     * 上传评论
     */
    public Observable<BaseResponse> onUpLoadComment(String orderId, String startNum, String content, String videoUrl, String videoOldUrl, List<String> pics) {
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);
                    map.put("order_no", orderId);
                    map.put("star_num", startNum);
                    map.put("content", content);
                    // Both video keys are sent only for a non-empty videoUrl; a null or empty one
                    // leaves them out of the request.
                    if (videoUrl != null && !videoUrl.equals("")) {
                        map.put("video_url", videoUrl);
                        map.put("video_old_url", videoOldUrl);
                    }
                    if (pics != null && pics.size() != 0) {
                        // For a list such as ArrayList, toString gives "[a.jpg, b.jpg]", and
                        // cutting the brackets sends "a.jpg, b.jpg"; an empty or null list sends
                        // no images key.
                        map.put("images", pics.toString().substring(1, pics.toString().length() - 1));
                    }
                    Log.d("uploadComment ", map.toString());
                    return api.onUpLoadComment(map);
                })
                .map(response -> response);
    }

    /**
     * 获取我的界面订单数量
     */
    public Observable<BaseResponse<UserCenterCountResponse>> onGetUserCenterCount() {
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse<UserCenterCountResponse>>>) api -> {
                    HashMap<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);
                    return api.onGetUserCenterCount(map);
                })
                .map(response -> response);
    }
}
