/*
 * Reads the phone's contacts for the list screen and invites a chosen one by SMS. getContacts()
 * queries the contacts provider through the view's Context, and invite() hands the contact's
 * number and getSMS()'s text to the invite presenter made in the constructor. onDestroyPresenter()
 * releases both that presenter and the view, so getContacts() must not be called after it.
 */
package com.syvero.addressBook.presenter;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.syvero.addressBook.bean.AddressBookBean;
import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.toon.common.base.IBaseView;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book: reads the contacts with a number and invites one by SMS.
 */
public class AddressBookListPresenter {

    protected IBaseView mView;

    private AddressBookInviteContract.Presenter mInvitePresenter;

    public AddressBookListPresenter(IBaseView view) {
        mView = view;
        mInvitePresenter = (AddressBookInviteContract.Presenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(AddressBookInvitePresenter.class, view);
    }

    public List<AddressBookBean> getContacts() {
        List<AddressBookBean> list = new ArrayList<AddressBookBean>();
        // Rows are phone-number rows, so a contact with two numbers gives two entries. Only the
        // name and the number are read, with no filter, sorted by display name.
        Cursor cursor = mView.getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Indexes 0 and 1 follow the projection order: name, then number.
                list.add(new AddressBookBean(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    public void invite(AddressBookBean contact) {
        mInvitePresenter.sendSMS(contact.getPhone(), getSMS());
    }

    /**
     * 邀请短信内容
     */
    protected String getSMS() {
        return "我在用这个应用，快来加入吧~";
    }

    public void onDestroyPresenter() {
        mInvitePresenter.onDestroyPresenter();
        mView = null;
    }
}
