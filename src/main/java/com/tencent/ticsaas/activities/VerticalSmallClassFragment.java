/*
 * Runs a vertical variant of the small-class screen. It has its own layout and the same
 * chat-button toggle, but its ChatMenuDialog is shifted vertically by 30 instead of horizontally.
 * Like the other screens, it calls initView first and joinClassroom last.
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

public class VerticalSmallClassFragment extends BaseClassFragment {
    /**
     * The toggle dialog, recreated on click if it is null.
     */
    private BaseDialog chatMenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vertical_small_class_layout, container, false);
        initView(root);

        floatingButton = root.findViewById(R.id.fab_chat);
        floatingButton.setOnClickListener(this::onChatButtonClick);
        chatMenu = new ChatMenuDialog(getActivity());
        // Horizontal offset 0 and vertical offset 30, in whatever units BaseDialog.setOffset uses.
        chatMenu.setOffset(0, 30);

        joinClassroom(classId, userId, token);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void onChatButtonClick(View view) {
        if (chatMenu == null) {
            chatMenu = new ChatMenuDialog(getActivity());
            // Must match the offset used in onCreateView, or a recreated dialog would sit
            // elsewhere.
            chatMenu.setOffset(0, 30);
        }
        // Dismisses the dialog if it is visible, otherwise shows it.
        if (chatMenu.isShowing()) {
            chatMenu.dismiss();
        } else {
            chatMenu.show();
        }
    }
}
