package com.tencent.ticsaas.observer;

/**
 * Callback contract for chat messages, with separate methods for user text and system notices.
 */
public interface ChatMessageListener {
    /**
     * 收到文本消息
     *
     * @param account 发送者
     * @param msg     消息内容
     */
    void onTextMessageReceived(String account, String msg);

    /**
     * 收到系统消息
     *
     * @param account 系统帐号
     * @param msg     消息内容
     */
    void onSystemMessageReceived(String account, String msg);
}
