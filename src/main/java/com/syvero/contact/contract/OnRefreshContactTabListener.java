/*
 * Single callback asking a contacts tab to refresh itself.
 */
package com.syvero.contact.contract;

/**
 * 刷新通讯录 tab
 */
public interface OnRefreshContactTabListener {

    void reFreshContactTab();
}
