package com.syvero.doorguard.user.bean;

import java.io.Serializable;

/**
 * 本地缓存（MySharedPreferencesUtil）中保存的数据
 */
public class TNPDoorGuardCardListResult implements Serializable {
}
