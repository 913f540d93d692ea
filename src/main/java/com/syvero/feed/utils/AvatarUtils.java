/*
 * Displays an avatar URL in an ImageView through the image loader. Type "1" falls back to the
 * person image and any other value, including null, to the organisation image, both for an empty
 * URL and for a failed load.
 */
package com.syvero.feed.utils;

import android.content.Context;
import android.widget.ImageView;

import com.syvero.toon.R;
import com.syvero.toon.core.utils.toonimageloader.ToonDisplayImageConfig;
import com.syvero.toon.core.utils.toonimageloader.ToonImageLoader;

/**
 * 名片头像：个人名片（类型 "1"）与员工、组织名片各有默认头像
 */
public class AvatarUtils {

    public static void showAvatar(Context context, String cardType, String url, ImageView target) {
        int def = "1".equals(cardType) ? R.drawable.default_avatar_person : R.drawable.default_avatar_org;
        ToonDisplayImageConfig config = new ToonDisplayImageConfig.Builder()
                .showImageForEmptyUri(def)
                .showImageOnFail(def)
                .build();
        ToonImageLoader.getInstance().displayImage(url, target, config);
    }
}
