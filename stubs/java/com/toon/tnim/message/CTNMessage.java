/*
 * Stand-in for the IM SDK's message (com.toon.tnim.message.CTNMessage), which no package
 * registry serves: one chat message as the IM stand-in delivers it.
 */
package com.toon.tnim.message;

public class CTNMessage {

    private final String mFrom;
    private final String mTo;
    private final String mContent;

    public CTNMessage(String from, String to, String content) {
        mFrom = from;
        mTo = to;
        mContent = content;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getContent() {
        return mContent;
    }
}
