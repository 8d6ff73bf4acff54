/*
 * Shows classroom members in a RecyclerView, one row each with a name and buttons for devices,
 * hand-raise, mute and kick-off. The adapter inflates rows and gives each holder a callback that
 * opens the adapter's single confirmation dialog for kicking a member out. Each holder keeps the
 * MemberInfo last bound to it. A teacher's click flips that member's local state, sends a matching
 * action through ClassroomManager, and on success rebinds the row so the icons follow the new
 * state. Student clicks are ignored, and student rows are tinted with a different color.
 */
package com.tencent.ticsaas.widget.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.action.DeviceAction;
import com.tencent.ticsaas.core.action.MemberAction;
import com.tencent.ticsaas.core.member.MemberInfo;
import com.tencent.ticsaas.core.member.MemberState;
import com.tencent.ticsaas.widget.ConfirmDialog;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

    private static final String TAG = "MemberAdapter";

    /**
     * Backing list, which may be null or empty; setMembers only swaps this reference and sends no
     * change notification to the RecyclerView.
     */
    private List<MemberInfo> members;

    /**
     * Static so the static nested holder can read them in bindMember; every adapter constructed
     * overwrites both with colors resolved from its own context.
     */
    private static int backgroundColor;
    private static int textColor;
    private Context context;
    /**
     * One dialog per adapter, reused for every kick-off prompt from any row.
     */
    private ConfirmDialog confirmDialog ;

    public MemberAdapter(Context context, List<MemberInfo> members) {
        super();
        this.members = members;
        this.context = context;
        backgroundColor = ContextCompat.getColor(context, R.color.background_color);
        textColor = ContextCompat.getColor(context, R.color.text_color);
        confirmDialog = new ConfirmDialog(this.context);
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    @NonNull
    @Override
    public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.class_member_item_layout, viewGroup, false);
        // The static holder cannot reach this adapter's dialog, so each holder gets a lambda that
        // routes its kick-off clicks into showKickOffDialog.
        return new MemberViewHolder(context, itemView, (info, listener) -> {
            showKickOffDialog(info,listener);
        });
    }

    /**
     * Refills the shared dialog with the member's name and replaces its listener on each call, so
     * only the most recent request's listener is active. Both buttons forward to the holder's
     * listener first and then dismiss the dialog.
     */
    private void showKickOffDialog(MemberInfo info, ConfirmDialog.OnOptionListener listener) {
        confirmDialog.setTexts(ClassroomManager.getInstance().getHintDialogTitle(), "是否踢出该学生 "+ info.getName(), "是", "否");
        confirmDialog.setOptionListener(new ConfirmDialog.OnOptionListener() {
            @Override
            public void onConfirmClick() {
                listener.onConfirmClick();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                listener.onCancelClick();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull MemberViewHolder viewHolder, int i) {
        // Guards the get below: with a null or empty list nothing is bound and the row keeps its
        // inflated look.
        if (members == null || members.size() < 1) {
            return;
        }
        viewHolder.bindMember(members.get(i));
    }

    @Override
    public int getItemCount() {
        if (members == null || members.size() <= 0) {
            return -1;
        } else {
            return members.size();
        }
    }

    public interface OnKickOffClickListener {
        void onKickOffClick(MemberInfo info, ConfirmDialog.OnOptionListener listener);
    }

    /**
     * Caches the row's buttons and the member currently bound to it, and serves as the click
     * listener for all six buttons, dispatching on view id in onClick.
     */
    static class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameView;
        ImageButton authorizationButton;
        ImageButton micButton;
        ImageButton cameraButton;
        ImageButton handsUpButton;
        ImageButton bannedButton;
        ImageButton kickOffButton;

        /**
         * Read once when the holder is built; unless the class type is "public", the camera button
         * is forced visible, otherwise it keeps its layout visibility.
         */
        String classType = ClassroomManager.getInstance().getConfig().getClassInfo().getClassType();

        MemberInfo member;
        OnKickOffClickListener kickOffListener;

        public MemberViewHolder(Context context, @NonNull View itemView, OnKickOffClickListener listener) {
            super(itemView);
            this.kickOffListener = listener;
            nameView = itemView.findViewById(R.id.tv_student_name);

            authorizationButton = itemView.findViewById(R.id.iv_authorization);
            authorizationButton.setOnClickListener(this);
            micButton = itemView.findViewById(R.id.iv_mic);
            micButton.setOnClickListener(this);
            cameraButton = itemView.findViewById(R.id.iv_camera);
            cameraButton.setOnClickListener(this);
            if (!"public".equals(classType)) {
                cameraButton.setVisibility(View.VISIBLE);
            }
            handsUpButton = itemView.findViewById(R.id.iv_handsup);
            handsUpButton.setOnClickListener(this);
            bannedButton = itemView.findViewById(R.id.iv_banned);
            bannedButton.setOnClickListener(this);
            kickOffButton = itemView.findViewById(R.id.iv_kickoff);
            kickOffButton.setOnClickListener(this);
            // The kick-off button is made visible only for a teacher; for anyone else it keeps its
            // layout visibility.
            if (ClassroomManager.getInstance().getConfig().isTeacher()){
                kickOffButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // This check runs before member is read, so a student's click needs no bound member.
            if (!ClassroomManager.getInstance().getConfig().isTeacher()) {
                return;
            }
            MemberState state = member.getState();

            // The local user is the sender of every action, and the clicked row's member is set as
            // the target.
            String userId = ClassroomManager.getInstance().getConfig().getUserId();
            MemberAction action = null;
            if (id == R.id.iv_mic) {
                // The requested command is the opposite of the current state. For example, with
                // the mic on, an "off" action is built and the local flag is flipped to false
                // before sending, so the rebind on success draws the mic-off icon.
                action = state.isMicOn() ? new DeviceAction(userId, "off") : new DeviceAction(userId, "on");

                ((DeviceAction)action).setDevice("mic");
                ((DeviceAction) action).setTargetId(member.getUserId());

                state.setMicOn(state.isMicOn() ? false : true);
            } else if (id == R.id.iv_camera) {
                action = state.isCameraOn() ? new DeviceAction(userId, "off") : new DeviceAction(userId, "on");

                ((DeviceAction)action).setDevice("camera");
                ((DeviceAction) action).setTargetId(member.getUserId());

                state.setCameraOn(state.isCameraOn() ? false : true);
            } else if (id == R.id.iv_banned) {
                // Mute works the same way: a muted member gets "unmutemsg", an unmuted one
                // "mutemsg", and the flag is flipped before sending.
                action = new MemberAction(userId, state.isMuted() ? "unmutemsg" : "mutemsg");
                ((MemberAction) action).setTargetId(member.getUserId());
                state.setMuted(state.isMuted() ? false : true);
            } else if (id == R.id.iv_kickoff) {
                // Kick-off leaves action null, so the shared send below is skipped. The kick
                // action is built and sent only from the dialog's confirm callback, which rebinds
                // the row with the same member on success; cancel does nothing.
                if (kickOffListener != null) {
                    kickOffListener.onKickOffClick(member, new ConfirmDialog.OnOptionListener() {
                        @Override
                        public void onConfirmClick() {
                            MemberAction action = new MemberAction(userId, "kickoff");
                            action.setTargetId(member.getUserId());
                            ClassroomManager.getInstance().sendAction(action, new Callback() {
                                @Override
                                public void onSuccess(Object o) {
                                    bindMember(member);
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {

                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
            }

            // Clicks on hands-up and authorization match no branch and also end here without
            // sending anything.
            if (null == action) {
                return;
            }

            // On success the row is redrawn from the state already flipped above; on error nothing
            // is redrawn.
            ClassroomManager.getInstance().sendAction(action, new Callback() {
                @Override
                public void onSuccess(Object o) {
                    bindMember(member);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });


        }

        /**
         * Redraws every icon from the member's state. It is called from onBindViewHolder and after
         * each successful action, so the icons are only as current as the last bind.
         */
        public void bindMember(MemberInfo info) {
            this.member = info;

            Logger.i(TAG, "setMemberInfo: " + member.toString());

            nameView.setText(member.getName());
            boolean isStudent = !ClassroomManager.getInstance().getConfig().isTeacher();
            // Students get backgroundColor as the icon tint, teachers get textColor.
            int color = isStudent ? backgroundColor : textColor;
            MemberState state = member.getState();

            micButton.setImageResource(state.isMicOn() ? R.mipmap.ic_mic_on : R.mipmap.ic_mic_off);
            micButton.setColorFilter(color);
            cameraButton.setImageResource(state.isCameraOn() ? R.mipmap.ic_camera_on : R.mipmap.ic_camera_off);
            cameraButton.setColorFilter(color);
            handsUpButton.setImageResource(state.isHandsUp() ? R.mipmap.ic_handsup_on : R.mipmap.ic_handsup_off);
            handsUpButton.setColorFilter(color);
            // The mapping is inverted compared with the other icons: a muted member shows
            // ic_banned_off, and an unmuted member shows ic_banned_on.
            bannedButton.setImageResource(state.isMuted() ? R.mipmap.ic_banned_off : R.mipmap.ic_banned_on);
            bannedButton.setColorFilter(color);

            // Students see the disabled kick-off icon, teachers the active one.
            kickOffButton.setImageResource(isStudent ? R.mipmap.ic_kickoff_disable : R.mipmap.ic_kickoff_on);
            kickOffButton.setColorFilter(color);
        }
    }
}
