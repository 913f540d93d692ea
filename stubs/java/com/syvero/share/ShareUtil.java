/* Stand-in for the social share SDKs: a plain ACTION_SEND intent. */
package com.syvero.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.relationship.bean.ShareBean;

import java.util.Map;

/**
 * Stand-in for the social share SDKs (WeChat, WeChat Moments, Weibo): hands the share content on
 * to a plain ACTION_SEND intent, through the system chooser.
 */
public class ShareUtil {

    public static void share(Context context, ShareBean bean) {
        Map<String, Object> map = bean.getList().get(0);
        String title = (String) map.get("shareContentTitle");
        String text = (String) map.get("shareContentDescribe");
        String url = (String) map.get("shareContentUrl");
        if (!TextUtils.isEmpty(url)) {
            text = text + "\n" + url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("shareChannel", (String) map.get("shareChannel"));
        Uri image = imageUri(context, (String) map.get("shareContentImageUrl"));
        if (image != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image);
        }
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * A number is a drawable id of this app; anything else is the image's address.
     */
    private static Uri imageUri(Context context, String image) {
        if (TextUtils.isEmpty(image)) {
            return null;
        }
        if (!TextUtils.isDigitsOnly(image)) {
            return Uri.parse(image);
        }
        Resources res = context.getResources();
        int id = Integer.parseInt(image);
        return Uri.parse("android.resource://" + res.getResourcePackageName(id) + "/"
                + res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
    }
}
