/*
 * Holds one desktop resource: an id by which DesktopResService replaces entries, a type that
 * groups them, a local path, begin and end times, and a flag marking the one in use. It is
 * Serializable, and DesktopResService stores lists of it in the preferences store.
 */
package com.syvero.user.common.tnp;

import java.io.Serializable;

/**
 * 桌面资源（皮肤包、底部 tab 资源包）：类型、本地解压路径、生效时间段、是否当前使用
 */
public class DesktopResBean implements Serializable {

    /**
     * Compared with TextUtils.equals, so two null ids count as the same.
     */
    private String resId;
    private String resType;
    private String localPath;
    private long beginTime;
    private long endTime;
    private boolean current;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
