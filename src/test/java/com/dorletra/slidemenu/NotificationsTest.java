/*
 * Tests seed one member whose backend fields hold a single tab-separated message, then show the
 * Notification and GCMNotifications fragments and check how each list presents it. The message
 * string is split into date, title and text, and MessageData exposes the title as body and the
 * text as footer.
 */
package com.dorletra.slidemenu;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cash.champ.R;
import com.dorletra.FragmentHost;
import com.dorletra.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.Store;
import unnamed.CashPrefs;
import unnamed.MessageData;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    @Test
    public void bothListsShowTheMembersMessagesFromTheServer() throws Exception {
        // Three tab-separated parts: date, title, message text.
        memberWithMessage("2026-12-15 10:00\tBonus\tYou earned C$2");

        FragmentHost host = FragmentHost.show(new Notification());
        final ListView list = (ListView) host.findViewById(android.R.id.list);
        // The plain list reaches three entries and its first item is the message text.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("You earned C$2", list.getAdapter().getItem(0));

        FragmentHost pushHost = FragmentHost.show(new GCMNotifications());
        final ListView pushes = (ListView) pushHost.findViewById(R.id.notification_list);
        TestSupport.waitFor(() -> pushes.getAdapter() != null);
        assertEquals(3, pushes.getAdapter().getCount());
        // For the push list the title lands in getBody and is also the row heading.
        MessageData first = (MessageData) pushes.getAdapter().getItem(0);
        assertEquals("Bonus", first.getBody());
        TextView heading = (TextView) pushes.getAdapter().getView(0, null, pushes).findViewById(R.id.notify_heading);
        assertEquals("Bonus", heading.getText().toString());
    }

    @Test
    public void aMessageWithoutTitleShowsNoHeading() throws Exception {
        // The empty part between the two tabs gives an empty body, while the text still lands in
        // the footer.
        memberWithMessage("2026-12-15 10:00\t\tYou earned C$2");

        FragmentHost pushHost = FragmentHost.show(new GCMNotifications());
        final ListView pushes = (ListView) pushHost.findViewById(R.id.notification_list);
        TestSupport.waitFor(() -> pushes.getAdapter() != null);
        MessageData first = (MessageData) pushes.getAdapter().getItem(0);
        assertEquals("", first.getBody());
        assertEquals("You earned C$2", first.getFooter());
    }

    /**
     * Must run before any fragment is shown: it resets the backend, stores the count "1" with the
     * one "notification.1" entry, and logs the member in through CashPrefs.
     */
    private static void memberWithMessage(String message) throws Exception {
        TestSupport.freshBackend();
        Store.Account member = Store.create();
        member.fields.put("notifications", "1");
        member.fields.put("notification.1", message);
        new CashPrefs(RuntimeEnvironment.getApplication()).setUserId(member.userId);
    }
}
