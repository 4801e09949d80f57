/*
 * Uploads a comment with an optional video and images on a background worker, one intent at a
 * time. onHandleIntent reads the order number, star count, text, video path and image paths from
 * the extras. With a video, it first fetches a Qiniu token and uploads the file.
 * uploadImagesOrComment then uploads the images one after another, each callback starting the
 * next. uploadComment finally sends the text with the video URL, the old video key and the
 * collected image URLs. A failed video or image does not stop the chain, and the worker blocks on
 * a latch until the comment finishes or is given up.
 */
package com.velrarel.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.velrarel.MainApplication;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.ApiResCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.NetUtils;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpCheckUpdate;
import com.velrarel.model.QiniuToken;
import com.velrarel.response.BaseResponse;
import com.velrarel.utils.LogcatUtil;
import com.velrarel.utils.QiniuUploadUitl;
import com.velrarel.utils.RxManager.RxBus;
import com.velrarel.utils.ToastUtil;
import com.velrarel.utils.UploadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFileIntentService extends IntentService {
    private static final String TAG = "UpdateFileIntentService";
    private String localImgUrl = "";
    private String img_url = "";
    private String videoUrl = "";
    /**
     * Set only when the token request succeeds; uploadComment builds the video URL from it, so
     * while it is null the comment goes out with an empty video URL.
     */
    private QiniuToken mQiniu;
    private String videoFilePath;
    private List<String> imageList = new ArrayList<>();
    /**
     * Server URLs of the uploaded images, in upload order. An image whose response has no imgUrl
     * is skipped, so this list can be shorter than imageList.
     */
    private List<String> upLoadImageUrl = new ArrayList<>();
    /**
     * Position of the image now uploading; the upload callback reads it to decide whether another
     * image follows.
     */
    private int index;
    /**
     * Video key from the token response, sent with the comment as old_url; it stays empty when no
     * video is uploaded.
     */
    private String old_url = "";
    private String order_num;
    private String content;
    private String star_num;
    /** Counted down when this intent's comment has been sent or given up. */
    private CountDownLatch done;

    public UpdateFileIntentService() {
        // The string names the worker thread that IntentService creates.
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Fields outlive a single intent on this instance, so the collected image URLs and the
        // earlier video's token and URLs are cleared first.
        upLoadImageUrl.clear();
        mQiniu = null;
        videoUrl = "";
        old_url = "";
        done = new CountDownLatch(1);
        videoFilePath = intent.getExtras().getString("videoFilePath");
        imageList = intent.getExtras().getStringArrayList("imageList");
        order_num = intent.getExtras().getString("order_num");
        content = intent.getExtras().getString("content");
        star_num = intent.getExtras().getString("star_num");
        // With no network nothing is uploaded, and the method returns before the await, so the
        // latch needs no countdown here.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast("网络异常，请重新上传评论");
            return;
        }
        //上传视频
        if (videoFilePath != null && !videoFilePath.equals("")) {
            HashMap<String, String> params = new HashMap<String, String>();
            // The token is requested by GET with folder=comment, and the response is parsed into a
            // QiniuToken.
            params.put("folder", "comment");
            HttpHelperYH.getParams(params);
            //获取七牛云token
            HttpHelper.getInstance(UpdateFileIntentService.this).doGet(ApiReqCode.COMMON_GET_QINIU_TOKEN, Apis.COMMON_GET_QINIU_TOKEN, params, new HttpCallbackListener() {
                @Override
                public void onSuccess(int what, Object tag, Object object) {
                    // The token serves both the upload and uploadComment, which later joins its
                    // access domain and video key into the public video URL.
                    mQiniu = (QiniuToken) object;
                    old_url = mQiniu.getVideo_old_key();
                    uploadVideo();
                }

                // As when the video upload fails: the images and the comment still go out, with
                // the error shown in a toast.
                @Override
                public void onFailure(int what, String message) {
                    ToastUtil.showToast("视频上传出错，message：" + message);
                    uploadImagesOrComment();
                }

                @Override
                public void onError(int what, Object tag, String msg) {
                    // Errors take the failure path, so the flow goes on to the images and the
                    // comment either way.
                    onFailure(what, msg);
                }
            }, null, QiniuToken.class, false);
        } else {
            //上传图片
            uploadImagesOrComment();
        }
        // The upload goes on in callbacks; the next intent waits for this one's comment, since the
        // fields serve one intent at a time.
        try {
            done.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait; the stack trace is printed and the method returns.
            e.printStackTrace();
        }
    }

    /** The images go up one by one when there are any, and the comment follows the last one. */
    private void uploadImagesOrComment() {
        if (imageList.size() > 0) {
            uploadImg(0);
        } else {
            uploadComment();
        }
    }

    private void uploadVideo() {
        // The file is stored under the token's old video key with its upload token. The url passed
        // to onSucess is not used, because uploadComment rebuilds the URL from the token.
        QiniuUploadUitl.getInstance().uploadVideo(videoFilePath, mQiniu.getVideo_old_key(), mQiniu.getUptoken(), new QiniuUploadUitl.QiniuUploadUitlsListener() {
            @Override
            public void onSucess(String url) {
                uploadImagesOrComment();
            }

            @Override
            public void onError(int errorCode, String msg) {
                uploadImagesOrComment();
                LogcatUtil.println("onError:" + errorCode + ",msg:" + msg);
                ToastUtil.showToast("视频上传出错，message：" + msg);
            }

            @Override
            public void onProgress(int size) {
                Log.d("progress", size + "");
            }
        });
    }

    private void uploadImg(int position) {
        // Losing the network partway through gives up the comment and releases the waiting
        // onHandleIntent thread.
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast("网络异常，请重新上传评论");
            done.countDown();
            return;
        }
        if (position > imageList.size()) return;
        // index is shared with the listener below, which compares it with the list size to find
        // the last image.
        index = position;
        LogcatUtil.println("localImgUrl:" + localImgUrl);
        Map<String, String> map = new HashMap<>();
        map.put("_type", "comment");
        HttpHelperYH.getParams(map);
        UploadUtil uploadUtil = UploadUtil.getInstance();
        // Each image goes to the image upload endpoint under the form field upfile, with
        // _type=comment added to the request parameters.
        uploadUtil.uploadFile(imageList.get(position),
                "upfile",
                Apis.COMMON_IMG_UPLOAD,
                map);
        // The listener is registered after uploadFile is called, and it chains the next image from
        // its callback.
        uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
            @Override
            public void onUploadDone(int responseCode, String message) {

                try {
                    Log.d("responseCode", responseCode + "");
                    Log.d("message", "" + message);
                    // The response must hold datas.imgUrl; for example, the message
                    // {"datas":{"imgUrl":"u"}} adds u to upLoadImageUrl.
                    JSONObject jsonObject = new JSONObject(message).getJSONObject("datas");
                    img_url = jsonObject.getString("imgUrl");
                    upLoadImageUrl.add(img_url);
                    Log.d("index", index + "");
                    // With three images, positions 0 and 1 each start the next upload. At position
                    // 2 the test 2 < 2 fails, so the comment is sent with the collected URLs.
                    if (index < (imageList.size() - 1)) {
                        index = position + 1;
                        uploadImg(index);
                    } else {
                        Log.d("uploadComment", "");
                        uploadComment();
                    }
                } catch (JSONException e) {
                    // An unparseable response skips that image but keeps the chain going, so the
                    // comment is still sent.
                    if (index < (imageList.size() - 1)) {
                        index = position + 1;
                        uploadImg(index);
                    } else {
                        uploadComment();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadProcess(int uploadSize) {
                Log.d("onUploadProcess", uploadSize + "");
            }

            @Override
            public void initUpload(int fileSize) {

            }
        });
    }

    private void uploadComment() {
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtil.showToast("网络异常，请重新上传评论");
            done.countDown();
            return;
        }
        // With no token, videoUrl keeps the empty value set in onHandleIntent. With a token, the
        // domain and key are joined directly: domain "d/" and key "k" give "d/k".
        if (mQiniu != null) {
            videoUrl = mQiniu.getAccess_domain() + mQiniu.getVideo_key();
        }
        try {
            // The request runs on the io scheduler and delivers its results on the main thread,
            // while onHandleIntent waits on the latch on its worker thread.
            HttpCheckUpdate.getInstance(MainApplication.getInstance()).onUpLoadComment(order_num, star_num, content, videoUrl, old_url, upLoadImageUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                        @Override
                        protected void _onNext(BaseResponse o) {
                            // Only a success code with non-null datas posts refreshOrder on RxBus;
                            // any other response is only dropped here, and completion still
                            // releases the latch.
                            if (o.getDatas() != null && o.getCode() == ApiResCode.CODE_SUCCESS) {
                                Log.d("uploadComment ", o.getDatas().toString());
                                RxBus.getInstance().post("refreshOrder", true);
                            }
                        }

                        @Override
                        protected void _onError(int code, String message, BaseResponse o) {
                            // An Rx stream ends with either an error or completion, so the error
                            // path must count down too.
                            super._onError(code, message, o);
                            Log.d("uploadComment ", "_onError" + o.toString());
                            Log.d("uploadComment ", "_onError" + message);
                            done.countDown();
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            Log.d("uploadComment ", "onComplete");
                            done.countDown();
                            UpdateFileIntentService.this.stopSelf();
                        }
                    });
        } catch (Exception e) {
            // An exception thrown while building or subscribing to the request also releases the
            // latch, so onHandleIntent stops waiting.
            e.printStackTrace();
            done.countDown();
        }
    }

}
