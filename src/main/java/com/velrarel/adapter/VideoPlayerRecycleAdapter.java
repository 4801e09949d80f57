/*
 * Binds a list of video records to RecyclerView rows, each holding a CustomVideoPlayer from
 * GSYVideoPlayer, and keeps track of the one row that is playing so the hosting activity can drive
 * fullscreen and rotation. onBindViewHolder fills the text and cover, routes a tap on the source
 * label to one of three detail activities by service type, passes a tap on the share button to the
 * listener, and installs a playback callback that sets curPlayer, itemPlayer, isPlay and isFull.
 * One OrientationUtils is shared by all rows: each new ViewHolder replaces it, onPrepared rebinds
 * it to the row that started and enables it, and completion or onDestroy releases it. The activity
 * is meant to forward onConfigurationChanged, onBackPressed and onDestroy here. When a player
 * returns to its normal state, its position is stored in videoProgressMap under the row's play
 * tag.
 */
package com.velrarel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velrarel.MainApplication;
import com.velrarel.activity.BusinessBuildActivity;
import com.velrarel.activity.BusinessDesignActivity;
import com.velrarel.activity.BusinessDetailFlutterActivity;
import com.velrarel.httpUtils.RxSubscriber;
import com.velrarel.httpinstance.HttpVideoList;
import com.velrarel.response.BaseResponse;
import com.velrarel.response.VideoListResponse;
import com.velrarel.view.CustomVideoPlayer;
import com.velrarel.zzonline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerRecycleAdapter extends RecyclerView.Adapter<VideoPlayerRecycleAdapter.ViewHolder> {

    /**
     * Prefix joined with the adapter position to form each row's play tag, so position 3 gets
     * "video3"; the same string is the key in videoProgressMap.
     */
    public static final String TAG = "video";

    private ImmersionBar immersionBar;

    /**
     * True from a row's onPrepared until its onAutoComplete; onConfigurationChanged and onDestroy
     * act only while it is set.
     */
    protected boolean isPlay;
    /**
     * Set on entering fullscreen, cleared on quitting fullscreen and on completion.
     */
    protected boolean isFull;
    private Activity context;
    private List<VideoListResponse> videoListResponseList;
    private OrientationUtils orientationUtils;
    private ShareClickListener shareClickListener;
    /**
     * Last position per play tag, written by each holder's state callback and handed out by
     * getVideoProgressMap.
     */
    private Map<String, Integer> videoProgressMap = new HashMap<>();

    /**
     * The player passed as the second callback argument in onPrepared, which may be the fullscreen
     * window rather than the row view; onDestroy releases its current player.
     */
    private StandardGSYVideoPlayer curPlayer;
    /**
     * The row's own player for the playing item; onConfigurationChanged forwards to it. Both
     * fields are cleared on completion.
     */
    private StandardGSYVideoPlayer itemPlayer;

    public VideoPlayerRecycleAdapter(Activity context, ShareClickListener shareClickListener) {
        this.context = context;
        this.shareClickListener = shareClickListener;
    }

    /**
     * The list is kept as passed and read again at every bind, share tap and source tap.
     */
    public VideoPlayerRecycleAdapter(Activity context, List<VideoListResponse> videoListResponseList, ShareClickListener shareClickListener) {
        this.videoListResponseList = videoListResponseList;
        this.context = context;
        this.shareClickListener = shareClickListener;
    }

    @Override
    public VideoPlayerRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_recycle_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoPlayerRecycleAdapter.ViewHolder holder, int position) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The logo goes into the holder's own ImageView built in the ViewHolder; the next step
        // detaches that view from any parent, so after binding it has none.
        Glide.with(context).load(videoListResponseList.get(position).getLogo_url()).into(holder.imageView);

        if (holder.imageView.getParent() != null) {
            ViewGroup parent = (ViewGroup) holder.imageView.getParent();
            parent.removeView(holder.imageView);
        }
        holder.videoRecycleBottomSource.setText(videoListResponseList.get(position).getBusiness_name());
        // The listener reads the list with the position captured at bind time.
        holder.videoRecycleBottomSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A business_id of 0 or a missing service-type object makes the tap do nothing.
                if (videoListResponseList.get(position).getBusiness_id() == 0) {
                    return;
                }
                if (videoListResponseList.get(position).getBusiness_service_type() == null) {
                    return;
                }
                // Service type 3 opens BusinessDetailFlutterActivity, 2 the build page, 1 the
                // design page; any other value is ignored. The extra is the id as a string, so 42
                // becomes "42".
                if (videoListResponseList.get(position).getBusiness_service_type().getService_type() == 3
                ) {
                    Intent intentStyle = new Intent(context, BusinessDetailFlutterActivity.class);
                    intentStyle.putExtra("business_id", videoListResponseList.get(position).getBusiness_service_type().getBusiness_id() + "");
                    context.startActivity(intentStyle);

                } else if (videoListResponseList.get(position).getBusiness_service_type().getService_type() == 2
                ) {//建造
                    Intent intentBuild = new Intent(context, BusinessBuildActivity.class);
                    intentBuild.putExtra("business_id", videoListResponseList.get(position).getBusiness_service_type().getBusiness_id() + "");
                    context.startActivity(intentBuild);
                } else if (videoListResponseList.get(position).getBusiness_service_type().getService_type() == 1) {
                    //设计
                    Intent intentSdessin = new Intent(context, BusinessDesignActivity.class);
                    intentSdessin.putExtra("business_id", videoListResponseList.get(position).getBusiness_service_type().getBusiness_id() + "");
                    context.startActivity(intentSdessin);
                }
            }
        });
        holder.videoRecycleTitle.setText(videoListResponseList.get(position).getTitle());
        holder.videoRecycleBottomTime.setText(videoListResponseList.get(position).getAddtime_str());
        // View count followed by a fixed suffix, so 120 views shows "120" and then the suffix.
        holder.videoRecycleBottomTimes.setText(videoListResponseList.get(position).getViews() + "播放");
        holder.videoRecycleBottomShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's id, not its adapter position.
                shareClickListener.onShareClickListener(videoListResponseList.get(position).getId());
            }
        });

        holder.videoRecyclePlayer.loadCoverImage(videoListResponseList.get(position).getLogo_url(), R.mipmap.bg_default_img);
        // Only the first attachment's full URL is used; a row with no attachments gets a cover but
        // no URL. setUpLazy defers the real setup until play starts, with caching turned on.
        if (videoListResponseList.get(position).getNews_attr().size() > 0) {
            holder.videoRecyclePlayer.setUpLazy(videoListResponseList.get(position).getNews_attr().get(0).getVideo_old_url_full(), true, null, null, videoListResponseList.get(position).getTitle());
        }

        holder.videoRecyclePlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                Debuger.printfLog("onPrepared");
                // Local copy taken before the checks below and passed to initOrientationUtils; it
                // shadows the field of the same name.
                boolean isFull = holder.videoRecyclePlayer.getCurrentPlayer().isIfCurrentIsFullscreen();

                // Small-screen playback is unmuted; in fullscreen the row player becomes the
                // manager's last listener so control returns to the row when fullscreen closes.
                if (!holder.videoRecyclePlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setNeedMute(false);
                }
                if (holder.videoRecyclePlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
                    GSYVideoManager.instance().setLastListener(holder.videoRecyclePlayer);
                }
                // The second callback argument is the player that fired; it is cast to
                // StandardGSYVideoPlayer.
                curPlayer = (StandardGSYVideoPlayer) objects[1];
                itemPlayer = holder.videoRecyclePlayer;


                isPlay = true;

                // getListNeedAutoLand returns true here, so every prepare rebinds the shared
                // OrientationUtils to this row and then enables it.
                if (getListNeedAutoLand()) {
                    initOrientationUtils(holder.videoRecyclePlayer, isFull);
                    VideoPlayerRecycleAdapter.this.onPrepared();
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Clearing these stops onDestroy and onConfigurationChanged acting on a finished
                // player; the adapter's onAutoComplete then drops the orientation helper.
                curPlayer = null;
                itemPlayer = null;
                isPlay = false;
                isFull = false;

                if (getListNeedAutoLand()) {
                    VideoPlayerRecycleAdapter.this.onAutoComplete();
                }
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                GSYVideoManager.instance().setNeedMute(false);
                isFull = true;

                // Row titles are hidden, so the fullscreen player gets its title from the first
                // callback argument.
                holder.videoRecyclePlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                isFull = false;
                GSYVideoManager.instance().setNeedMute(false);
                // backToProtVideo puts the screen back in portrait after fullscreen closes.
                if (getListNeedAutoLand()) {
                    VideoPlayerRecycleAdapter.this.onQuitFullscreen();
                }
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {
                super.onClickStartIcon(url, objects);
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // Each time preparation starts, this item's id is reported to the server; the
                // request runs on the io scheduler, the reply comes back on the main thread, and
                // success is ignored.
                HttpVideoList.getInstance(MainApplication.getInstance()).onPostVideoPlay(videoListResponseList.get(position).getId() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RxSubscriber<BaseResponse>(MainApplication.getInstance()) {
                            @Override
                            protected void _onNext(BaseResponse response) {

                            }

                            @Override
                            protected void _onError(int code, String message, BaseResponse baseResponse) {
                                super._onError(code, message, baseResponse);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
            }
        });

        // Title and back button are hidden in the small row view.
        holder.videoRecyclePlayer.getTitleTextView().setVisibility(View.GONE);
        holder.videoRecyclePlayer.getBackButton().setVisibility(View.GONE);

        holder.videoRecyclePlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fullscreen goes through resolveFullBtn so the orientation helper can rotate
                // first.
                VideoPlayerRecycleAdapter.this.resolveFullBtn(holder.videoRecyclePlayer);
            }
        });

        // Both flags are false while getListNeedAutoLand returns true, so the player neither
        // rotates nor locks landscape itself and OrientationUtils handles rotation.
        holder.videoRecyclePlayer.setRotateViewAuto(!getListNeedAutoLand());
        holder.videoRecyclePlayer.setLockLand(!getListNeedAutoLand());

        // One tag per position lets the video manager tell rows apart and keys videoProgressMap.
        holder.videoRecyclePlayer.setPlayTag(TAG + position);
        //设置全屏动画
        holder.videoRecyclePlayer.setShowFullAnimation(true);
        holder.videoRecyclePlayer.setReleaseWhenLossAudio(false);
        //        小屏时是否触摸滑动
        //非全屏不能滑动
        holder.videoRecyclePlayer.setIsTouchWiget(false);
        holder.videoRecyclePlayer.setNeedLockFull(true);
        // Stored with the tag so the player can tell which row it belongs to.
        holder.videoRecyclePlayer.setPlayPosition(position);
        // Row 0 starts playing each time it is bound, including when it is bound again after
        // scrolling back.
        if (position == 0) {
            holder.videoRecyclePlayer.startPlayLogic();
        }
    }

    @Override
    public int getItemCount() {
        return videoListResponseList.size();
    }

    /**
     * Always true here; being public and non-final, a subclass can override it to give rotation
     * back to each player.
     */
    public boolean getListNeedAutoLand() {
        return true;
    }

    /**
     * With a helper present, resolveByClick rotates to landscape first; the player then opens its
     * fullscreen window without an action bar and with the status bar hidden.
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        if (orientationUtils != null) {
            resolveFull();
        }
        standardGSYVideoPlayer.startWindowFullscreen(context, false, true);
    }

    private void resolveFull() {
        if (getListNeedAutoLand()) {
            if (orientationUtils != null) {
                orientationUtils.resolveByClick();
            }
        }
    }

    /**
     * The old helper's listener is released before replacement so it stops reacting to the sensor.
     * The new one starts disabled until onPrepared turns it on, and its landscape state is 1 when
     * fullscreen, otherwise 0.
     */
    private void initOrientationUtils(StandardGSYVideoPlayer player, boolean isFull) {
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(context, player);
        //初始orientationUtils是否可用
        orientationUtils.setEnable(false);
        //设置状态
        orientationUtils.setIsLand(isFull ? 1 : 0);

    }

    private void onQuitFullscreen() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * Runs after a row finishes; with the helper dropped, resolveFullBtn skips rotation until
     * another row prepares.
     */
    public void onAutoComplete() {
        if (orientationUtils != null) {
            orientationUtils.setEnable(false);
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
        isPlay = false;
    }

    /**
     * Does nothing if the helper was released after completion or in onDestroy.
     */
    public void onPrepared() {
        if (orientationUtils == null) {
            return;
        }
        //在初始化完成时候，打开旋转
        orientationUtils.setEnable(true);
    }

    /**
     * 配置
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, ImmersionBar immersionBar) {
        // Forwards only while a row plays and a helper exists; the flags ask the player to keep
        // the action bar and hide the status bar.
        if (isPlay && itemPlayer != null && orientationUtils != null) {
            itemPlayer.onConfigurationChanged(activity, newConfig, orientationUtils, false, true);
        }
    }

    /**
     * 获取旋转的工具类
     */
    public OrientationUtils getOrientationUtils() {
        return orientationUtils;
    }

    /**
     * Returns to portrait when a helper exists; it does not close fullscreen by itself.
     */
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
    }

    /**
     * 清除
     */
    public void onDestroy() {
        // getCurrentPlayer releases the fullscreen window if one is open, otherwise the row
        // player; the helper is released after.
        if (isPlay && curPlayer != null) {
            curPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
            orientationUtils = null;
        }
    }

    public Map<String, Integer> getVideoProgressMap() {
        // Returns the live map, so callers see later writes and can change it.
        return videoProgressMap;
    }

    /**
     * Called with the item id when a row's share button is tapped.
     */
    public interface ShareClickListener {
        void onShareClickListener(int itemId);
    }

    /**
     * Non-static so it can reach the adapter's context, orientationUtils and videoProgressMap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView videoRecycleTitle;
        private CustomVideoPlayer videoRecyclePlayer;
        private TextView videoRecycleBottomSource;
        private TextView videoRecycleBottomTime;
        private TextView videoRecycleBottomTimes;
        private TextView videoRecycleBottomShare;
        private GSYVideoOptionBuilder gsyVideoOptionBuilder;
        /**
         * One per holder, built with the adapter's activity.
         */
        private ImageView imageView = new ImageView(context);

        public ViewHolder(View itemView) {
            super(itemView);
            videoRecycleTitle = itemView.findViewById(R.id.video_recycle_title);
            videoRecyclePlayer = itemView.findViewById(R.id.video_recycle_player);
            videoRecycleBottomSource = itemView.findViewById(R.id.video_recycle_bottom_source);
            videoRecycleBottomTime = itemView.findViewById(R.id.video_recycle_bottom_time);
            videoRecycleBottomTimes = itemView.findViewById(R.id.video_recycle_bottom_times);
            videoRecycleBottomShare = itemView.findViewById(R.id.video_recycle_bottom_share);
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            // Each new holder replaces the shared helper with one bound to its own player, so
            // after several holders exist it points at the newest until a row prepares and
            // onPrepared rebinds it.
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
            orientationUtils = new OrientationUtils(context, videoRecyclePlayer);
            videoRecyclePlayer.setStateCallBack(new CustomVideoPlayer.VideoStateCallBack() {
                @Override
                public void videoStateListener(int playerState) {
                    // On CURRENT_STATE_NORMAL the current position is stored under this row's
                    // play tag, overwriting any earlier value.
                    if (playerState == CustomVideoPlayer.CURRENT_STATE_NORMAL) {
                        if (videoProgressMap != null) {
                            videoProgressMap.put(videoRecyclePlayer.getPlayTag(), videoRecyclePlayer.getCurrentPositionWhenPlaying());
                        }
                    }
                }
            });

        }
    }
}
