package com.tencent.ticsaas.widget.chat;

import android.graphics.Bitmap;

/**
 * One line of the chat list. The type picks its look: 0 self, 1 student, 2 teacher, 3 system.
 */
public class ChatMessage {
    private final String nickname;
    private final String content;
    /**
     * One of 0 to 3 as listed above; nothing here rejects other values.
     */
    private final int type;
    /**
     * Milliseconds since the epoch, as System.currentTimeMillis gives.
     */
    private final long time;
    private Bitmap avatar;

    public ChatMessage(String nickname, String content, int type, long time) {
        this.nickname = nickname;
        this.content = content;
        this.type = type;
        this.time = time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    /**
     * Null while no avatar is known.
     */
    public Bitmap getAvatar() {
        return avatar;
    }
}
