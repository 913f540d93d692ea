/*
 * Stand-in for the IM SDK's message (com.toon.tnim.message.CTNMessage), which no package
 * registry serves: one chat message as the IM stand-in delivers it (only its content is read).
 */
package com.toon.tnim.message;

public class CTNMessage {

    private final String mContent;

    public CTNMessage(String from, String to, String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
