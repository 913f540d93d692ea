/*
 * Stand-in for the IM SDK's message listener (com.toon.im.service), which no package registry
 * serves. Written from its callers in this project.
 */
package com.toon.im.service;

import com.toon.tnim.message.CTNMessage;

public interface OnChatMsgReceiveListener {

    void onMessageArrived(CTNMessage msg);

    void onOperateMsgResp(String sessionId, String msgId, int status, boolean success);

    void onOfflineMessage(String sessionId, long from, long count);
}
