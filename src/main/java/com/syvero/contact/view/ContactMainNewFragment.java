/*
 * Contacts tab with two entries: one launches the address-book list, the other the friend-invite
 * screen. Both views share one click handler, which picks the target class by view id and resolves
 * it through the version helper before starting it.
 */
package com.syvero.contact.view;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.addressBook.view.AddressBookListActivity;
import com.syvero.relationship.view.FriendInviteActivity;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

/**
 * 通讯录 tab: entries that open the phone's address book and the friend invite.
 */
public class ContactMainNewFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(getActivity(), container);
        builder.setTitle(getString(R.string.main_app_address));
        return builder.build();
    }

    @Override
    protected View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_contact_main_new, null);
        view.findViewById(R.id.tv_contact_address_book).setOnClickListener(this);
        view.findViewById(R.id.tv_contact_friend_invite).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the address-book view opens the friend-invite screen, so a new
        // clickable view registered with this handler would open it too.
        Class<?> cls = v.getId() == R.id.tv_contact_address_book ? AddressBookListActivity.class : FriendInviteActivity.class;
        // 按版本打开对应的页面（SYDC 子类存在时打开子类）
        startActivity(new Intent(getActivity(), SpecialStartActivitiesUtil.getInstance().getCurrentVersionClass(cls)));
    }
}
