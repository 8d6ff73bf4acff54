/*
 * Singleton relay for member changes: calling onMemberInfoChanged on getInstance() passes the list
 * to each listener registered through addObserver, in the order they were added, until
 * deleteObserver removes them.
 */
package com.tencent.ticsaas.observer;

import com.tencent.ticsaas.core.member.MemberInfo;

import java.util.LinkedList;
import java.util.List;

public class MemberInfoChangedObservable implements MemberInfoChangedListener {
    private static MemberInfoChangedObservable instance;

    private LinkedList<MemberInfoChangedListener> listObservers = new LinkedList<>();

    public static MemberInfoChangedObservable getInstance() {
        if (instance == null) {
            synchronized (MemberInfoChangedObservable.class) {
                if (instance == null) {
                    instance = new MemberInfoChangedObservable();
                }
            }
        }

        return instance;
    }

    public void addObserver(MemberInfoChangedListener listener) {
        // An equal listener is registered at most once, so it is never notified twice for one
        // change.
        if (!listObservers.contains(listener)) {
            listObservers.add(listener);
        }
    }

    public void deleteObserver(MemberInfoChangedListener listener) {
        listObservers.remove(listener);
    }

    @Override
    public void onMemberInfoChanged(List<MemberInfo> changedInfoList) {
        // Dispatching from a snapshot keeps the loop valid if a listener registers or removes
        // observers while it is being notified.
        List<MemberInfoChangedListener> listeners = new LinkedList<>(listObservers);
        for (MemberInfoChangedListener listener : listeners) {
            listener.onMemberInfoChanged(changedInfoList);
        }
    }
}
