/*
 * Stand-in for the IM SDK's MessageDocker (com.toon.im.service), which no package registry
 * serves. There is no IM connection here: it keeps the registered listeners and hands them
 * each message given to deliverMessage (the start and the tests use that).
 */
package com.toon.im.service;

import com.toon.tnim.message.CTNMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDocker {

    private static final MessageDocker sInstance = new MessageDocker();

    private final List<OnChatMsgReceiveListener> mListeners = new ArrayList<>();

    public static MessageDocker getInstance() {
        return sInstance;
    }

    public synchronized void registerMessageReceiveListener(OnChatMsgReceiveListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unregisterMessageReceiveListener(OnChatMsgReceiveListener listener) {
        mListeners.remove(listener);
    }

    /** Hands a received message to every registered listener. */
    public void deliverMessage(CTNMessage msg) {
        List<OnChatMsgReceiveListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (OnChatMsgReceiveListener listener : listeners) {
            listener.onMessageArrived(msg);
        }
    }
}
