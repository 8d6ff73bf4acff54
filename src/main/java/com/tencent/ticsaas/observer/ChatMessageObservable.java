/*
 * Relays chat events through one shared instance: whatever receives a text or system message calls
 * the matching callback on getInstance(), and the call is forwarded to each registered listener in
 * the order it was added. Listeners join with addObserver and leave with deleteObserver, and that
 * list is the only state.
 */
package com.tencent.ticsaas.observer;

import java.util.LinkedList;
import java.util.List;

public class ChatMessageObservable implements ChatMessageListener {
    private static ChatMessageObservable instance;
    private LinkedList<ChatMessageListener> listObservers = new LinkedList<>();

    public static ChatMessageObservable getInstance() {
        if (instance == null) {
            synchronized (ChatMessageObservable.class) {
                if (instance == null) {
                    instance = new ChatMessageObservable();
                }
            }
        }
        return instance;
    }

    public void addObserver(ChatMessageListener listener) {
        // contains compares with equals, so a listener already present is not added again and
        // receives each message once.
        if (!listObservers.contains(listener)) {
            listObservers.add(listener);
        }
    }

    public void deleteObserver(ChatMessageListener listener) {
        listObservers.remove(listener);
    }

    @Override
    public void onTextMessageReceived(String account, String msg) {
        // Looping over a copy lets a listener remove itself or add another inside its callback
        // without a ConcurrentModificationException; such changes take effect from the next
        // message.
        List<ChatMessageListener> listeners = new LinkedList<>(listObservers);
        for (ChatMessageListener listener : listeners) {
            listener.onTextMessageReceived(account, msg);
        }
    }

    @Override
    public void onSystemMessageReceived(String account, String msg) {
        List<ChatMessageListener> listeners = new LinkedList<>(listObservers);
        for (ChatMessageListener listener : listeners) {
            listener.onSystemMessageReceived(account, msg);
        }
    }
}
