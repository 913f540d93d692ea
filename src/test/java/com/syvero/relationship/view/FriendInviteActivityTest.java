/*
 * Opens the friend-invite screen from the contacts tab. For each share button, it checks that the
 * tap starts a chooser wrapping an ACTION_SEND intent built from the activity's share data for
 * that channel.
 */
package com.syvero.relationship.view;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.syvero.contact.view.ContactMainNewFragment;
import com.syvero.toon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendInviteActivityTest {

    @Test
    public void eachChannelSharesSydcContent() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment at once, so the invite entry can be found and clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactMainNewFragment()).commitNow();
        host.findViewById(R.id.tv_contact_friend_invite).performClick();
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(SYDCFriendInviteActivity.class.getName(), start.getComponent().getClassName());
        SYDCFriendInviteActivity activity = Robolectric.buildActivity(SYDCFriendInviteActivity.class, start).setup().get();

        // buttons and channels are parallel arrays: index i pairs a button with the shareChannel
        // extra its tap must set.
        int[] buttons = {R.id.tv_share_wechat, R.id.tv_share_wechat_circle, R.id.tv_share_weibo};
        String[] channels = {"shareWeChat", "shareWeChatCircle", "shareWeiBo"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each started intent is read right after its click, so each loop pass sees only its
            // own chooser.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(channels[i], send.getStringExtra("shareChannel"));

            // Expected values come from the first map of getShareBean for the channel, so the test
            // checks that the intent matches the activity's own data rather than fixed strings.
            Map<String, Object> content = activity.getShareBean(channels[i]).getList().get(0);
            assertEquals(content.get("shareContentTitle"), send.getStringExtra(Intent.EXTRA_SUBJECT));
            String text = send.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text.startsWith((String) content.get("shareContentDescribe")));
            // The text must begin with the description and end with a newline plus the URL, so a
            // description and a URL joined by one newline pass.
            assertTrue(text.endsWith("\n" + content.get("shareContentUrl")));
            // the image "2130838509" is this app's drawable
            assertEquals(Uri.parse("android.resource://com.syvero.toon/drawable/friend_invite_share"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
