/*
 * Checks that a chat message is shown and cleared from the input, then sent to the backend as a
 * notification. The member's device token is set to this device's own Firebase token, so the
 * notification is recorded under that member's fields.
 */
package com.dorletra.activity.chat;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cash.champ.R;
import com.dorletra.TestSupport;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Test
    public void aSentMessageIsShownAndDeliveredToThisDevice() throws Exception {
        TestSupport.freshBackend();
        final Store.Account member = Store.create();
        // The token is the one this test device reports, so a notification for it lands on the
        // member created here.
        member.fields.put("devicetoken", FirebaseInstanceId.getInstance().getToken());

        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class).setup().get();
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_main);
        ((EditText) chat.findViewById(R.id.et_msg)).setText("When is my payout?");
        chat.findViewById(R.id.ic_send).performClick();

        // The message appears in the list as soon as it is sent; the adapter is expected to hold
        // 14 items.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals("", ((EditText) chat.findViewById(R.id.et_msg)).getText().toString());
        // Delivery is asynchronous, so the test waits for the first notification field.
        TestSupport.waitFor(() -> member.fields.containsKey("notification.1"));
        // split with a limit of 2 drops only the first tab-separated field; the rest, which itself
        // contains a tab, is compared.
        assertEquals("send_device\tWhen is my payout?", member.fields.get("notification.1").split("\t", 2)[1]);
    }
}
