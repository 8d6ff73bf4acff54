// Stand-in for the Easemob helpdesk SDK: a small working replacement written from this app's calls.
package com.hyphenate.helpdesk;

/** One text message of a conversation with a customer-service number. */
public class ChatMessage {
    private final String from;
    private final String to;
    private final String text;
    private final long time;

    public ChatMessage(String from, String to, String text, long time) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
