/*
 * Listener for a tap on an app cell with its FirstPageInfo, a long press with no arguments, and a
 * tap on the my-card entry.
 */
package com.syvero.toon.business.homepageround.listener;

import com.syvero.toon.common.dao.entity.FirstPageInfo;

/**
 * Taps on an app cell: a tap, a long press (which enters edit mode) and a tap on "my card".
 */
public interface OnItemClickAPP {

    void onitemClick(FirstPageInfo fpi);

    void onitemLongClick();

    void OnClickMyCard();
}
