/*
 * Runs a small-class screen. onCreateView inflates its layout, runs the shared initView, and wires
 * the floating chat button to toggle a ChatMenuDialog. That dialog is shifted horizontally by a
 * dimension resource. onCreateView joins the classroom last.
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

public class SmallClassFragment extends BaseClassFragment {
    /**
     * Created in onCreateView and recreated on click if it is null, so the toggle always has a
     * dialog to act on.
     */
    private BaseDialog chatMenu;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_small_class_layout, container, false);
        initView(root);

        floatingButton = root.findViewById(R.id.fab_chat);
        floatingButton.setOnClickListener(this::onChatButtonClick);
        chatMenu = new ChatMenuDialog(getActivity());
        // getDimension returns a float, and the cast truncates it: 12.7 becomes 12. The vertical
        // offset is 0.
        chatMenu.setOffset((int) getActivity().getResources().getDimension(R.dimen.dialog_chat_menu_right_offset), 0);

        joinClassroom(classId, userId, token);

        return root;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void onChatButtonClick(View view) {
        // The recreated dialog gets the same offset as in onCreateView, so it appears in the same
        // place.
        if (chatMenu == null) {
            chatMenu = new ChatMenuDialog(getActivity());
            chatMenu.setOffset((int) getActivity().getResources().getDimension(R.dimen.dialog_chat_menu_right_offset), 0);
        }
        // Each click flips the dialog between shown and dismissed.
        if (chatMenu.isShowing()) {
            chatMenu.dismiss();
        } else {
            chatMenu.show();
        }
    }
}
