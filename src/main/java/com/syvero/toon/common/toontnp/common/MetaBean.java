/*
 * Read-only response metadata. No constructor or setter here assigns code or message.
 */
package com.syvero.toon.common.toontnp.common;

/**
 * 服务端应答的 meta：code 0 表示成功
 */
public class MetaBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
