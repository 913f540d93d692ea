/*
 * Callback that ToonLocationUtil invokes on the main thread for each fix or failure.
 */
package com.syvero.map.location.interfaces;

import com.syvero.map.location.beans.GpsBean;

public interface LocationChangeListener {
    /**
     * @param bean      定位结果，失败时为 null
     * @param errorCode 0 表示成功
     */
    void mapLocation(GpsBean bean, int errorCode);
}
