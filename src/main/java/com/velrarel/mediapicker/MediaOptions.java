package com.velrarel.mediapicker;

import java.io.Serializable;

/**
 * What the picker offers: photos, one or up to selectMultiPhotoSize of them.
 */
public class MediaOptions implements Serializable {
    private boolean canSelectMultiPhoto;
    private int selectMultiPhotoSize = 1;

    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    public int getSelectMultiPhotoSize() {
        return selectMultiPhotoSize;
    }

    public static class Builder {
        private final MediaOptions options = new MediaOptions();

        /** Photos are the only media this picker offers. */
        public Builder selectPhoto() {
            return this;
        }

        public Builder canSelectMultiPhoto(boolean canSelectMulti) {
            options.canSelectMultiPhoto = canSelectMulti;
            return this;
        }

        public Builder setSelectMultiPhotoSize(int size) {
            options.selectMultiPhotoSize = size;
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
