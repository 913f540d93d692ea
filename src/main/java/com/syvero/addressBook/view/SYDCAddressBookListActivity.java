/*
 * Leaves AddressBookListActivity behaviour unchanged, because both overrides only delegate to the
 * parent.
 */
package com.syvero.addressBook.view;

import android.view.View;
import android.widget.TextView;

public class SYDCAddressBookListActivity extends AddressBookListActivity {

    private TextView mInstalledTv;

    private TextView mUnInstallTv;

    @Override
    public View onCreateContentView() {
        // The whole content view comes from the parent's implementation.
        return super.onCreateContentView();
    }

    @Override
    public void onClick(View v) {
        // All click handling stays in the parent.
        super.onClick(v);
    }
}
