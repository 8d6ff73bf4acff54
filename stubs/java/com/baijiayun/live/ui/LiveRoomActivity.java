// Stand-in for the BaiJiaYun live room SDK: a small working replacement written from this app's calls.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The live room, entered with a room code and the name shown to the others. No live service is
 * reachable, so the room shows who entered which room, with no stream, and a button to leave.
 */
public class LiveRoomActivity extends Activity {
    public static final String EXTRA_ROOM_CODE = "extra_room_code";
    public static final String EXTRA_USER_NAME = "extra_user_name";

    public interface OnEnterRoomListener {
        void onError(String message);
    }

    /** Opens the room; a missing code is reported to the listener instead. */
    public static void enterRoom(Context context, String code, String name, OnEnterRoomListener listener) {
        if (TextUtils.isEmpty(code)) {
            listener.onError("房间号为空");
            return;
        }
        Intent intent = new Intent(context, LiveRoomActivity.class)
                .putExtra(EXTRA_ROOM_CODE, code)
                .putExtra(EXTRA_USER_NAME, name);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        root.setPadding(padding, padding, padding, padding);

        TextView room = new TextView(this);
        room.setTextColor(Color.WHITE);
        room.setGravity(Gravity.CENTER);
        room.setText("房间 " + getIntent().getStringExtra(EXTRA_ROOM_CODE)
                + "\n" + getIntent().getStringExtra(EXTRA_USER_NAME));
        root.addView(room);

        Button leave = new Button(this);
        leave.setText("离开");
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        root.addView(leave, params);
        setContentView(root);
    }
}
