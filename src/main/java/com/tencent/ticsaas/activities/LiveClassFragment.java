/*
 * Live-class layout with an inline chat panel, built on the shared class fragment setup.
 * onCreateView wires the message list, the send button and the keyboard send action, registers
 * with the chat observable and joins the classroom. Sent and received texts go through
 * addChatMessage, which looks up the sender's nickname asynchronously and only then appends a row
 * to chatMessages, the list the adapter shows. System messages take a similar path. The observer
 * is removed in onDestroy.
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
import com.tencent.ticsaas.core.audio.AudioManager;
import com.tencent.ticsaas.observer.ChatMessageListener;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.widget.chat.ChatAdapter;
import com.tencent.ticsaas.widget.chat.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class LiveClassFragment extends BaseClassFragment implements TextView.OnEditorActionListener, ChatMessageListener {
    private RecyclerView messageList;
    private EditText messageInput;
    private ChatAdapter chatAdapter;
    /**
     * Backing list of chatAdapter. Rows are only appended, and each append is followed by
     * notifyItemInserted at the last index.
     */
    private List<ChatMessage> chatMessages = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_class_layout, container, false);
        initView(rootView);
        messageList = rootView.findViewById(R.id.rv_chat_msg);
        // The send button and the keyboard's send action both go to sendChatMessage.
        rootView.findViewById(R.id.btn_msg_send).setOnClickListener(this::onSendClick);
        messageInput = rootView.findViewById(R.id.et_message_input);
        messageInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        messageInput.setOnEditorActionListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);

        chatAdapter = new ChatAdapter(chatMessages);
        messageList.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        // deleteObserver in onDestroy is the matching removal. classId, userId and token on the
        // next line are inherited from BaseClassFragment.
        ChatMessageObservable.getInstance().addObserver(this);
        joinClassroom(classId, userId, token);

        return rootView;
    }

    private void onSendClick(View v) {
        sendChatMessage();
    }

    @Override
    public void onDestroy() {
        ChatMessageObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendChatMessage();
        }
        return false;
    }

    /**
     * Nothing is sent while actions are banned. Otherwise the text is read and the input cleared
     * at once, then sent to the config's chat group. The local row is added only on success, using
     * this user's id and the captured text rather than the returned message. A failure is only
     * logged.
     */
    private void sendChatMessage() {
        if (AudioManager.getInstance().isActionBanned()) {
            Toast.makeText(context, R.string.action_banned_message, Toast.LENGTH_SHORT).show();
            return;
        }

        String text = messageInput.getText().toString();
        messageInput.setText("");
        String groupId = ClassroomManager.getInstance().getConfig().getChatGroupId();
        ClassroomManager.getInstance().getIMManager().sendTextMessage(groupId, TIMConversationType.Group, text, new Callback() {
            @Override
            public void onSuccess(Object o) {
                appendSentMessage((TIMMessage) o);
            }

            public void appendSentMessage(TIMMessage timMessage) {
                addChatMessage(ClassroomManager.getInstance().getConfig().getUserId(), text);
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

    /**
     * System rows use type 3. When the event's user is this fragment's user, the message is shown
     * as is; for anyone else it is prefixed with their nickname, so nickname "N" and message "X"
     * give "NX". A failed lookup adds no row.
     */
    @Override
    public void onSystemMessageReceived(final String userId, final String message) {
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                appendSystemMessage((String) o);
            }

            public void appendSystemMessage(String nickName) {
                chatMessages.add(new ChatMessage(nickName, userId.equals(LiveClassFragment.this.userId) ? message : (nickName + message), 3, System.currentTimeMillis()));
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                messageList.smoothScrollToPosition(chatMessages.size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    /**
     * The nickname is resolved before the row is added, and a failed lookup adds no row. The row
     * type is 2 when the sender equals the config's teacher id and 1 otherwise.
     */
    public void addChatMessage(String userId, final String message) {
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                appendChatMessage((String) o);
            }

            public void appendChatMessage(String nickName) {
                String teacherId = ClassroomManager.getInstance().getConfig().getTeacherId();
                chatMessages.add(new ChatMessage(nickName, message, teacherId.equals(userId) ? 2 : 1, System.currentTimeMillis()));
                // The row is appended, so the adapter is told that a row was inserted at the last
                // position, then the list scrolls to it.
                chatAdapter.notifyItemInserted(chatMessages.size() - 1);
                messageList.smoothScrollToPosition(chatMessages.size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }
}
