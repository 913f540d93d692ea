package com.syvero.face.configs;

import com.syvero.toon.common.utils.AppContextUtils;

import java.io.File;

/**
 * 表情配置
 */
public class FaceConfig {

    /**
     * 表情包解压目录
     */
    public static String EMOJI_ZIP_PATH = AppContextUtils.getAppContext().getFilesDir() + File.separator + "emoji";
}
