package com.syvero.toon.common.utils;

import android.content.Context;

import com.syvero.addressBook.contract.AddressBookInviteContract;
import com.syvero.addressBook.presenter.AddressBookListPresenter;
import com.syvero.addressBook.presenter.SYDCAddressBookListPresenter;
import com.syvero.toon.business.homepageround.util.VersionTransitionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SpecialStartActivitiesUtilTest {

    private final AddressBookInviteContract.View mView = new AddressBookInviteContract.View() {
        @Override
        public void setPresenter(AddressBookInviteContract.Presenter presenter) {
        }

        @Override
        public Context getContext() {
            return AppContextUtils.getAppContext();
        }
    };

    @Test
    public void picksTheFlavourClassBuiltWithTheArguments() {
        Object presenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(AddressBookListPresenter.class, mView);

        assertEquals(SYDCAddressBookListPresenter.class, presenter.getClass());
    }

    @Test
    public void fallsBackToTheClassItselfAndToNullWhenNoConstructorFits() {
        SpecialStartActivitiesUtil util = SpecialStartActivitiesUtil.getInstance();

        assertEquals(VersionTransitionUtils.class, util.getCurrentVersionObj(VersionTransitionUtils.class).getClass());
        assertNull(util.getCurrentVersionObj(AddressBookListPresenter.class, "not a view"));
    }
}
