/*
 * Fetches the videos of a news item, reports a video play, and gets share information for a news
 * item, a user page or an invite. Each method builds its parameters in flatMap on the Api from
 * Http.getInstance, starting from HttpHelperYH.getParams and always sending an empty uid. It then
 * passes the response through unchanged. Unlike the other request classes here, every chain ends
 * with compose(RxHelperUtil.io_main()), so callers get the observable with that transformer
 * already applied.
 */
package com.velrarel.httpinstance;

import android.app.Application;
import android.content.Context;

import com.velrarel.http.Api;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.Http;
import com.velrarel.httpUtils.RxHelperUtil;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.GetShareInfoResponse;
import com.velrarel.response.VideoListResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpVideoList {
    private static volatile HttpVideoList instance = null;
    private Context mContext;

    private HttpVideoList(Application application) {
        mContext = application.getApplicationContext();
    }

    public static HttpVideoList getInstance(Application application) {
        if (instance == null) {
            synchronized (HttpVideoList.class) {
                if (instance == null) {
                    instance = new HttpVideoList(application);
                }
            }
        }
        return instance;
    }

    /**
     * 获取视频接口
     */
    public Observable<BaseResponse<List<VideoListResponse>>> onGetVideoList(String newid) {
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse<List<VideoListResponse>>>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    map.put("news_id", newid);
                    // uid is set to the empty string after the common parameters, so any uid they
                    // hold is replaced.
                    map.put("uid", "");
                    return api.onGetVideoList(map);
                })
                .map(videoListResponse -> videoListResponse)
                .compose(RxHelperUtil.io_main());
    }

    /*
     * 文章视频数据
     * */
    public Observable<BaseResponse> onPostVideoPlay(String newid) {
        // Reports a play for the news item; the request carries the same keys as onGetVideoList
        // but goes to a different endpoint.
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    map.put("news_id", newid);
                    map.put("uid", "");
                    return api.onPostVideoPlay(map);
                })
                .map(response -> response)
                .compose(RxHelperUtil.io_main());
    }

    /**
     * 分享接口
     */
    public Observable<BaseResponse<GetShareInfoResponse>> onGetShareInfo(String newsId, Boolean isNews) {
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse<GetShareInfoResponse>>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    // isNews is a boxed Boolean, so a null value throws inside flatMap and reaches
                    // the subscriber as an error. True sends module news with the news id; false
                    // sends module userindex without newsId.
                    if (isNews) {
                        map.put("news_id", newsId);
                        map.put("module", "news");
                    } else {
                        map.put("module", "userindex");
                    }
                    map.put("uid", "");
                    return api.onGetShareInfo(map);
                })
                .map(getShareInfoResponseBaseResponse -> getShareInfoResponseBaseResponse)
                .compose(RxHelperUtil.io_main());
    }

    public Observable<BaseResponse<GetShareInfoResponse>> onInviteShare(String inviteCode) {
        // Uses the same share endpoint as onGetShareInfo, selecting the invite module and passing
        // the invite code instead of a news id.
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse<GetShareInfoResponse>>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    map.put("module", "userinviteactivity");
                    map.put("invite_code", inviteCode);
                    map.put("uid", "");
                    return api.onGetShareInfo(map);
                })
                .map(getShareInfoResponseBaseResponse -> getShareInfoResponseBaseResponse)
                .compose(RxHelperUtil.io_main());
    }
}
