/*
 * Wraps one picked photo's uri, stored as its string form so the object stays serializable, and
 * parsed back into a Uri on every read.
 */
package com.velrarel.mediapicker;

import android.net.Uri;

import java.io.Serializable;

/**
 * One picked photo, by its content uri.
 */
public class MediaItem implements Serializable {
    private final String uriOrigin;

    public MediaItem(Uri uriOrigin) {
        this.uriOrigin = uriOrigin.toString();
    }

    public Uri getUriOrigin() {
        return Uri.parse(uriOrigin);
    }
}
