/*
 * Runs a public-class screen with a chat list. onCreateView inflates the layout, routes the send
 * button and the keyboard Send action to sendChatMessage, binds chatMessages to a vertical
 * RecyclerView through ChatAdapter, registers with ChatMessageObservable and then joins the
 * classroom. Outgoing text goes to the chat group through the IM manager. Incoming text and system
 * messages arrive through the ChatMessageListener callbacks. Each new entry first gets a nickname
 * lookup, then is appended to chatMessages, announced to the adapter at the last index and
 * scrolled into view. The observer is removed in onDestroy.
 */
package com.tencent.ticsaas.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.permission.AudioManager;
import com.tencent.ticsaas.observer.ChatMessageListener;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.widget.chat.ChatAdapter;
import com.tencent.ticsaas.widget.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class PublicClassFragment extends BaseClassFragment implements TextView.OnEditorActionListener, ChatMessageListener {

    private ChatAdapter chatAdapter;
    private RecyclerView messageRecyclerView;
    private EditText messageInput;
    /**
     * Backing list handed to ChatAdapter; it is only appended to, and each append notifies the
     * adapter at index size() - 1.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_public_class_layout, container, false);
        initView(root);

        messageRecyclerView = root.findViewById(R.id.rv_chat_msg);
        // The send button and the keyboard Send action both route to sendChatMessage.
        root.findViewById(R.id.btn_msg_send).setOnClickListener(this::onSendClick);
        messageInput = root.findViewById(R.id.et_message_input);
        messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        messageInput.setOnEditorActionListener(this);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        messageRecyclerView.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(chatMessages);
        messageRecyclerView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();

        // Registration makes onTextMessageReceived and onSystemMessageReceived reach this fragment
        // until onDestroy removes it.
        ChatMessageObservable.getInstance().addObserver(this);

        // Joining happens last, after the list, adapter and observer are already in place.
        joinClassroom(classId, userId, token);

        return root;
    }

    private void onSendClick(View view) {
        sendChatMessage();
    }

    @Override
    public void onDestroy() {
        ChatMessageObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendChatMessage();
        }
        // Returns false in every case, so the editor action is not reported as consumed.
        return false;
    }

    // Sends the typed text to the chat group unless the user is banned
    private void sendChatMessage() {
        // A banned user only sees a toast, and the typed text stays in the field.
        if (AudioManager.getInstance().isBanned()) {
            Toast.makeText(context, R.string.action_banned_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The text is captured before the field is cleared, and the send callback uses this
        // captured copy.
        final String text = messageInput.getText().toString();
        messageInput.setText("");
        String groupId = ClassroomManager.getInstance().getConfig().getChatGroupId();
        ClassroomManager.getInstance().getIMManager().sendMessage(groupId, TIMConversationType.Group, text, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                TIMMessage message = (TIMMessage) obj;
                String userId = ClassroomManager.getInstance().getConfig().getUserId();
                // Own messages are shown only after the send succeeds, under the configured user
                // id rather than anything read from the returned message.
                addChatMessage(userId, text);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Logger.e(TAG, errMsg);
            }
        });
    }

    @Override
    public void onTextMessageReceived(String userId, String message) {
        addChatMessage(userId, message);
    }

    @Override
    public void onSystemMessageReceived(final String userId, final String tip) {
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                final String username = (String) obj;
                String message;
                // The fragment's own user sees the tip alone. Anyone else's tip is prefixed with
                // their nickname, with no separator added: nickname "Amy" and tip "T" give "AmyT".
                if (userId.equals(PublicClassFragment.this.userId)) {
                    message = tip;
                } else {
                    message = username + tip;
                }
                // System entries use type 3, while addChatMessage uses 1 or 2.
                chatMessages.add(new ChatMessage(username, message, 3, System.currentTimeMillis()));
                // After the add, the new entry is the last one: with 5 entries, index 4 is
                // inserted and scrolled to.
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                messageRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * Shared by incoming text and by the success path of sendChatMessage. The entry is added only
     * when the nickname lookup succeeds, and nothing is added on error.
     */
    public void addChatMessage(final String userId, final String message) {
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object obj) {
                final String username = (String) obj;
                String teacher = ClassroomManager.getInstance().getConfig().getTeacherId();
                // Type 2 when the sender id equals the configured teacher id, otherwise type 1.
                chatMessages.add(new ChatMessage(username, message, teacher.equals(userId)
                        ? 2
                        : 1, System.currentTimeMillis()));
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                messageRecyclerView.smoothScrollToPosition(chatMessages.size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }
}
