/*
 * Implements the image-loading contract with Glide, loading each URI into the given view and
 * showing a color placeholder until the image is ready.
 */
package com.velrarel.mediapicker.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velrarel.zzonline.R;

public class MediaImageLoaderImpl implements MediaImageLoader {

    public MediaImageLoaderImpl(Context context){


    }

    /**
     * Lint would flag the unused result of the Glide request chain, so that check is silenced
     * here.
     */
    @SuppressLint("CheckResult")
    @Override
    public void displayImage(Uri uri, ImageView imageView) {

        // The constructor keeps no context, so the view's own context drives each request.
        Glide.with(imageView.getContext())
                .load(uri).placeholder(R.color.picker_imageloading)
                .into(imageView);
    }
}
