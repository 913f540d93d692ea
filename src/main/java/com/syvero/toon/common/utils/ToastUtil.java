package com.syvero.toon.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示框
 */
public class ToastUtil {

    public static void showTextViewPrompt(String message) {
        show(AppContextUtils.getAppContext(), message, Toast.LENGTH_LONG);
    }

    public static void showTextViewPromptShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showImageViewPromptShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, String message, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }
}
