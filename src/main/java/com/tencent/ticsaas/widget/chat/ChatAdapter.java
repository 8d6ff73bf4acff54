/*
 * Shows chat messages in a RecyclerView, using one of four row layouts picked by each message's
 * type code. getItemViewType reads the code from the message at a position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills that holder from the same message.
 * System rows show only the text; the other rows also show the avatar and a nickname with a time.
 * The adapter keeps the caller's list itself, not a copy, so changes to that list appear after the
 * usual notify calls.
 */
package com.tencent.ticsaas.widget.chat;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ticsaas.core.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    /**
     * View type codes. getItemViewType returns message.getType() unchanged, so message types must
     * use these same numbers; any other code falls to the student layout.
     */
    private static final int TYPE_SELF = 0;
    private static final int TYPE_STUDENT = 1;
    private static final int TYPE_TEACHER = 2;
    private static final int TYPE_SYSTEM = 3;

    private List<ChatMessage> messages;

    /**
     * One formatter shared by all adapters, which is why formatTime locks it. The pattern gives
     * 24-hour time, such as 14:05:09.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public ChatAdapter(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatViewHolder viewHolder;

        // TYPE_STUDENT and default share one branch, so every code other than 0, 2 and 3 gets the
        // student layout. TYPE_SELF comes last, so it needs no break.
        switch (viewType) {
            case TYPE_SYSTEM:
                View systemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_chat_system_layout, parent, false);
                viewHolder = new SystemViewHolder(systemView);
                break;
            case TYPE_TEACHER:
                View teacherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_chat_teacher_item_layout, parent, false);
                viewHolder = new ChatViewHolder(teacherView);
                break;
            case TYPE_STUDENT:
            default:
                View studentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_chat_student_item_layout, parent, false);
                viewHolder = new ChatViewHolder(studentView);
                break;
            case TYPE_SELF:
                View selfView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_chat_self_item_layout, parent, false);
                viewHolder = new ChatViewHolder(selfView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // Guards against a null or empty list only; the position itself is not range-checked here.
        if (messages != null && messages.size() >= 1) {
            holder.bind(messages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list, or a position outside 0..size-1, yields TYPE_STUDENT instead of
        // throwing.
        if (messages != null && messages.size() >= 1 && (position >= 0 && position <= (messages.size() - 1))) {
            ChatMessage message = messages.get(position);
            return message.getType();
        }
        return TYPE_STUDENT;
    }

    private static String formatTime(long time) {
        // SimpleDateFormat keeps internal state while it formats, so the shared instance is used
        // under its own lock. format(Object) takes the long as epoch milliseconds.
        synchronized (timeFormat) {
            return timeFormat.format(time);
        }
    }

    /**
     * Row holder for system messages. Its bind override touches only tv_message and never the
     * avatar or nickname fields.
     */
    static class SystemViewHolder extends ChatViewHolder {

        TextView messageText2;

        public SystemViewHolder(View itemView) {
            super(itemView);
            messageText2 = itemView.findViewById(R.id.tv_message);
        }

        @Override
        public void bind(ChatMessage message) {
            messageText2.setText(message.getContent());
        }
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        TextView messageText;
        TextView nickname;

        public ChatViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            messageText = itemView.findViewById(R.id.tv_message);
            nickname = itemView.findViewById(R.id.tv_nickname);
        }

        public void bind(ChatMessage message) {
            // A null or recycled bitmap is skipped, because a recycled bitmap cannot be drawn.
            if (message.getAvatar() != null && !message.getAvatar().isRecycled()) {
                avatar.setImageBitmap(message.getAvatar());
            }
            // For example, nickname "Ann" and a time that formats as 14:05:09 give "(Ann
            // 14:05:09)".
            nickname.setText(String.format("(%s %s)", message.getNickname(), formatTime(message.getTime())));
            messageText.setText(message.getContent());
        }
    }

}
