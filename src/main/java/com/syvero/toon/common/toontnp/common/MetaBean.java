package com.syvero.toon.common.toontnp.common;

/**
 * 服务端应答的 meta：code 0 表示成功
 */
public class MetaBean {

    private int code;
    private String message;

    public MetaBean() {
    }

    public MetaBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
