package com.syvero.toon.message.chat.utils;

import android.content.Context;

import com.syvero.toon.common.utils.AppContextUtils;

/**
 * 聊天输入面板扩展功能的本地配置（单聊、群聊各一份）
 */
public class MessageInputExtensibleUtils {

    private static final String SP_NAME = "message_input_extensible";

    /**
     * @param isSingleChat true 单聊，false 群聊
     */
    public static void putExtensibleMessageInputDataListFromSp(boolean isSingleChat, String json) {
        AppContextUtils.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(isSingleChat ? "single_chat" : "group_chat", json).apply();
    }
}
