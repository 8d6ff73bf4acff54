/*
 * One-to-one class layout. After the shared view setup it joins the classroom. Chat lives in a
 * menu dialog that a floating button toggles, not in an inline list.
 */
package com.tencent.ticsaas.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.BaseDialog;
import com.tencent.ticsaas.widget.chat.ChatMenuDialog;

/**
 * 一对一课堂的布局。
 */
public class One2OneClassFragment extends BaseClassFragment {
    private BaseDialog chatDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_one2one_class_layout, container, false);
        initView(rootView);
        floatingButton = rootView.findViewById(R.id.fab_chat);
        floatingButton.setOnClickListener(this::onChatButtonClick);

        chatDialog = new ChatMenuDialog(getActivity());
        chatDialog.setOffset(0, 30);

        joinClassroom(classId, userId, token);

        return rootView;
    }

    /**
     * Toggles the chat dialog between shown and dismissed. It is rebuilt with the same offset if
     * the field is null, though onCreateView already creates one.
     */
    private void onChatButtonClick(View v) {
        if (chatDialog == null) {
            chatDialog = new ChatMenuDialog(getActivity());
            chatDialog.setOffset(0, 30);
        }
        if (chatDialog.isShowing()) {
            chatDialog.dismiss();
        } else {
            chatDialog.show();
        }
    }
}
