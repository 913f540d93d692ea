/*
 * Shows one contact passed in the Intent under EXTRA_CONTACT and invites it by SMS when the invite
 * view is tapped. The presenter is created while the content view is built, clicks reach it with
 * the contact's number, and onDestroy releases it. The activity also acts as the invite View, so
 * its getContext() is what the invite presenter starts the messaging app from.
 */
package com.syvero.addressBook.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.addressBook.bean.AddressBookBean;
import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.addressBook.presenter.AddressBookDetailPresenter;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * 联系人详情：姓名、号码和短信邀请。
 */
public class AddressBookDetailActivity extends BaseTitleActivity implements AddressBookInviteContract.View, View.OnClickListener {

    /**
     * Extra key for the Serializable contact; the list screen puts the tapped row's contact under
     * it.
     */
    public static final String EXTRA_CONTACT = "contact";

    private AddressBookDetailPresenter mPresenter;

    private AddressBookBean mContact;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.address_book_detail_title));
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = (AddressBookDetailPresenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(AddressBookDetailPresenter.class, this);
        // The extra is required: the name and phone below are read from it without a null check.
        mContact = (AddressBookBean) getIntent().getSerializableExtra(EXTRA_CONTACT);
        View view = View.inflate(this, R.layout.activity_address_book_detail, null);
        ((TextView) view.findViewById(R.id.tv_address_book_name)).setText(mContact.getName());
        ((TextView) view.findViewById(R.id.tv_address_book_phone)).setText(mContact.getPhone());
        view.findViewById(R.id.tv_address_book_invite).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        mPresenter.invite(mContact.getPhone());
    }

    @Override
    public void setPresenter(AddressBookInviteContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the content view was never built, so destroy skips the release
        // in that case.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }
}
