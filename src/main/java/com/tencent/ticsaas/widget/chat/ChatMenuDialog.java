/*
 * Shows the class chat group in a non-modal panel at the lower right. The constructor registers
 * the panel with ChatMessageObservable, which calls the two receive methods; onDestroy, reached
 * through release(), unregisters it. Sends go through the IM manager to the configured chat group.
 * Every line passes through addMessage, which looks up the sender's nickname before appending to
 * the list behind the adapter.
 */
package com.tencent.ticsaas.widget.chat;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.ticsaas.Config;
import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.permission.AudioManager;
import com.tencent.ticsaas.observer.ChatMessageListener;
import com.tencent.ticsaas.observer.ChatMessageObservable;
import com.tencent.ticsaas.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The class chat as a floating panel: the messages of the chat group and an input line that sends
 * to it. The member's own messages are listed when the send succeeds.
 */
public class ChatMenuDialog extends BaseDialog implements ChatMessageListener {
    /**
     * This list backs chatAdapter and is only appended to, in addMessage's callback.
     */
    private final List<ChatMessage> chatMessages = new ArrayList<>();
    private final ChatAdapter chatAdapter;
    private final RecyclerView messageList;
    private final EditText messageInput;

    public ChatMenuDialog(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        setContentLayout(R.layout.class_chat_menu_layout);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it, so the
        // classroom stays usable while the chat is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        messageList = findViewById(R.id.rv_chat_msg);
        messageList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        chatAdapter = new ChatAdapter(chatMessages);
        messageList.setAdapter(chatAdapter);
        messageInput = findViewById(R.id.et_message_input);
        findViewById(R.id.btn_msg_send).setOnClickListener(v -> sendMessage());
        ChatMessageObservable.getInstance().addObserver(this);
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
        super.show();
    }

    private void sendMessage() {
        // A muted member gets a toast, nothing is sent, and the typed text stays in the input.
        if (AudioManager.getInstance().isChatMuted()) {
            Toast.makeText(getContext(), R.string.action_banned_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String text = messageInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The input is cleared before the send result is known. On failure only the error is
        // logged, and the text is not put back.
        messageInput.setText("");
        Config config = ClassroomManager.getInstance().getConfig();
        ClassroomManager.getInstance().getIMManager().sendTextMessage(config.getChatGroupId(),
                TIMConversationType.Group, text, new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Own messages are type 0 and carry the member's own id, so addMessage
                        // looks up the member's own nickname.
                        addMessage(config.getUserId(), text, 0);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Logger.e(TAG, "sendMessage onError: errCode: " + errCode + ", errMsg: " + errMsg);
                    }
                });
    }

    @Override
    public void onTextMessageReceived(String userId, String message) {
        Config config = ClassroomManager.getInstance().getConfig();
        // The own messages are listed by the send callback.
        if (TextUtils.equals(userId, config.getUserId())) {
            return;
        }
        // Teacher lines are type 2 and other members' lines type 1, matching ChatMessage's look
        // codes.
        addMessage(userId, message, TextUtils.equals(userId, config.getTeacherId()) ? 2 : 1);
    }

    @Override
    public void onSystemMessageReceived(String userId, String message) {
        addMessage(userId, message, 3);
    }

    private void addMessage(String userId, String message, int type) {
        // The line is appended only in the nickname lookup's success callback. A lookup error
        // drops the line without a log.
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                String nickname = (String) o;
                // A system line from another user gets the nickname in front: nickname "Ann" and
                // message " joined" give "Ann joined". The member's own system lines and all other
                // types keep the message unchanged.
                String content = type == 3 && !TextUtils.equals(userId,
                        ClassroomManager.getInstance().getConfig().getUserId()) ? nickname + message : message;
                // The time is taken when the nickname arrives, not when the message came in.
                chatMessages.add(new ChatMessage(nickname, content, type, System.currentTimeMillis()));
                chatAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(chatMessages.size() - 1);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removes the listener that the constructor added.
        ChatMessageObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
