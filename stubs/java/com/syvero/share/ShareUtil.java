/*
 * Stand-in for the social share SDKs (WeChat, WeChat Moments, Weibo): hands the share content on
 * to a plain ACTION_SEND intent, through the system chooser.
 */
package com.syvero.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.syvero.relationship.bean.ShareBean;

import java.util.Map;

public class ShareUtil {

    public static void share(Context context, ShareBean bean) {
        Map<String, Object> map = bean.getList().get(0);
        String title = (String) map.get("shareContentTitle");
        String text = (String) map.get("shareContentDescribe");
        String url = (String) map.get("shareContentUrl");
        if (!TextUtils.isEmpty(url)) {
            text = text + "\n" + url;
        }
        // the image is a drawable id of this app
        Resources res = context.getResources();
        int id = Integer.parseInt((String) map.get("shareContentImageUrl"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("shareChannel", (String) map.get("shareChannel"));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + res.getResourcePackageName(id) + "/"
                + res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id)));
        context.startActivity(Intent.createChooser(intent, title));
    }
}
