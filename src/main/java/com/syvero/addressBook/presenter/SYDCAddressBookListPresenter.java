/*
 * Returns a constant SMS invitation text from getSMS for AddressBookListPresenter; the constructor
 * only passes the view up.
 */
package com.syvero.addressBook.presenter;

import com.syvero.toon.common.base.IBaseView;

public class SYDCAddressBookListPresenter extends AddressBookListPresenter {
    public SYDCAddressBookListPresenter(IBaseView view) {
        super(view);
    }

    @Override
    protected String getSMS() {
        // The fragments are concatenated without separators, so the download label runs straight
        // into its address.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("示例置业，让您随时随地、轻松享受贴身置业服务，畅享高效、安心、优质的地产置业服务，");
        stringBuilder.append("实现美好家园梦，快来加入示例置业，我在等你~");
        stringBuilder.append("下载地址：：http://download.example/app/");
        return stringBuilder.toString();
    }

}
