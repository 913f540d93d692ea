/*
 * Unchecked exception that carries a public errorCode and an optional message. The constructor is
 * private, so instances come only from the two create factories, and the shorter one leaves the
 * message null.
 */
package com.syvero.toon.common.exception;

/**
 * 请求失败：errorCode 为错误码（create 的 errorType 为出错环节：-1 请求本身，1 服务端返回码非 0）
 */
public class RxError extends RuntimeException {

    public int errorCode;

    private RxError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public static RxError create(int errorType, int errorCode) {
        return new RxError(errorCode, null);
    }

    public static RxError create(int errorType, int errorCode, String message) {
        return new RxError(errorCode, message);
    }
}
