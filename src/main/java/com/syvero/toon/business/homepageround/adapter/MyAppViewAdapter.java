package com.syvero.toon.business.homepageround.adapter;

/**
 * 我的服务头部适配器 (CustomManagerAppActivity 只持有该字段)
 */
public class MyAppViewAdapter {
}
