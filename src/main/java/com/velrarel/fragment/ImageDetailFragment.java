/*
 * Shows one image in a zoomable view for a page of the image viewer. newInstance stores the
 * address in the fragment's arguments. onCreateView builds a SubsamplingScaleImageView, has Glide
 * download the image to a local file, and gives that file to the view once it is ready.
 */
package com.velrarel.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * One page of the image viewer: the image at the url (a web address or a local path), zoomable.
 */
public class ImageDetailFragment extends Fragment {
    private static final String ARG_URL = "url";

    /**
     * Keeping the url in the arguments lets the framework recreate the fragment with it.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(inflater.getContext());
        // The fragment must be created through newInstance, otherwise there are no arguments to
        // read.
        String url = getArguments().getString(ARG_URL);
        imageView.setTag(url);
        // downloadOnly yields a file rather than a decoded bitmap, so the subsampling view decodes
        // the image itself. Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return imageView;
    }
}
