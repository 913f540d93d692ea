/*
 * Adapts AddressBookInvitePresenter to a constructor that takes the generic IBaseView.
 */
package com.syvero.addressBook.presenter;

import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.toon.common.base.IBaseView;

public class SYDCAddressBookInvitePresenter extends AddressBookInvitePresenter {
    public SYDCAddressBookInvitePresenter(IBaseView view) {
        // The cast throws ClassCastException unless the view implements
        // AddressBookInviteContract.View.
        super((AddressBookInviteContract.View) view);
    }
}
