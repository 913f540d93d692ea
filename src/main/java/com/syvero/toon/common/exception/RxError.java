package com.syvero.toon.common.exception;

/**
 * 请求失败：errorType 为出错环节（-1 请求本身，1 服务端返回码非 0），errorCode 为错误码
 */
public class RxError extends RuntimeException {

    public int errorType;
    public int errorCode;

    private RxError(int errorType, int errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public static RxError create(int errorType, int errorCode) {
        return new RxError(errorType, errorCode, null);
    }

    public static RxError create(int errorType, int errorCode, String message) {
        return new RxError(errorType, errorCode, message);
    }
}
