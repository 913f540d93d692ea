/*
 * Presenter contract with one hook for releasing its resources.
 */
package com.syvero.toon.common.base;

/**
 * presenter 的基础接口：界面销毁时释放资源
 */
public interface IBasePresenter {

    void onDestroyPresenter();
}
