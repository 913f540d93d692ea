package com.syvero.toon.common.toontnp.common;

/**
 * 模型结果的回调（Observable 形式之外的另一种接口形式）
 */
public interface ToonModelListener<T> {
}
