/*
 * Returns value unchanged for any key, so "DX5" with 14f gives 14f.
 */
package com.syvero.toon.business.xmlparse;

/**
 * 按字号档位（如 "DX5"）换算尺寸。应用只有标准字号，各档比例都是 1
 */
public class FontConvertUtil {

    public static float getRealFloatValue(String key, float value) {
        return value;
    }
}
