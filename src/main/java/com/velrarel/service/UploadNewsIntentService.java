/*
 * Reads one upload job from the intent extras and drives it through chained network callbacks: in
 * video mode a token request, then uploadVideo, then uploadAtlasNews; in image mode uploadImg
 * calling itself once per image, then uploadAtlasNews. The done latch is made anew for each intent
 * and is counted down where a chain ends in success or failure, which releases the worker thread
 * blocked in onHandleIntent. A successful submission posts a refresh event on RxBus and stops the
 * service.
 */
package com.velrarel.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.velrarel.MainApplication;
import com.velrarel.api.ApiReqCode;
import com.velrarel.api.Apis;
import com.velrarel.http.HttpCallbackListener;
import com.velrarel.http.HttpHelper;
import com.velrarel.http.HttpHelperYH;
import com.velrarel.httpUtils.NetUtils;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpUploadAtlasNews;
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

/**
 * Uploads a news post in the background: either a list of images, sent one by one and then
 * submitted with their server URLs, or one video sent to Qiniu and then submitted by key. Work
 * goes on in network callbacks, so all state is kept in fields; onHandleIntent waits for it to
 * end, so the next intent does not overwrite them.
 */
public class UploadNewsIntentService extends IntentService {

    private static final String TAG = "UpdateFileIntentService";
    private String localImgUrl = "";
    /**
     * Server URL parsed from the latest image upload response, just before it is added to
     * upLoadImageUrl.
     */
    private String img_url = "";
    /**
     * Video key from the token response; it is sent as the video URL when the post is submitted.
     */
    private String videoUrl = "";
    private String content;
    private String business_id;
    private String news_id;
    /**
     * Local image paths for this intent, taken from the extras in image mode and uploaded in list
     * order.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * URLs from the extras that are appended, unchanged, after the newly uploaded ones at
     * submission; may be null.
     */
    private List<String> urlList = new ArrayList<String>();
    /**
     * Server URLs gathered in upload order; cleared at the start of each intent, then extended
     * with urlList and submitted.
     */
    private List<String> upLoadImageUrl = new ArrayList<String>();
    /**
     * Old video key from the token response; the same value goes to the video upload with the
     * token and is submitted alongside videoUrl.
     */
    private String old_url = "";
    /**
     * Position of the image being uploaded, kept in a field so the upload callback can decide
     * whether another image follows.
     */
    private int index;
    private String videoFilePath;
    /**
     * Picks the branch in both onHandleIntent and uploadAtlasNews; a missing extra reads as false,
     * so the video path runs.
     */
    Boolean isImageList = true;
    /**
     * Token response kept for uploadVideo, which reads its upload token and old key.
     */
    private QiniuToken mQiniu;
    /** Counted down when this intent's post has been submitted or given up. */
    private CountDownLatch done;

