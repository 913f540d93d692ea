/*
 * Invites one contact by SMS from the detail screen. The constructor gets an invite presenter for
 * the given view, invite() hands it the number and getMessage()'s text, and onDestroyPresenter()
 * makes that presenter release its view.
 */
package com.syvero.addressBook.presenter;

import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * A contact's detail: invites the contact by SMS with getMessage().
 */
public class AddressBookDetailPresenter {

    private AddressBookInviteContract.Presenter mInvitePresenter;

    public AddressBookDetailPresenter(IBaseView view) {
        mInvitePresenter = (AddressBookInviteContract.Presenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(AddressBookInvitePresenter.class, view);
    }

    public void invite(String phone) {
        // The text is read from getMessage() at call time, so a subclass that overrides it changes
        // what is sent.
        mInvitePresenter.sendSMS(phone, getMessage());
    }

    /**
     * 邀请短信内容
     */
    protected String getMessage() {
        return "我在用这个应用，快来加入吧~";
    }

    public void onDestroyPresenter() {
        mInvitePresenter.onDestroyPresenter();
    }
}
