package com.syvero.toonpay.wallet.bean;

import java.io.Serializable;

/**
 * 本地缓存（MySharedPreferencesUtil）中保存的数据
 */
public class TNPGetListBindBankCardOutput implements Serializable {
}
