/*
 * Builds a built-in default resource bean for any resource type and flags it current.
 */
package com.syvero.user.skin.model;

import com.syvero.user.common.tnp.DesktopResBean;

/**
 * 皮肤
 */
public class SkinModel {

    /**
     * 内置的默认资源：没有资源包文件，一直有效
     */
    public DesktopResBean getDefaultResBean(String resType) {
        DesktopResBean bean = new DesktopResBean();
        bean.setResId("default_" + resType);
        bean.setResType(resType);
        bean.setLocalPath("");
        // With beginTime left at 0, the span runs from 0 to the largest long.
        bean.setEndTime(Long.MAX_VALUE);
        bean.setCurrent(true);
        return bean;
    }
}
