/*
 * Supplies drawables for image tags in HTML text, downloading each image on its own background
 * thread. getDrawable returns a placeholder at once. When the bitmap arrives it is posted to the
 * UI thread and swapped into the placeholder, and the TextView's text is set again so the layout
 * uses the new size.
 */
package com.velrarel.html;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

/**
 * 从网络取 HTML 中的图片：先给一个灰色占位，图片到达后换上并重排文字
 */
public class HtmlHttpImageGetter implements Html.ImageGetter {
    private final TextView container;
    /**
     * Relative image sources are resolved against this address; when it is null, sources are used
     * as given.
     */
    private final String baseUrl;
    /**
     * When true, images are scaled to the full content width; otherwise they are only shrunk to
     * fit.
     */
    private final boolean matchParentWidth;

    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {
        this.container = textView;
        this.baseUrl = baseUrl;
        this.matchParentWidth = matchParentWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        final UrlDrawable drawable = new UrlDrawable();
        // 1x1 bounds until the image loads, so the placeholder takes almost no space.
        drawable.setBounds(0, 0, 1, 1);
        new Thread(() -> {
            try (InputStream in = (baseUrl == null ? new URL(source) : new URL(new URL(baseUrl), source)).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Data that cannot be decoded leaves the placeholder in place.
                if (bitmap == null) return;
                container.post(() -> {
                    drawable.set(new BitmapDrawable(container.getResources(), bitmap));
                    // Setting the same text again makes the TextView lay out with the drawable's
                    // new bounds.
                    container.setText(container.getText());
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return drawable;
    }

    /** 随图片到达而换内容的 Drawable */
    private class UrlDrawable extends BitmapDrawable {
        private Drawable drawable = new ColorDrawable(0xffeeeeee);

        void set(Drawable image) {
            int width = image.getIntrinsicWidth(), height = image.getIntrinsicHeight();
            int available = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
            // With 600 px available, a 1200x800 image becomes 600x400, and with matchParentWidth a
            // 300x200 image also becomes 600x400. Math.max guards against zero width. If the view
            // has no width yet, the image keeps its natural size.
            if (available > 0 && (matchParentWidth || width > available)) {
                height = height * available / Math.max(1, width);
                width = available;
            }
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            drawable = image;
        }

        @Override
        public void draw(Canvas canvas) {
            drawable.draw(canvas);
        }
    }
}
