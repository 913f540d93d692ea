package com.syvero.toon.common.utils;

/**
 * 应用的常量信息
 */
public class ToonMetaData {

    /** 应用类型（上报日志与请求参数 toonType 用） */
    public static final int TOON_APP_TYPE = 1;
}
