/*
 * Maps error codes to user-facing text through a static SparseArray filled once at class load;
 * getMessage returns a new ErrorInfo on each call.
 */
package com.syvero.network.utils.errorcode;

import android.util.SparseArray;

/**
 * 错误码 -> 给用户看的提示。负数是客户端的错误（网络、数据），正数是服务端 meta.code。
 */
public class ErrorCodeUtil {

    /** 数据异常：没有 meta 或返回体不是约定的格式 */
    public static final int ERROR_DATA = -1;
    /** 网络异常：连不上、超时、HTTP 错误，或该域名没有路由 */
    public static final int ERROR_NET = -100;

    private static final String DEFAULT_MESSAGE = "请求失败，请稍后重试";
    private static final SparseArray<String> sMessages = new SparseArray<>();

    static {
        sMessages.put(ERROR_DATA, "数据异常，请稍后重试");
        sMessages.put(ERROR_NET, "网络不给力，请检查网络设置");
        sMessages.put(1001, "用户不存在");
        sMessages.put(1002, "名片不存在");
        sMessages.put(1003, "应用不存在");
        sMessages.put(1004, "请求参数错误");
        sMessages.put(1005, "服务暂不可用");
    }

    public static ErrorInfo getMessage(int errorCode) {
        String message = sMessages.get(errorCode);
        // Codes without an entry, such as 0 or a new server code like 1006, get DEFAULT_MESSAGE
        // instead of null.
        return new ErrorInfo(message == null ? DEFAULT_MESSAGE : message);
    }

    /**
     * Carries only the text to show.
     */
    public static class ErrorInfo {
        public final String userMessage;

        public ErrorInfo(String userMessage) {
            this.userMessage = userMessage;
        }
    }
}
