/*
 * Listener for a two-button dialog; the nested class gives empty defaults so callers override only
 * what they need.
 */
package com.syvero.toon.business.homepageround.listener;

public interface DialogViewListener {

    void btnRightConfirm();//点击可用

    void btnLeftCancel();//点击不可用

    class DialogViewListenerImpl implements DialogViewListener {

        @Override
        public void btnRightConfirm() {

        }

        @Override
        public void btnLeftCancel() {

        }

        public void btnRightConfirm(String path) {
        }

    }

}
