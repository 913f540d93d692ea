/*
 * Overrides getSMS of AddressBookListPresenter to return a fixed invitation SMS body; the
 * constructor only passes the view up to the parent.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

public class SYDCAddressBookListNewPresenter extends AddressBookListPresenter {
    public SYDCAddressBookListNewPresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected String getSMS() {
        // The text matches the other list presenter and the detail presenter exactly, so edit all
        // three together.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("示例置业，让您随时随地、轻松享受贴身置业服务，畅享高效、安心、优质的地产置业服务，");
        stringBuilder.append("实现美好家园梦，快来加入示例置业，我在等你~");
        stringBuilder.append("下载地址：：http://download.example/app/");
        return stringBuilder.toString();
    }
}
