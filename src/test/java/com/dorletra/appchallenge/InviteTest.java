/*
 * Robolectric test that follows an invite from the details fragment, through the message list, to
 * the send screen and the system share chooser. At each step it checks that the text built from
 * the member's user id travels unchanged. Each screen is built from the intent the previous one
 * started, so the steps must run in this order.
 */
package com.dorletra.appchallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;
import com.dorletra.slidemenu.InviteDetails;
import com.dorletra.slidemenu.Invite_Send;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Test
    public void aChosenMessageCarriesTheUserIdToTheShareIntent() throws Exception {
        TestSupport.freshBackend();
        Store.Account member = Store.create();
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(member.userId);

        FragmentHost host = FragmentHost.show(InviteDetails.newInstance());
        host.findViewById(R.id.btn_invite_details).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Invite.class.getName(), open.getComponent().getClassName());

        Invite invite = Robolectric.buildActivity(Invite.class, open).setup().get();
        final ListView list = (ListView) invite.findViewById(android.R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The first message ends with the user id, so matching its exact text proves the id
        // reached the list.
        String first = "Join me on DorleTra and earn by installing apps: http://rewardhub.example/" + member.userId;
        assertEquals(first, list.getAdapter().getItem(0));

        // The list is measured and laid out at 480x800 so it creates child rows; the first row's
        // main view is then clicked as a tap would.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.custom_list_main).performClick();
        Intent send = shadowOf(invite).getNextStartedActivity();
        assertEquals(Invite_Send.class.getName(), send.getComponent().getClassName());
        // The chosen message is passed on under the list_Data extra.
        assertEquals(first, send.getStringExtra("list_Data"));

        Invite_Send sender = Robolectric.buildActivity(Invite_Send.class, send).setup().get();
        sender.findViewById(R.id.btn_invite_send).performClick();
        // Sending wraps an ACTION_SEND intent, with the text in EXTRA_TEXT, inside a chooser; the
        // inner intent is unwrapped through EXTRA_INTENT.
        Intent chooser = shadowOf(sender).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(first, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
