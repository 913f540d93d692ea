package com.syvero.toon.core.utils.toonimageloader;

/**
 * How ToonImageLoader shows an image: the placeholders for an empty URL and on failure. Nothing is
 * fetched, so the loading image and the cache and Exif flags change nothing.
 */
public class ToonDisplayImageConfig {

    private int mImageForEmptyUri;
    private int mImageOnFail;

    public int getImageForEmptyUri() {
        return mImageForEmptyUri;
    }

    public int getImageOnFail() {
        return mImageOnFail;
    }

    public static class Builder {

        private ToonDisplayImageConfig mConfig = new ToonDisplayImageConfig();

        public Builder showImageForEmptyUri(int resId) {
            mConfig.mImageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            return this;
        }

        public Builder showImageOnFail(int resId) {
            mConfig.mImageOnFail = resId;
            return this;
        }

        public Builder cacheInMemory(boolean cache) {
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        public Builder considerExifParams(boolean consider) {
            return this;
        }

        public ToonDisplayImageConfig build() {
            return mConfig;
        }
    }
}
