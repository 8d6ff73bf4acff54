/*
 * Lists the class members in a panel at the top right. Each show() asks ClassroomManager to query
 * the member list. Changes arrive through onMemberInfoChanged from MemberInfoChangedObservable,
 * which the constructor joins and onDestroy leaves, and each change replaces the whole list.
 */
package com.tencent.ticsaas.widget.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.member.MemberInfo;
import com.tencent.ticsaas.observer.MemberInfoChangedListener;
import com.tencent.ticsaas.observer.MemberInfoChangedObservable;
import com.tencent.ticsaas.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the class as a floating panel; the list is queried each time the panel shows and
 * follows member changes.
 */
public class MemberPanel extends BaseDialog implements MemberInfoChangedListener {
    /**
     * This list backs the adapter and changes only inside the runnable posted to memberList.
     */
    private final List<MemberInfo> members = new ArrayList<>();
    private final MemberAdapter adapter;
    private final RecyclerView memberList;

    public MemberPanel(@NonNull Context context) {
        super(context, R.style.BaseMenuDialog);
        setContentLayout(R.layout.class_member_panel_layout);
        memberList = findViewById(R.id.rv_member_list);
        memberList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new MemberAdapter(context, members);
        memberList.setAdapter(adapter);
        MemberInfoChangedObservable.getInstance().addObserver(this);
    }

    @Override
    public void show() {
        getWindow().setGravity(Gravity.END | Gravity.TOP);
        super.show();
        // The query is made with a null callback, so the panel gets no direct result here, and the
        // list refreshes through onMemberInfoChanged.
        ClassroomManager.getInstance().queryMemberList(null);
    }

    @Override
    public void onMemberInfoChanged(List<MemberInfo> changedInfoList) {
        // The incoming list is copied at once, so later changes to the caller's list do not reach
        // the posted swap. post runs the clear, add and notify on the view's UI thread.
        List<MemberInfo> latest = new ArrayList<>(changedInfoList);
        memberList.post(() -> {
            members.clear();
            members.addAll(latest);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDestroy() {
        // Removes the listener that the constructor added.
        MemberInfoChangedObservable.getInstance().deleteObserver(this);
        super.onDestroy();
    }
}
