/*
 * Classroom title bar with a title, a status statistics line, a class chronometer and a begin/end
 * class button. The button only forwards clicks to a ClassActionListener, asking for confirmation
 * before an end. updateClassButton then relabels the button from the ClassroomManager config and
 * shows it only to teachers. setTitle and restoreTimer also refresh the button, so its state
 * follows the config at those points.
 */
package com.tencent.ticsaas.widget.settings;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.ConfirmDialog;

public class ClassroomTitleBar extends RelativeLayout {

    private String statisticsFormat;
    private Chronometer timer;
    private TextView statisticsView;
    private TextView titleView;
    private Button beginButton;

    /**
     * The log tag comes from the runtime class name, so a subclass logs under its own name.
     */
    private final String tag = getClass().getSimpleName();
    private ClassActionListener classActionListener;
    private ConfirmDialog confirmDialog;

    public ClassroomTitleBar(Context context) {
        this(context, null);
    }

    public ClassroomTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.classroom_title_bar_layout, this);
        timer = findViewById(R.id.class_chronometer);
        timer.setFormat(getResources().getString(R.string.class_status));

        statisticsView = findViewById(R.id.tv_status_statistics);
        titleView = findViewById(R.id.tv_title);
        timer = findViewById(R.id.class_chronometer);
        timer.setFormat(getResources().getString(R.string.class_status));

        beginButton = findViewById(R.id.btn_class_begin);
        beginButton.setOnClickListener(v -> onBeginButtonClick(v));
        // API 26 and above use a separate statistics format string; updateStatistics picks its
        // arguments by the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            statisticsFormat = getResources().getString(R.string.title_status_statistics_26);
        } else {
            statisticsFormat = getResources().getString(R.string.title_status_statistics);
        }

        titleText = getResources().getString(R.string.title);
    }

    private void onBeginButtonClick(View v) {
        // Without a listener the click does nothing, not even a button refresh.
        if (classActionListener != null) {
            if (ClassroomManager.getInstance().getConfig().isClassOn()) {
                confirmEndClass();
            } else {
                classActionListener.onClassBeginClick(System.currentTimeMillis() / 1000);
            }
            // Runs right after the listener call, so the label reflects the config at that moment;
            // when ending, the dialog has only been shown, and the label updates again on confirm.
            updateClassButton();
        }
    }

    private void confirmEndClass() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTexts(ClassroomManager.getInstance().getHintDialogTitle(), getContext().getString(R.string.confirm_dialog_end_class_message),
                    getContext().getString(R.string.ok), getContext().getString(R.string.cancel));
            confirmDialog.setOptionListener(new ConfirmDialog.OnOptionListener() {
                @Override
                public void onConfirmClick() {
                    // Uses classActionListener, which was non-null when this dialog was first
                    // opened.
                    classActionListener.onClassEndClick();
                    updateClassButton();
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    Logger.i(tag, "onCancelClick: ");
                    confirmDialog.dismiss();
                }
            });
        }
        // The dialog is created once and shown only if it is not already visible.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void updateClassButton() {
        Log.i(tag, "updateClassButtonText: " + ClassroomManager.getInstance().getConfig().toString());
        if (ClassroomManager.getInstance().getConfig().isTeacher()) {
            beginButton.setVisibility(VISIBLE);
        } else {
            beginButton.setVisibility(GONE);
        }
        beginButton.setText(ClassroomManager.getInstance().getConfig().isClassOn() ? R.string.class_end : R.string.class_begin);
    }

    public interface ClassActionListener {

        void onClassBeginClick(long startTime);

        void onClassEndClick();

    }

    public void setClassActionListener(ClassActionListener classActionListener) {
        this.classActionListener = classActionListener;
    }

    private String titleText;

    public void setTitle(String title, String classId) {
        titleView.setText(title);
        updateClassButton();
    }

    public void updateStatistics(int netState, int cpuState, int videoState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 only the network and CPU values are formatted and videoState is left
            // out; older versions format all three.
            statisticsView.setText(String.format(statisticsFormat, netState, cpuState));
        } else {
            statisticsView.setText(String.format(statisticsFormat, netState, cpuState, videoState));
        }
    }

    /**
     * 恢复计时器状态
     *
     * @param base       开始上课的时间
     * @param serverTime 服务端时间
     */
    public void restoreTimer(long base, long serverTime) {
        // 0表示课程未开始
        if (base != 0) {
            // Moves the base back by serverTime - base so the chronometer counts from class start;
            // for example a difference of 90000 shows 90 seconds elapsed.
            timer.setBase(SystemClock.elapsedRealtime() - (serverTime - base));
            timer.start();
        }

        // Refreshes the button even when base is 0, so the label follows the config either way.
        updateClassButton();
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        timer.start();
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        timer.stop();
    }

    public long getBase() {
        return timer.getBase();
    }
}
