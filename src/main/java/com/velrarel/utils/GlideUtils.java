/*
 * Wraps Glide loading into an ImageView behind one shared instance. Each method starts a fresh
 * request from the given context with its own options: plain, with a placeholder shown while
 * loading and on failure, centre-cropped, cropped to a circle, or blurred. The round loader
 * without a placeholder argument delegates with the default head icon.
 */
package com.velrarel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.velrarel.zzonline.R;

import java.security.MessageDigest;

/**
 * 图片加载
 */
public class GlideUtils {
    private static final GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public void LoadContextBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void LoadContextBitmap(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public void LoadBitmapCenterCrop(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public void LoadContextRoundBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /** 头像：加载中或失败时显示默认头像 */
    public void LoadRoundBitmap(Context context, String url, ImageView imageView) {
        LoadRoundBitmap(context, url, imageView, R.mipmap.icon_head_default);
    }

    public void LoadRoundBitmap(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    /** 模糊效果：缩小后再放大 */
    public void LoadContextBlurBitmap(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).transform(new BitmapTransformation() {
            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                // Blurs by shrinking to a sixteenth of the target size and scaling back up with
                // filtering; for a 320 by 240 target the middle bitmap is 20 by 15, and max(1, …)
                // keeps a target under 16 pixels from asking for a zero size, which
                // createScaledBitmap rejects.
                Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / 16), Math.max(1, outHeight / 16), true);
                return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
            }

            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                // Gives this transformation its own disk-cache key so blurred results are not
                // mixed with other cached variants of the same URL.
                messageDigest.update("blur".getBytes());
            }
        }).into(imageView);
    }
}
