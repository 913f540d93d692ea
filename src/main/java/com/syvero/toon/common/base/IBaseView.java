/*
 * View contract that pairs a view with its presenter and a Context.
 */
package com.syvero.toon.common.base;

import android.content.Context;

/**
 * 界面的基础接口：持有 presenter，并提供上下文
 */
public interface IBaseView<P> {

    void setPresenter(P presenter);

    Context getContext();
}
