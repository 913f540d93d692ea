/*
 * Exercises MySharedPreferencesUtil under Robolectric, always through getInstance(), so a value
 * written by one call must be readable by the next. The cases cover an object round trip and the
 * refusal of one that cannot be stored, the token and password kept in transformed form behind
 * plain getters, removal from the defined-key list, a random device id when there is no serial,
 * and dropping the token with the user.
 */
package com.syvero.toon.common.utils;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MySharedPreferencesUtilTest {

    @Test
    public void keepsAnObjectAcrossGetInstance() {
        ArrayList<String> feedIds = new ArrayList<String>(Arrays.asList("c_1000001", "s_2000001"));
        assertTrue(MySharedPreferencesUtil.getInstance().setObject("feed_ids", feedIds));

        assertEquals(feedIds, MySharedPreferencesUtil.getInstance().getObject("feed_ids", ArrayList.class));
    }

    @Test
    public void objectThatCannotBeStoredIsRefusedAndUnknownKeyReadsNull() {
        // A bare Object does not implement Serializable; setObject is expected to answer false
        // rather than throw, and to leave nothing under the key.
        assertFalse(MySharedPreferencesUtil.getInstance().setObject("not_serializable", new Object()));
        assertNull(MySharedPreferencesUtil.getInstance().getObject("not_serializable", Object.class));
        assertNull(MySharedPreferencesUtil.getInstance().getObject("never_saved", String.class));
    }

    @Test
    public void keepsTheTokenAndPasswordEncrypted() {
        assertTrue(MySharedPreferencesUtil.getInstance().putToken("token-张三-1000001"));
        assertTrue(MySharedPreferencesUtil.getInstance().putLoginPwd("pwd-张三"));

        assertEquals("token-张三-1000001", MySharedPreferencesUtil.getInstance().getToken());
        assertEquals("pwd-张三", MySharedPreferencesUtil.getInstance().getLoginPwd());
        // the raw stored values (read by the class's plain string getter) are not the values themselves
        String stored = MySharedPreferencesUtil.getInstance().getPictureInfo("token");
        // A non-empty raw value rules out the put having stored nothing, which would also pass the
        // inequality on the next line.
        assertFalse(stored.isEmpty());
        assertNotEquals("token-张三-1000001", stored);
        stored = MySharedPreferencesUtil.getInstance().getPictureInfo("pwds");
        assertFalse(stored.isEmpty());
        assertNotEquals("pwd-张三", stored);
    }

    @Test
    public void cleaningADefinedKeyTakesItOutOfTheList() {
        MySharedPreferencesUtil.getInstance().cleanDefinedKey();
        MySharedPreferencesUtil.getInstance().putDefinedKey("c_1");
        MySharedPreferencesUtil.getInstance().putDefinedKey("c_2");

        // true means the id was found and removed; the rest keep their order, so [c_1, c_2]
        // becomes [c_2].
        assertTrue(MySharedPreferencesUtil.getInstance().cleanDefinedByComposeId("c_1"));
        assertEquals(Arrays.asList("c_2"), MySharedPreferencesUtil.getInstance().getDefinedKey());
    }

    @Test
    public void emptyDeviceIdOnADeviceWithoutSerialIsRandom() {
        // Robolectric reports Build.SERIAL as Build.UNKNOWN; asserting it first makes sure the
        // no-serial path is the one tested.
        assertEquals(Build.UNKNOWN, Build.SERIAL);
        MySharedPreferencesUtil.getInstance().putDeviceId("");

        // UUID.fromString throws on text that is not a UUID, and on null, so this call is itself
        // the assertion for a value that is random.
        UUID.fromString(MySharedPreferencesUtil.getInstance().getDeviceId());
    }

    @Test
    public void tokenIsNullOnceTheUserIsRemoved() {
        MySharedPreferencesUtil.getInstance().putToken("token");
        // Removing the user is expected to drop the token as well, not only the user id.
        MySharedPreferencesUtil.getInstance().removeUserid();

        assertNull(MySharedPreferencesUtil.getInstance().getToken());
    }
}
