/*
 * Shows a chat screen whose list starts with twelve fixed sample messages and lets the user send
 * text. The send button at once appends the typed message and a fixed "hmmm" reply to the adapter,
 * then posts the text with the device's Firebase instance token through
 * ApiService.sendDeviceMessage. The list is pinned to the bottom, and each send scrolls to the
 * last item without waiting for the server. A failed post puts the text back into the input if it
 * is empty and shows a toast.
 */
package com.dorletra.activity.chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cash.champ.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.ChatAdapter;
import unnamed.ChatMessage;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Chat_Activity extends AppCompatActivity {
    private RecyclerView chatList;
    private List<ChatMessage> messages;
    private ChatAdapter chatAdapter;
    private EditText messageInput;
    private ImageView sendButton;
    private LinearLayoutManager layoutManager;
    ApiService apiService;
    String draft="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);
        apiService = ApiClient.createService(ApiService.class);
        //toolbar

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        messageInput = (EditText) findViewById(R.id.et_msg);
        sendButton = (ImageView) findViewById(R.id.ic_send);
        chatList = (RecyclerView) findViewById(R.id.rv_chat_main);
        // Tells the RecyclerView that adapter changes do not alter its own size, so added messages
        // do not trigger a full relayout of the list.
        chatList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes a short list sit at the bottom, next to the input, as chat
        // screens usually do.
        layoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(layoutManager);
        // The list is seeded with twelve fixed messages, all with the same id and text, differing
        // only in the boolean flag.
        messages = new ArrayList<>();
        //adapter
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", false, "hi", "", ""));
        messages.add(new ChatMessage("1", false, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", false, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", true, "hi", "", ""));
        messages.add(new ChatMessage("1", false, "hi", "", ""));
        chatAdapter = new ChatAdapter(this, messages);
        chatList.setAdapter(chatAdapter);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared final so the failure callback can put this exact text back into the
                // input.
                final String msgText = messageInput.getText().toString();
                // TextUtils.isEmpty only rejects null or zero-length text, so a message of spaces
                // alone is still sent.
                if (!TextUtils.isEmpty(msgText)) {
                    // The input is cleared before the request, so the failure handler can tell
                    // whether the user has typed anything since.
                    messageInput.setText("");
                    chatAdapter.addMessage(new ChatMessage("1", true, msgText, "", ""));
                    // This reply is added locally on every send, whatever the server answers.
                    chatAdapter.addMessage(new ChatMessage("1", false, "hmmm", "", ""));
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("method", "send_device");
                    // The uid sent is the Firebase instance token of this device, not an id taken
                    // from a session.
                    params.put("uid", FirebaseInstanceId.getInstance().getToken());
                    params.put("msg", msgText);
                    // type, url and title are all sent as the same literal as method.
                    params.put("type", "send_device");
                    params.put("url", "send_device");
                    params.put("title", "send_device");
                    Call<String> call = apiService.sendDeviceMessage(params);
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            Log.d("", response.body());
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            Log.d("", t.toString());
                            // The text is restored only into an empty field, so a newer draft
                            // typed after sending is not overwritten.
                            if (TextUtils.isEmpty(messageInput.getText())) {
                                messageInput.setText(msgText);
                            }
                            Toast.makeText(Chat_Activity.this, "Message not sent", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Runs right after enqueue, not in the callback, and scrolls to the last index
                    // of messages with a 20 pixel offset.
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 20);
                }
            }
        });
    }
}
