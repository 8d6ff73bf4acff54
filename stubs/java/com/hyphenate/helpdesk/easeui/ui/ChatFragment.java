// Stand-in for the Easemob helpdesk SDK: a small working replacement written from this app's calls.
package com.hyphenate.helpdesk.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.helpdesk.ChatClient;
import com.hyphenate.helpdesk.ChatMessage;
import com.hyphenate.helpdesk.easeui.widget.EaseTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with the customer-service number given in the arguments
 * (extra_service_im_number): the title bar, the messages, and a box to send text. Subclasses
 * change the views in setUpView, after calling super.
 */
public class ChatFragment extends Fragment implements ChatClient.MessageListener {
    public static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";

    protected EaseTitleBar titleBar;
    protected ListView messageList;
    protected EditText inputView;
    protected String toChatUsername;
    private final List<ChatMessage> messages = new ArrayList<>();
    private ArrayAdapter<ChatMessage> adapter;

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args == null ? null : args.getString(EXTRA_SERVICE_IM_NUMBER);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        titleBar = new EaseTitleBar(getActivity());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageList = new ListView(getContext());
        messageList.setDivider(null);
        messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<ChatMessage>(getContext(), 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                ChatMessage message = getItem(position);
                boolean mine = message.getFrom() != null
                        && message.getFrom().equals(ChatClient.getInstance().getCurrentUserName());
                view.setText(message.getText());
                view.setGravity(mine ? Gravity.END : Gravity.START);
                view.setTextColor(mine ? Color.parseColor("#FD7E18") : Color.DKGRAY);
                view.setPadding(dp(16), dp(8), dp(16), dp(8));
                return view;
            }
        };
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(getContext());
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(Color.WHITE);
        inputBar.setPadding(dp(8), dp(4), dp(8), dp(4));
        inputView = new EditText(getContext());
        inputView.setHint("输入消息");
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputView.getText().toString());
            }
        });
        inputBar.addView(send);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    /** Fills the views: the title and the messages so far. */
    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        messages.clear();
        messages.addAll(ChatClient.getInstance().getMessages(toChatUsername));
        adapter.notifyDataSetChanged();
        ChatClient.getInstance().addMessageListener(this);
    }

    protected void sendText(String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (ChatClient.getInstance().sendText(toChatUsername, text)) {
            inputView.setText("");
        } else {
            Toast.makeText(getContext(), "未登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMessage(ChatMessage message) {
        if (adapter != null && toChatUsername != null
                && (toChatUsername.equals(message.getTo()) || toChatUsername.equals(message.getFrom()))) {
            messages.add(message);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        ChatClient.getInstance().removeMessageListener(this);
        super.onDestroyView();
    }
}
