/*
 * Lists the phone's contacts, sending an SMS invite from each row's invite view and opening the
 * detail screen when a row is tapped. Building the content view creates the presenter and adapter,
 * then loads contacts at once or after READ_CONTACTS is granted at runtime. mContacts is shared by
 * the adapter and both click handlers, which index it by row position. The activity is the invite
 * View for the presenter and releases it in onDestroy.
 */
package com.syvero.addressBook.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.addressBook.bean.AddressBookBean;
import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.addressBook.presenter.AddressBookListPresenter;
import com.syvero.toon.R;
import com.syvero.toon.common.base.BaseTitleActivity;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录：列出手机联系人，每个联系人可以短信邀请，点击进入详情。
 */
public class AddressBookListActivity extends BaseTitleActivity implements AddressBookInviteContract.View,
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the contacts permission
     * reply.
     */
    private static final int REQUEST_CONTACTS = 101;

    protected AddressBookListPresenter mPresenter;

    /**
     * Starts empty, so the adapter reports zero rows and the empty view shows before contacts load
     * or when permission is denied.
     */
    private List<AddressBookBean> mContacts = new ArrayList<AddressBookBean>();

    private ContactAdapter mAdapter;

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder builder = new Header.Builder(this, container);
        builder.setTitle(getString(R.string.address_book_list_title));
        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        mPresenter = (AddressBookListPresenter) SpecialStartActivitiesUtil.getInstance()
                .getCurrentVersionObj(AddressBookListPresenter.class, this);
        View view = View.inflate(this, R.layout.activity_address_book_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_address_book);
        listView.setEmptyView(view.findViewById(R.id.tv_address_book_empty));
        mAdapter = new ContactAdapter();
        // The adapter must be set before loading, because loadContacts() notifies it.
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Runtime permission applies from API 23 (M); older devices grant it at install, so they
        // load straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
        } else {
            loadContacts();
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since one permission was asked for; an empty array, as
        // on a cancelled request, loads nothing and the list stays empty.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // The field is replaced rather than the old list changed; the adapter reads mContacts on
        // every call, so it sees the new list after the notify.
        mContacts = mPresenter.getContacts();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 邀请按钮：tag 是联系人的位置
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_address_book_invite) {
            // The tag set in getView holds the row position, e.g. tapping the third row's invite
            // sends to mContacts.get(2).
            mPresenter.invite(mContacts.get((Integer) v.getTag()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddressBookDetailActivity.class);
        // The tapped contact is passed as a Serializable under the detail screen's key.
        intent.putExtra(AddressBookDetailActivity.EXTRA_CONTACT, mContacts.get(position));
        startActivity(intent);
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
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
    }

    /**
     * Reads the activity's mContacts on every call instead of keeping its own copy.
     */
    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mContacts.size();
        }

        @Override
        public AddressBookBean getItem(int position) {
            return mContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the name, phone, tag and listener are all set below, so a
            // reused row shows only its new contact.
            if (convertView == null) {
                convertView = View.inflate(AddressBookListActivity.this, R.layout.item_address_book, null);
            }
            AddressBookBean contact = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_address_book_name)).setText(contact.getName());
            ((TextView) convertView.findViewById(R.id.tv_address_book_phone)).setText(contact.getPhone());
            View invite = convertView.findViewById(R.id.tv_address_book_invite);
            // The tag is rewritten on every bind, because a recycled view would otherwise keep an
            // earlier row's position.
            invite.setTag(position);
            invite.setOnClickListener(AddressBookListActivity.this);
            return convertView;
        }
    }
}
