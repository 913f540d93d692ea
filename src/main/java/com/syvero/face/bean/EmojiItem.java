package com.syvero.face.bean;

import java.io.Serializable;

/**
 * 本地缓存（MySharedPreferencesUtil）中保存的数据
 */
public class EmojiItem implements Serializable {
}
