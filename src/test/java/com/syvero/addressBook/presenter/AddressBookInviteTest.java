/*
 * Drives the phone address-book invite flow under Robolectric. A fake provider registered under
 * the contacts authority holds one contact, and the contacts tab fragment is hosted in a bare
 * activity where its address-book entry is tapped. The list and detail screens are built from the
 * captured intents. The tests check the listed rows and the SMS intents that invitations start,
 * whose bodies must equal what the matching presenter builds. They also check that without the
 * READ_CONTACTS grant the list stays empty until the permission callback reports it granted.
 */
package com.syvero.addressBook.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.addressBook.view.AddressBookDetailActivity;
import com.syvero.addressBook.view.SYDCAddressBookListActivity;
import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.toon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressBookInviteTest {

    /** Plays the device's contacts provider: keeps the inserted phone rows. */
    public static class DeviceContactsProvider extends ContentProvider {
        /**
         * Rows are kept per provider instance in insert order; query returns all of them, whatever
         * uri, selection or sort order it is given.
         */
        private final List<ContentValues> mRows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : mRows) {
                // Each row is projected onto the requested columns; a column the row lacks reads
                // as null from ContentValues.get.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            mRows.add(values);
            // The returned id is the new row count, so the first insert yields id 1.
            return ContentUris.withAppendedId(uri, mRows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Registering first is what lets the insert below reach this provider through the content
        // resolver.
        Robolectric.setupContentProvider(DeviceContactsProvider.class, ContactsContract.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "李四");
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "13800000001");
        mApp.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** Opens the phone address book from the 通讯录 tab. */
    private SYDCAddressBookListActivity openAddressBook() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // call that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactMainNewFragment()).commitNow();
        host.findViewById(R.id.tv_contact_address_book).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SYDCAddressBookListActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the captured intent passes its extras to the list screen, as a real start
        // would.
        return Robolectric.buildActivity(SYDCAddressBookListActivity.class, intent).setup().get();
    }

    private static void assertSms(Activity activity, String phone, String body) {
        // Reads the next activity the given one started, so each call consumes one captured start.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + phone, sms.getDataString());
        assertEquals(body, sms.getStringExtra("sms_body"));
    }

    @Test
    public void listsDeviceContactsAndInvitesBySydcSms() {
        // Granted before the list opens, so it can read contacts at once.
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        SYDCAddressBookListActivity activity = openAddressBook();
        ListView listView = (ListView) activity.findViewById(R.id.lv_address_book);
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_address_book_name)).getText().toString());

        row.findViewById(R.id.tv_address_book_invite).performClick();
        // The expected body comes from a fresh presenter over the same activity, so the test fixes
        // only that the tap sends the getSMS text to the row's number.
        assertSms(activity, "13800000001", new SYDCAddressBookListPresenter(activity).getSMS());
    }

    @Test
    public void detailInvitesBySydcMessage() {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        SYDCAddressBookListActivity list = openAddressBook();
        ListView listView = (ListView) list.findViewById(R.id.lv_address_book);
        // Position 0 and id 0 select the single inserted contact.
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddressBookDetailActivity.class.getName(), intent.getComponent().getClassName());

        AddressBookDetailActivity detail = Robolectric.buildActivity(AddressBookDetailActivity.class, intent).setup().get();
        assertEquals("13800000001", ((TextView) detail.findViewById(R.id.tv_address_book_phone)).getText().toString());
        detail.findViewById(R.id.tv_address_book_invite).performClick();
        String message = new SYDCAddressBookDetailPresenter(detail).getMessage();
        assertSms(detail, "13800000001", message);
    }

    @Test
    public void withoutPermissionAsksAndListsOnceGranted() {
        // No grant here, so opening the list must show the empty view and request READ_CONTACTS.
        SYDCAddressBookListActivity activity = openAddressBook();
        ListView listView = (ListView) activity.findViewById(R.id.lv_address_book);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_address_book_empty).getVisibility());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);

        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission is granted in the shadow before the callback is delivered, as a real
        // system grant would be. The assertion then reuses the listView found earlier, so the
        // screen must refill its existing adapter.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, listView.getAdapter().getCount());
    }
}