    public UploadNewsIntentService() {
        super("InitializeService");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        // One service instance can handle several intents in turn, so URLs left from the previous
        // post are dropped here; the latch is rebuilt because a CountDownLatch cannot be reset.
        upLoadImageUrl.clear();
        done = new CountDownLatch(1);
        isImageList = intent.getExtras().getBoolean("isImageList");
        news_id = intent.getExtras().getString("news_id");
        business_id = intent.getExtras().getString("business_id");
        // Only the extras for the chosen mode are read; fields of the other mode keep the previous
        // intent's values and stay unused.
        if(isImageList){
            content = intent.getExtras().getString("content");
            imageList = intent.getExtras().getStringArrayList("imageList");
            urlList = intent.getExtras().getStringArrayList("urlList");
        }else{
            videoFilePath = intent.getExtras().getString("videoFilePath");
        }

        // Offline, the intent ends at once after a toast, and the latch is never awaited.
        if (NetUtils.isNetworkAvailable(this)) {
            if(!isImageList){
                Map<String, String> params = new HashMap<>();
                params.put("folder", "news");
                HttpHelperYH.getParams(params);
                // Requests an upload token for the news folder; onSuccess casts the result to
                // QiniuToken, the class passed below.
                HttpHelper.getInstance(this).doGet(ApiReqCode.COMMON_GET_QINIU_TOKEN, Apis.COMMON_GET_QINIU_TOKEN,
                        params, new HttpCallbackListener() {
                            @Override
                            public void onSuccess(int requestCode, Object json, Object obj) {
                                // The keys are stored before uploadVideo runs, since it and the
                                // later submission read these fields.
                                mQiniu = (QiniuToken) (obj);
                                old_url = mQiniu.getVideo_old_key();
                                videoUrl = mQiniu.getVideo_key();
                                uploadVideo();
                            }
                            @Override
                            public void onError(int requestCode, Object json, String errorMsg) {
                                // Errors take the failure path, so they too show a toast and
                                // release the latch.
                                onFailure(requestCode, errorMsg);
                            }
                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                ToastUtil.showToast("视频上传出错，message：" + strMsg);
                                // Without this countdown the worker thread would stay blocked in
                                // await and no later intent would run.
                                done.countDown();
                            }
                        }, null, QiniuToken.class, false);
            }else{
                uploadImg(0);
            }
            // The upload goes on in callbacks; the next intent waits for this one's post, since
            // the fields serve one intent at a time.
            try {
                done.await();
            } catch (InterruptedException e) {
                // On interrupt the trace is printed and the method returns without waiting any
                // further.
                e.printStackTrace();
            }
        }else{
            //网络异常
            ToastUtil.showToast("网络异常，请重新上传评论");
        }
    }


    /**
     * 上传视频
     */
    private void uploadVideo() {
        // Sends the file at videoFilePath to Qiniu with the old key and token; success moves
        // straight to submission, and failure ends the job.
        QiniuUploadUitl.getInstance().uploadVideo(videoFilePath, mQiniu.getVideo_old_key(), mQiniu.getUptoken(), new QiniuUploadUitl.QiniuUploadUitlsListener() {
            @Override
            public void onSucess(String key) {
                uploadAtlasNews();
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogcatUtil.println("onError:" + errorCode + ",msg:" + msg);
                ToastUtil.showToast("视频上传出错，message：" + msg);
                done.countDown();
            }

            @Override
            public void onProgress(int percent) {
                Log.d("progress", percent + "");
            }
        });
    }
    /**
     * Uploads the image at indexs; its callback calls uploadImg with the next index until the last
     * image, then submits. With three images the calls go 0, then 1, then 2; at index 2, 2 is not
     * below size-1 = 2, so uploadAtlasNews runs.
     */
    private void uploadImg(int indexs){
        if (NetUtils.isNetworkAvailable(this)) {
            if(indexs>imageList.size()){
                return;
            }
            // An empty list skips uploading and submits only urlList.
            if(imageList.size()!=0){
                index = indexs;
                LogcatUtil.println("localImgUrl:" + localImgUrl);
                Map<String, String> params = new HashMap<>();

                params.put("_type", "news");

                HttpHelperYH.getParams(params);
                UploadUtil uploadUtil = UploadUtil.getInstance();
                uploadUtil.uploadFile(imageList.get(indexs), "upfile",Apis.COMMON_IMG_UPLOAD, params);
                uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener(){

                    @Override
                    public void initUpload(int fileSize)
                    {

                    }
                    @Override
                    public void onUploadProcess(int uploadSize)
                    {
                        Log.d("onUploadProcess",uploadSize+"");
                    }

                    @Override
                    public void onUploadDone(int responseCode, String message)
                    {
                        try {
                            Log.d("responseCode",responseCode+"");
                            Log.d("message",message+"");
                            JSONObject jsonObject = new JSONObject(message);
                            JSONObject datas = jsonObject.getJSONObject("datas");
                            img_url = datas.getString("imgUrl");
                            upLoadImageUrl.add(img_url);
                            Log.d("index",index+"");
                            // An index below size-1 means at least one image is still to be sent.
                            if(index<imageList.size()-1){
                                index = indexs+1;
                                uploadImg(index);
                            }else{
                                uploadAtlasNews();
                            }
                        } catch (JSONException e) {
                            if(index<imageList.size()-1){
                                index = indexs+1;
                                uploadImg(index);
                            }else{
                                uploadAtlasNews();
                            }
                            e.printStackTrace();
                        }
                    }
                });

            }else{
                uploadAtlasNews();
            }

        }else{
            // Going offline mid-chain leaves the remaining images unsent and releases the latch.
            ToastUtil.showToast("网络异常，请重新上传评论");
            done.countDown();
        }
    }
    /**
     * Submits the post once uploads end. In image mode urlList goes after the new URLs: uploaded
     * [a, b] and urlList [x] give [a, b, x].
     */
    private void uploadAtlasNews(){
        if (NetUtils.isNetworkAvailable(this)) {
            if(isImageList){
                try {
                    if(urlList!=null&&urlList.size()!=0){
                        upLoadImageUrl.addAll(urlList);
                    }
                    // The request runs on the io scheduler and its callbacks on the main thread,
                    // so the latch is counted down there while the worker thread waits.
                    HttpUploadAtlasNews.getInstance(MainApplication.getInstance()).onUpLoadAtlas(content,
                            news_id,business_id, upLoadImageUrl)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                                        @Override
                                        protected void _onError(int code, String msg, BaseResponse bean) {
                                            super._onError(code, msg, bean);
                                            // A failed submission releases the latch but posts no
                                            // refresh event.
                                            done.countDown();
                                        }

                                        @Override
                                        public void onComplete() {
                                            super.onComplete();
                                            RxBus.getInstance().post("refreshBusinessBackground", true);
                                            done.countDown();
                                            UploadNewsIntentService.this.stopSelf();
                                        }
                                        @Override
                                        protected void _onNext(BaseResponse bean) {
                                        }
                                    }
                            );
                }catch(Exception e){
                    // An exception thrown while building or subscribing to the request ends the
                    // job here.
                    e.printStackTrace();
                    done.countDown();
                }

            }else{
                try{
                    // Video mode submits videoUrl and old_url, both from the token response.
                    HttpUploadAtlasNews.getInstance(MainApplication.getInstance()).onUpLoadVideo(videoUrl,
                            news_id,business_id, old_url)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                                        @Override
                                        protected void _onError(int code, String msg, BaseResponse bean) {
                                            super._onError(code, msg, bean);
                                            done.countDown();
                                        }

                                        @Override
                                        public void onComplete() {
                                            super.onComplete();
                                            RxBus.getInstance().post("refreshBusinessBackground", true);
                                            done.countDown();
                                            UploadNewsIntentService.this.stopSelf();
                                        }
                                        @Override
                                        protected void _onNext(BaseResponse bean) {
                                        }
                                    }
                            );
                }catch(Exception e){
                    e.printStackTrace();
                    done.countDown();
                }

            }
        }else{
            ToastUtil.showToast("网络异常，请重新上传");
            // Offline at submission, the post is dropped after a toast.
            done.countDown();
        }
    }
}
