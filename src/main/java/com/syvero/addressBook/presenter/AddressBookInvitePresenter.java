/*
 * Launches the device's messaging app for an invite: sendSMS builds an ACTION_SENDTO intent on an
 * smsto: URI for the number, puts the text in the sms_body extra and starts it from the view's
 * Context.
 */
package com.syvero.addressBook.presenter;

import android.content.Intent;
import android.net.Uri;

import com.syvero.addressBook.contract.AddressBookInviteContract;

/**
 * Sends an invite: opens the SMS app on the number with the text filled in.
 */
public class AddressBookInvitePresenter implements AddressBookInviteContract.Presenter {

    private AddressBookInviteContract.View mView;

    public AddressBookInvitePresenter(AddressBookInviteContract.View view) {
        mView = view;
    }

    @Override
    public void sendSMS(String phone, String content) {
        // After onDestroyPresenter() the view is null, so a late call does nothing instead of
        // using a destroyed screen's Context.
        if (mView == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        mView.getContext().startActivity(intent);
    }

    @Override
    public void onDestroyPresenter() {
        mView = null;
    }
}
