package com.syvero.toon.configs;

/**
 * 公共配置
 */
public class CommonConfig {

    /**
     * 主题状态，换肤后更新为新的时间戳
     */
    public static String THEME_STATUS = "";
}
