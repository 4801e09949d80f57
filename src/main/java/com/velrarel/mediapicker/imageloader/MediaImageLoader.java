/*
 * Contract for showing the image at a URI inside an ImageView.
 */
package com.velrarel.mediapicker.imageloader;

import android.net.Uri;
import android.widget.ImageView;

public interface MediaImageLoader {

    void displayImage(Uri uri, ImageView imageView);

}
