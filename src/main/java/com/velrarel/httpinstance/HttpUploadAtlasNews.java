/*
 * Uploads the attachments of a news item: either a gallery of image URLs or a single video. Each
 * method takes the Api from Http.getInstance and puts the news and business ids into the common
 * parameter map from HttpHelperYH.getParams. It sends that map together with an attachment model
 * as a separate argument. The request is built only on subscription, and the response is emitted
 * unchanged.
 */
package com.velrarel.httpinstance;

import android.app.Application;
import android.content.Context;

import com.velrarel.http.Api;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.Http;
import com.velrarel.model.ImageAttachModel;
import com.velrarel.model.VideoAttachModel;
import com.velrarel.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUploadAtlasNews {
    private static volatile HttpUploadAtlasNews instance = null;
    private Context mContext;

    private HttpUploadAtlasNews(Application application) {
        mContext = application.getApplicationContext();
    }

    public static HttpUploadAtlasNews getInstance(Application application) {
        if (instance == null) {
            synchronized (HttpUploadAtlasNews.class) {
                if (instance == null) {
                    instance = new HttpUploadAtlasNews(application);
                }
            }
        }
        return instance;
    }

    /**
     * 上传图集类型的新闻
     */
    public Observable<BaseResponse> onUpLoadAtlas(String attach_title, String newid, String business_id, List<String> urls) {
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap((Function<Api, ObservableSource<BaseResponse>>) api -> {
                    String title = attach_title;
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    map.put("news_id", newid);
                    map.put("business_id", business_id);

                    // A null title becomes an empty string, so every attachment carries a non-null
                    // title.
                    if (title == null || "".equals(title)) {
                        title = "";
                    }

                    List<ImageAttachModel.AttachBean> attachBeens = new ArrayList<>();
                    // Each URL becomes one AttachBean with the same title and 0 as its second
                    // value, in list order. Three URLs give three beans, an empty list sends an
                    // empty attach list, and a null list makes flatMap emit the
                    // NullPointerException as an error.
                    for (int i = 0; i < urls.size(); i++) {
                        attachBeens.add(new ImageAttachModel.AttachBean(title, 0, urls.get(i)));
                    }
                    ImageAttachModel attachModel = new ImageAttachModel();
                    attachModel.setAttach(attachBeens);

                    return api.onUpLoadAtlas(map, attachModel);
                })
                .map(response -> response);
    }

    /**
     * 上传视频类型的新闻
     */
    public Observable<BaseResponse> onUpLoadVideo(String url, String newid, String business_id, String videoName) {
        // Unlike onUpLoadAtlas, this call passes true as the last argument to Http.getInstance, as
        // onDownApk does.
        return Observable.just(Http.getInstance(mContext, 2, true))
                .flatMap((Function<Api, ObservableSource<BaseResponse>>) api -> {
                    Map<String, String> map = new HashMap<>();
                    HttpHelperYH.getParams(map);

                    map.put("news_id", newid);
                    map.put("business_id", business_id);

                    List<VideoAttachModel.VideoBean> videoBeans = new ArrayList<>();

                    // Exactly one VideoBean is sent, with its three numeric fields set to 0 and
                    // the given URL and name.
                    videoBeans.add(new VideoAttachModel.VideoBean(0, 0, 0, url, videoName));

                    VideoAttachModel model = new VideoAttachModel();
                    model.setAttach(videoBeans);
                    return api.onUpLoadVideo(map, model);
                })
                .map(response -> response);
    }

}
