package com.syvero.toon.core.utils.toonimageloader;

import android.text.TextUtils;
import android.widget.ImageView;

/**
 * Shows images in views. Network images are not fetched: an empty URL shows the config's
 * empty-URL image, any other URL its failure image.
 */
public class ToonImageLoader {

    private static ToonImageLoader sInstance;

    public static synchronized ToonImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ToonImageLoader();
        }
        return sInstance;
    }

    public void displayImage(String uri, ImageView imageView, ToonDisplayImageConfig config) {
        imageView.setImageResource(TextUtils.isEmpty(uri) ? config.getImageForEmptyUri() : config.getImageOnFail());
    }
}
