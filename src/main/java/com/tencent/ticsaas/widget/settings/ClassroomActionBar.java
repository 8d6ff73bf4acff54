/*
 * Top action bar of the classroom that shows the logo, user nickname, class timer, network quality
 * and class info. Teachers get a begin/end class button and everyone else a raise-hand button.
 * Role and class-on state are read from the ClassroomManager singleton config, and
 * refreshClassButton re-reads them after a class starts, after an end is confirmed and whenever
 * member info changes. Member changes arrive only while the view is attached, through an observer
 * added in onAttachedToWindow and removed on detach, and the refresh is posted to the UI thread.
 * The logo is downloaded on a worker thread and applied back on the UI thread.
 */
package com.tencent.ticsaas.widget.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ticsaas.classroom.ClassroomManager;
import com.tencent.ticsaas.common.callback.Callback;
import com.tencent.ticsaas.common.http.HttpClient;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.member.MemberInfo;
import com.tencent.ticsaas.observer.MemberInfoChangedListener;
import com.tencent.ticsaas.observer.MemberInfoChangedObservable;
import com.tencent.ticsaas.util.BitmapUtils;
import com.tencent.ticsaas.widget.BaseDialog;
import com.tencent.ticsaas.widget.ConfirmDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ClassroomActionBar extends RelativeLayout implements MemberInfoChangedListener {

    private static final String TAG = "ClassroomActionBar";

    /**
     * Current raise-hand state, flipped by clicks and set from outside by setHandUp.
     */
    private AtomicBoolean handRaised = new AtomicBoolean(false);
    private Context context;
    private TextView nicknameView;
    private TextView handUpView;
    private TextView beginClassButton;
    private TextView networkQualityView;
    private TextView classInfoView;
    private Chronometer classTimer;
    private ImageView logoView;
    private BaseDialog settingsPanel;
    private ClassActionListener classActionListener;
    private ConfirmDialog confirmDialog;
    protected int offsetX;
    protected int offsetY;

    public ClassroomActionBar(Context context) {
        this(context, null);
    }

    public ClassroomActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.classroom_action_bar_layout, this);

        logoView = findViewById(R.id.company_logo);
        classTimer = findViewById(R.id.class_chronometer);
        classTimer.setFormat(getResources().getString(R.string.class_status));

        networkQualityView = findViewById(R.id.tv_network_quality);
        classInfoView = findViewById(R.id.tv_class_info);

        findViewById(R.id.iv_record).setOnClickListener(v -> onRecordClick(v));
        findViewById(R.id.iv_setting).setOnClickListener(v -> toggleSettingsPanel(v));

        beginClassButton = findViewById(R.id.tv_begin_class);
        beginClassButton.setOnClickListener(v -> onBeginClassClick(v));

        handUpView = findViewById(R.id.tv_hand_up);
        handUpView.setOnClickListener(v -> onHandUpClick(v));
        // Chooses which of the two buttons is visible from the current role before the nickname,
        // panel and logo are set up.
        refreshClassButton();

        nicknameView = findViewById(R.id.tv_user_nickname);

        loadNickname();

        // The settings panel is created once and reused; setSettingView later wires its choices to
        // a SettingView such as the toolbar.
        settingsPanel = new SettingsPanel(context);
        SettingsPanel sp = (SettingsPanel) settingsPanel;
        sp.setPanelGravity(Gravity.RIGHT | Gravity.TOP);

        loadLogo();
    }

    private void loadLogo() {
        // The logo target size is 60x42 dp converted to pixels, for example 120x84 at density 2,
        // and is passed to the decoder for sampling.
        int dstWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int dstHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
        String iconUrl = ClassroomManager.getInstance().getConfig().getIconUrl();
        // With no icon URL configured there is no download and the logo view is left unchanged.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }

        // Download and decode run off the UI thread, and applyLogo posts the result back.
        ClassroomManager.getInstance().runOnWorkerThread(() -> downloadLogo(iconUrl, dstWidth, dstHeight));
    }

    private void downloadLogo(String iconUrl, int dstWidth, int dstHeight) {
        // Download errors are ignored, so the current logo stays.
        HttpClient.getInstance().download(iconUrl, new Callback() {
            @Override
            public void onSuccess(Object o) {
                Logger.i(TAG, "downloadFile##onSuccess: " + o);
                // The success value is treated as the local file path of the downloaded image.
                Bitmap bitmap = BitmapUtils.decodeSampleBitmapFromFilePath(dstWidth, dstHeight,
                        (String) o);
                applyLogo(bitmap);
            }

            @Override
            public void onError(String s, int i, String s1) {
            }
        });
    }

    private void applyLogo(Bitmap bitmap) {
        // Rejects null, recycled or zero-sized bitmaps, so a failed decode leaves the logo
        // unchanged.
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            Logger.e(TAG, "onLogoDownload: invalid logo");
            return;
        }
        // Posting to logoView means the ImageView is updated only on the UI thread.
        logoView.post(() -> setLogoBitmap(bitmap));
    }

    private void setLogoBitmap(Bitmap bitmap) {
        logoView.setImageBitmap(bitmap);
    }

    /**
     * The cast holds because the constructor always creates a SettingsPanel.
     */
    public void setSettingView(SettingView settingView) {
        ((SettingsPanel) settingsPanel).setSettingView(settingView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the observer on attach and removing it on detach stops the singleton observable
        // from keeping this view after it leaves the window.
        MemberInfoChangedObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MemberInfoChangedObservable.getInstance().deleteObserver(this);
    }

    @Override
    public void onMemberInfoChanged(List<MemberInfo> memberInfos) {
        // The refresh is posted to the view's queue so the UI changes on the UI thread; the passed
        // list is not read.
        beginClassButton.post(() -> refreshUserInfo());
    }

    private void refreshUserInfo() {
        refreshClassButton();
        loadNickname();
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setClassActionListener(ClassActionListener classActionListener) {
        this.classActionListener = classActionListener;
    }

    private void loadNickname() {
        String userId = ClassroomManager.getInstance().getConfig().getUserId();
        // The nickname arrives asynchronously; on error the view keeps its previous text.
        ClassroomManager.getInstance().getUserNickname(userId, new Callback() {
            @Override
            public void onSuccess(Object o) {
                setNickname((String) o);
            }

            public void setNickname(String o) {
                nicknameView.setText(o);
            }

            @Override
            public void onError(String s, int i, String s1) {

            }
        });
    }

    /**
     * 录制按钮点击
     */
    private void onRecordClick(View v) {

    }

    /**
     * 显示设置面板
     */
    private void toggleSettingsPanel(View v) {
        // After the toggle, the icon's selected state mirrors whether the panel is showing.
        if (settingsPanel.isShowing()) {
            settingsPanel.dismiss();
        } else {
            settingsPanel.show();
        }
        v.setSelected(settingsPanel.isShowing());
    }

    /**
     * 上课/下课
     */
    private void onBeginClassClick(View v) {
        // Only teachers see this button; when the class is on, ending goes through a confirmation
        // dialog, otherwise the class starts at once with the current time in seconds.
        if (ClassroomManager.getInstance().getConfig().isClassOn()) {
            confirmEndClass();
        } else {
            startClass(System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 上课
     */
    private void startClass(long startTime) {
        ClassroomManager.getInstance().getClassManager().startClass(new Callback() {
            @Override
            public void onSuccess(Object o) {
                // On success the config is marked on before the refresh, so refreshClassButton
                // shows the end label and highlighted background; the container is then told to
                // start and a class_begin control action is sent.
                ClassroomManager.getInstance().getConfig().setClassOn(true);
                ClassroomManager.getInstance().getContainerManager().evaluateJs("window.app.start()");
                refreshClassButton();
                ClassroomManager.getInstance().sendCtrlAction("class_begin");
            }

            @Override
            public void onError(String s, int i, String s1) {
                // On failure only a log is written; the config stays off and the button keeps its
                // begin label.
                Logger.e(TAG, "startClass onError: errCode: " + i + ", errMsg: " + s1);
            }
        });
    }

    /**
     * 处理举手
     */
    private void onHandUpClick(View v) {
        // Example: handRaised false gives shouldRaiseUpHand true, so the button turns highlighted,
        // shows the cancel label, reports hand_up and then stores true; the next click reverses
        // each step.
        boolean shouldRaiseUpHand = !handRaised.get();
        handUpView.setBackground(ContextCompat.getDrawable(getContext(), shouldRaiseUpHand ?
                R.drawable.action_bar_class_begin_high_light_background :
                R.drawable.action_bar_class_begin_background));
        handUpView.setBackground(ContextCompat.getDrawable(getContext(), shouldRaiseUpHand ?
                R.drawable.action_bar_class_begin_high_light_background :
                R.drawable.action_bar_class_begin_background));
        handUpView.setText(getResources().getString(shouldRaiseUpHand ? R.string.cancel_hand_up : R.string.hand_up));
        // 上报举手状态
        reportHandState(shouldRaiseUpHand);
        handRaised.set(shouldRaiseUpHand);
    }

    /**
     * Makes the button match a state decided elsewhere, without reporting an event.
     */
    public void setHandUp(boolean up) {
        handUpView.setBackground(ContextCompat.getDrawable(getContext(), up ?
                R.drawable.action_bar_class_begin_high_light_background :
                R.drawable.action_bar_class_begin_background));
        handUpView.setText(getResources().getString(up ? R.string.cancel_hand_up : R.string.hand_up));
        handRaised.set(up);
    }

    /**
     * 上报举手状态
     *
     * @param shouldRaiseUpHand true-举手;false-放手
     */
    private void reportHandState(boolean shouldRaiseUpHand) {
        // Maps the state to the hand_up or hand_down event name.
        String event = shouldRaiseUpHand ? "hand_up" : "hand_down";
        reportEvent(event);
    }

    /**
     * 上报事件
     *
     * @param event String 举手事件
     */
    private void reportEvent(String event) {
        // Empty event names are dropped before they reach ClassroomManager.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        ClassroomManager.getInstance().reportEvent(event);
    }

    private void endClass() {
        // 下课
        ClassroomManager.getInstance().getClassManager().stopClass(null);
        if (classActionListener != null) {
            classActionListener.onClassOver();
        }
    }

    /**
     * 设置课程信息
     */
    public void setClassInfo(String classInfo) {
        classInfoView.setText(classInfo);
    }

    /**
     * 设置网络状态
     */
    public void setNetworkQuality(int quality) {
        String text;
        Drawable d;
        // Lower values rank better: 0 to 20 is great, 21 to 49 good, and 50 or more bad; for
        // example 35 shows the good label and icon.
        if (quality <= 20) {
            text = context.getString(R.string.quality_great);
            d = ContextCompat.getDrawable(context, R.mipmap.network_quality_excellent);
        } else if (quality < 50) {
            text = context.getString(R.string.quality_good);
            d = ContextCompat.getDrawable(context, R.mipmap.network_quality_good);
        } else {
            text = context.getString(R.string.quality_bad);
            d = ContextCompat.getDrawable(context, R.mipmap.network_quality_bad);
        }
        networkQualityView.setCompoundDrawablesRelativeWithIntrinsicBounds(d, null, null, null);
        networkQualityView.setText(text);
    }

    private void confirmEndClass() {
        // The dialog and its listener are built once and reused; later calls only show it if it is
        // not already visible.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext());
            confirmDialog.setTexts(ClassroomManager.getInstance().getHintDialogTitle(), getContext().getString(R.string.confirm_dialog_end_class_message),
                    getContext().getString(R.string.ok), getContext().getString(R.string.cancel));
            confirmDialog.setOptionListener(new ConfirmDialog.OnOptionListener() {
                @Override
                public void onConfirmClick() {
                    // Confirm ends the class, then refreshClassButton re-reads isClassOn from the
                    // config to set the label and background.
                    endClass();
                    refreshClassButton();
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancelClick() {
                    Logger.i(TAG, "onCancelClick: ");
                    confirmDialog.dismiss();
                }
            });
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    private void refreshClassButton() {
        // Teachers get the begin/end button, with its label and highlight taken from isClassOn;
        // everyone else gets only the raise-hand button.
        if (ClassroomManager.getInstance().getConfig().isTeacher()) {
            boolean classOn = ClassroomManager.getInstance().getConfig().isClassOn();
            handUpView.setVisibility(GONE);
            beginClassButton.setVisibility(VISIBLE);
            beginClassButton.setText(classOn ? R.string.class_end : R.string.class_begin);
            beginClassButton.setBackground(ContextCompat.getDrawable(context, classOn ? R.drawable.action_bar_class_begin_high_light_background :
                R.drawable.action_bar_class_begin_background));
        } else {
            beginClassButton.setVisibility(GONE);
            handUpView.setVisibility(VISIBLE);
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
            // Only a nonzero base makes the timer visible and starts it.
            classTimer.setVisibility(VISIBLE);
            // Moves the base back by the time already elapsed on the server, in Chronometer
            // milliseconds: base 1000 and serverTime 61000 give elapsedRealtime minus 60000, so
            // the timer shows one minute.
            classTimer.setBase(SystemClock.elapsedRealtime() - (serverTime - base));
            classTimer.start();
        }
    }

    /**
     * 开始计时
     */
    public void startTimer() {
        // Starts from whatever base is already set; restoreTimer is what sets the base from server
        // time.
        classTimer.start();
    }

    /**
     * 停止计时
     */
    public void stopTimer() {
        classTimer.stop();
    }

    public long getBase() {
        // Returns the chronometer base in elapsedRealtime terms, not the start time passed to
        // restoreTimer.
        return classTimer.getBase();
    }

    public interface ClassActionListener {

        void onClassOver();

    }
}
