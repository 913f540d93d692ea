/*
 * Declares the model call that loads all service groups for a group type as an Observable.
 */
package com.syvero.toon.business.homepageround.contract;

import com.syvero.toon.business.homepageround.bean.MoreServiceResponse;

import rx.Observable;

/**
 * 全部服务
 */
public interface CustomAllServeContract {

    interface Model {
        Observable<MoreServiceResponse> getMoreServiceData(int grouptype);
    }
}
