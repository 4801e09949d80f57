/*
 * Sends delete requests for a comment and for a reply to a comment, using one shared instance per
 * process. Each method takes the Api from Http.getInstance and builds a map of the id plus the
 * common parameters from HttpHelperYH.getParams. It then calls the matching endpoint and passes
 * the response on unchanged.
 */
package com.velrarel.httpinstance;

import android.app.Application;
import android.content.Context;

import com.velrarel.http.Api;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.Http;
import com.velrarel.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class HttpDeleteComment {
    private static volatile HttpDeleteComment instance = null;
    private Context mContext;

    private HttpDeleteComment(Application application) {
        mContext = application.getApplicationContext();
    }

    /**
     * Double-checked locking: the first Application passed in is kept, and later arguments are
     * ignored.
     */
    public static HttpDeleteComment getInstance(Application application) {
        if (instance == null) {
            synchronized (HttpDeleteComment.class) {
                if (instance == null) {
                    instance = new HttpDeleteComment(application);
                }
            }
        }
        return instance;
    }

    /**
     * 删除评论
     */
    public Observable<BaseResponse> onDeleteComment(final int id) {
        // Http.getInstance is evaluated when onDeleteComment is called; the delete request itself
        // starts only when the observable is subscribed.
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap(new Function<Api, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(Api api) throws Exception {
                        Map map = new HashMap();
                        // The id is put before HttpHelperYH.getParams runs, the reverse of the
                        // order the other request builders use; id 42 is sent as the string "42".
                        map.put("id", "" + id);
                        HttpHelperYH.getParams(map);
                        return api.onDeleteComment(map);
                    }
                })
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse response) throws Exception {
                        return response;
                    }
                });
    }

    /**
     * 删除回复
     */
    public Observable<BaseResponse> onDeleteReComment(final int id) {
        // Same as onDeleteComment except that it calls the reply endpoint.
        return Observable.just(Http.getInstance(mContext, 2, false))
                .flatMap(new Function<Api, ObservableSource<BaseResponse>>() {
                    @Override
                    public ObservableSource<BaseResponse> apply(Api api) throws Exception {
                        Map map = new HashMap();
                        map.put("id", "" + id);
                        HttpHelperYH.getParams(map);
                        return api.onDeleteReComment(map);
                    }
                })
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse response) throws Exception {
                        return response;
                    }
                });
    }
}
