// Stand-in for the Tencent IM SDK: a small working replacement written from this app's calls.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private TIMMessageOfflinePushSettings offlinePushSettings;
    private TIMConversation conversation;
    private String sender = "";
    private long timestamp;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch, set when the message is sent. */
    public long timestamp() {
        return timestamp;
    }

    void markSent(TIMConversation conversation, String sender, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.timestamp = timestamp;
    }
}
