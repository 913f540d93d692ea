/*
 * Callback to add an app, with the name of the group it came from, and to remove an app at a list
 * position.
 */
package com.syvero.toon.business.homepageround.listener;

import com.syvero.toon.common.dao.entity.FirstPageInfo;

/**
 * 添加/删除我的服务
 */
public interface AddDataInterface {

    void addData(FirstPageInfo data, String classifyName);

    void delData(FirstPageInfo fpi, int position);
}
