/*
 * Declares the Retrofit endpoints of the backend, each returning an RxJava Observable that makes
 * the call when subscribed. Each endpoint except executeDownload takes its parameters as a query
 * map and wraps its reply in BaseResponse, typed where the data part is read. The two upload
 * methods hit the same path and differ only in the body model they serialize. executeDownload
 * skips the base URL through @Url, asks for a byte span through the Range header and, being
 * @Streaming, leaves the body unbuffered for the caller to read.
 */
package com.velrarel.http;

import com.velrarel.model.ImageAttachModel;
import com.velrarel.model.VideoAttachModel;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.CheckUpdateResponse;
import com.velrarel.response.GetShareInfoResponse;
import com.velrarel.response.UserCenterCountResponse;
import com.velrarel.response.VideoListResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Paths without a leading slash resolve against the base URL given to the Retrofit builder, so
 * these paths are relative to it.
 */
public interface Api {

    //版本更新
    @GET("sys/app/version")
    Observable<BaseResponse<CheckUpdateResponse>> onCheckUpdate(@QueryMap Map<String, String> map);

    //删除评论
    @GET("housecircle/comment/delete")
    Observable<BaseResponse> onDeleteComment(@QueryMap Map<String, String> map);

    //删除评论的评论
    @GET("housecircle/comment/reply/delete")
    Observable<BaseResponse> onDeleteReComment(@QueryMap Map<String, String> map);

    /**
     * 用户中心 获取点赞等数量
     */
    @GET("user/index/count")
    Observable<BaseResponse<UserCenterCountResponse>> onGetUserCenterCount(@QueryMap Map<String, String> map);

    /**
     * 获取 视频/图集 详情
     */
    @GET("news/detail/video")
    Observable<BaseResponse<List<VideoListResponse>>> onGetVideoList(@QueryMap Map<String, String> map);

    /**
     * 请求分享信息
     */
    @GET("common/get_share_config")
    Observable<BaseResponse<GetShareInfoResponse>> onGetShareInfo(@QueryMap Map<String, String> map);

    /**
     * 视频详情页PV
     */
    @GET("news/view")
    Observable<BaseResponse> onPostVideoPlay(@QueryMap Map<String, String> map);

    /**
     * 上传 图集
     */
    @POST("business/news/perfectAttach")
    Observable<BaseResponse> onUpLoadAtlas(@QueryMap Map<String, String> map, @Body ImageAttachModel imageAttachModel);

    /**
     * 撰写评价
     */
    @GET("user/zzorder/commentadd")
    Observable<BaseResponse> onUpLoadComment(@QueryMap Map<String, String> map);

    /**
     * 上传 视频
     */
    @POST("business/news/perfectAttach")
    Observable<BaseResponse> onUpLoadVideo(@QueryMap Map<String, String> map, @Body VideoAttachModel videoAttachModel);



    /**
     * 给定一个区间下载
     */
    @Streaming
    @GET
    Observable<ResponseBody> executeDownload(@Header("Range") String range, @Url String url);

}
