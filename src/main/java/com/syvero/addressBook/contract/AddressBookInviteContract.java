/*
 * Pairs the SMS-invite presenter with the screen that hosts it; the invite presenter calls the
 * view's getContext() to launch the messaging app, and it drops the view in onDestroyPresenter().
 */
package com.syvero.addressBook.contract;

import com.syvero.toon.common.base.IBasePresenter;
import com.syvero.toon.common.base.IBaseView;

/**
 * Invite by SMS: served by the screens that invite (the address book list and a contact's detail).
 */
public interface AddressBookInviteContract {

    interface View extends IBaseView<Presenter> {
    }

    interface Presenter extends IBasePresenter {
        void sendSMS(String phone, String content);
    }
}
