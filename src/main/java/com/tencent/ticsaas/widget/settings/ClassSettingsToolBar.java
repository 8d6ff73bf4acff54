/*
 * Scrollable toolbar of radio buttons that drives a whiteboard controller and opens popup panels
 * for pen, text, members, chat and settings. Clicks go through onToolButtonClick, which flips a
 * per-button flag in checkStates and then checks or clears the RadioGroup. The group listener and
 * the per-button checked listeners both route into setToolChecked, which sets the board tool type
 * and shows or dismisses the matching panel. The board controller, live video manager and quit
 * listener are injected through setters after construction, and panel actions need the controller
 * to be set first. Camera, audio and quit choices from the settings panel arrive through
 * onSettingClick.
 */
package com.tencent.ticsaas.widget.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsaas.common.log.Logger;
import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.core.trtc.LiveVideoManager;
import com.tencent.ticsaas.widget.BaseDialog;
import com.tencent.ticsaas.widget.chat.ChatMenuDialog;
import com.tencent.ticsaas.widget.member.MemberPanel;
import com.tencent.ticsaas.widget.pen.PenPanel;
import com.tencent.ticsaas.widget.text.TextPanel;

public class ClassSettingsToolBar extends ScrollView implements SettingView {

    private static final String TAG = "ClassSettingsToolBar";

    private RadioGroup toolsGroup;
    private TEduBoardController boardController;
    private LiveVideoManager liveVideoManager;
    /**
     * 当前选择的工具类型 {@link TEduBoardController.TEduBoardToolType}
     */
    private int toolType = 1;

    /**
     * Per button id, true while that button was last selected by a click, so a second click on it
     * can undo the selection; initToolButtons fills it with false for every bound button.
     */
    private SparseBooleanArray checkStates = new SparseBooleanArray();

    private Context context;
    private BaseDialog settingsPanel;
    private BaseDialog chatPanel;
    private BaseDialog memberPanel;
    private BaseDialog penPanel;
    private BaseDialog textPanel;
    private OnClassQuitListener classQuitListener;

    private int shortSide;

    public ClassSettingsToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.class_setting_tool_bar_layout, this);
        toolsGroup = findViewById(R.id.rg_tools_panel);
        toolsGroup.setOnCheckedChangeListener((group, checkedId) -> onToolGroupChecked(group, checkedId));

        initToolButtons();

        initPanels();
    }

    public ClassSettingsToolBar(Context context) {
        this(context, null);
    }

    /**
     * 初始化按钮
     */
    private void initToolButtons() {
        // Binds each listed button and marks it unselected; rb_color is bound here but has no
        // branch in setToolChecked, so checking it changes no tool or panel.
        for (int id : new int[]{R.id.rb_select,
                R.id.rb_pen, R.id.rb_text,
                R.id.rb_color,
                R.id.rb_member, R.id.rb_chat, R.id.rb_tool, R.id.rb_settings}) {
            bindToolButton(findViewById(id));
            checkStates.put(id, false);
        }
    }

    private void bindToolButton(AppCompatRadioButton button) {
        button.setOnCheckedChangeListener((buttonView, isChecked) -> onToolButtonChecked(buttonView, isChecked));
        button.setOnClickListener(v -> onToolButtonClick(v));
    }


    /**
     * 处理按钮点击，再次点击已选中的按钮时取消选中
     */
    private void onToolButtonClick(View v) {
        int id = v.getId();
        // 处理重复点击同一个按钮
        if (checkStates.get(id)) {
            // Second click on the selected button: unchecking it fires onToolButtonChecked,
            // setToolChecked(false) dismisses its panel, and clearCheck leaves the group with no
            // selection, so the group listener receives -1, which matches no branch.
            checkStates.put(id, false);
            ((CompoundButton) v).setChecked(false);
            setToolChecked(id, false);
            toolsGroup.clearCheck();
        } else {
            // First click: checking the id in the group unchecks the previous button, whose
            // listener resets its flag and closes its panel, and then onToolGroupChecked opens
            // this button's panel.
            checkStates.put(id, true);
            toolsGroup.check(id);
        }
    }

    public void setOnClassQuitListener(OnClassQuitListener classQuitListener) {
        this.classQuitListener = classQuitListener;
    }

    public void setLiveVideoManager(LiveVideoManager liveVideoManager) {
        this.liveVideoManager = liveVideoManager;
    }

    public void setBoardController(TEduBoardController boardController) {
        this.boardController = boardController;
    }

    private void setToolChecked(int index, boolean isChecked) {
        // Without a controller nothing happens, even for panel-only buttons such as member and
        // chat, so setBoardController must be called before clicks have any effect.
        if (boardController == null) {
            Logger.e(TAG, "onCheckedChanged: boardController is null");
            return;
        }
        // The codes 9, 1 and 11 are passed straight to the board as tool types; deselecting a tool
        // button (isChecked false) sets its type again, and only the panel reacts to the flag.
        if (index == R.id.rb_select) {
            boardController.setToolType(9);
        } else if (index == R.id.rb_pen) {
            showPanel(penPanel, isChecked);
            boardController.setToolType(1);
        } else if (index == R.id.rb_text) {
            boardController.setToolType(11);
            showPanel(textPanel, isChecked);
        } else if (index == R.id.rb_member) {
            showPanel(memberPanel, isChecked);
        } else if (index == R.id.rb_chat) {
            showPanel(chatPanel, isChecked);
        } else if (index == R.id.rb_tool) {
            // The tool button only shows a toast, whether it is being checked or unchecked.
            Toast.makeText(context, "正在开发中，敬请期待", Toast.LENGTH_SHORT).show();
        } else if (index == R.id.rb_settings) {
            showPanel(settingsPanel, isChecked);
        }
    }

    private void onToolGroupChecked(RadioGroup group, int checkedId) {
        setToolChecked(checkedId, true);
    }

    public void onToolButtonChecked(CompoundButton button, boolean isChecked) {
        // Only unchecks are handled here; selections are handled by onToolGroupChecked.
        if (isChecked) {
            return;
        }
        checkStates.put(button.getId(), false);
        setToolChecked(button.getId(), false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the chat and member panels are released; both are created by initPanels in the
        // constructor.
        chatPanel.release();
        memberPanel.release();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化对话框
     */
    private void initPanels() {
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires an Activity context; any other context makes construction fail with
        // ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // shortSide is the smaller screen dimension in pixels, for example 1080 on a 1920x1080
        // display, and is used to scale brush thickness.
        shortSide = width > height ? height : width;
        settingsPanel = new SettingsPanel(context);

        chatPanel = new ChatMenuDialog(context);
        memberPanel = new MemberPanel(context);
        penPanel = new PenPanel(context);
        PenPanel pp = (PenPanel) penPanel;
        pp.setOnDrawToolSelectListener(new PenPanel.OnDrawToolSelectListener() {
            @Override
            public void onDrawToolTypeSelected(int index) {
                if (boardController != null) {
                    boardController.setToolType(index);
                    // Records the last type sent to the board so the pen and text panel show
                    // listeners can switch between modes.
                    toolType = index;
                }
            }

            @Override
            public void onBrushThinSelected(int value) {
                if (boardController != null) {
                    Logger.i(TAG, "onBrushThinSelected: " + value);
                    // Scales the panel value by 10000 over the short side with integer division:
                    // value 5 on a 1080-pixel short side gives 50000 / 1080 = 46.
                    value = value * 100 * 100 / shortSide;
                    boardController.setBrushThin(value);
                }
            }

            @Override
            public void onBrushColorSelect(int color) {
                if (boardController != null) {
                    TEduBoardController.TEduBoardColor c = new TEduBoardController.TEduBoardColor(color);
                    boardController.setBrushColor(c);
                }
            }
        });
        // Showing the pen or text panel also adjusts the board tool type through these listeners.
        penPanel.setOnShowListener(d -> onPenPanelShow(d));

        textPanel = new TextPanel(context);
        TextPanel tp = (TextPanel) textPanel;
        tp.setOnTextConfigSelectListener(new TextPanel.OnTextConfigSelectListener() {
            @Override
            public void onTextSizeSelected(int textSize) {
                if (boardController != null) {
                    boardController.setTextSize(textSize);
                }
            }

            @Override
            public void onTextColorSelected(int color) {
                if (boardController != null) {
                    TEduBoardController.TEduBoardColor c = new TEduBoardController.TEduBoardColor(color);
                    boardController.setTextColor(c);
                }
            }
        });
        textPanel.setOnShowListener(d -> onTextPanelShow(d));
    }

    private void onPenPanelShow(DialogInterface dialog) {
        // Only leaves text mode: if code 11 was last recorded, showing the pen panel switches the
        // board back to code 1; toolType itself is not changed here.
        if (toolType == 11) {
            boardController.setToolType(1);
        }
    }

    private void onTextPanelShow(DialogInterface dialog) {
        // In the shown flow the text panel opens only from setToolChecked, after its null check on
        // boardController.
        boardController.setToolType(11);
        toolType = 11;
    }

    private void showPanel(BaseDialog panel, boolean isChecked) {
        if (isChecked) {
            // Skips show() when the panel is already visible; on uncheck, dismiss is called
            // unconditionally.
            if (panel.isShowing()) {
                return;
            }
            panel.show();
        } else {
            panel.dismiss();
        }
    }

    public interface OnClassQuitListener {
        void onClassQuit();
    }

    @Override
    public void onSettingClick(String id, boolean checked) {
        // Ids not listed are ignored, and liveVideoManager must be set before any media id
        // arrives; camera_front ignores checked and just calls switchCamera.
        switch (id) {
            case "camera":
                liveVideoManager.setCameraEnabled(checked);
                break;

            case "beauty":
                liveVideoManager.setBeautyEnabled(checked);
                break;

            case "mirror":
                liveVideoManager.setMirrorEnabled(checked);
                break;

            case "mute":
                liveVideoManager.setMuted(checked);
                break;

            case "mic":
                liveVideoManager.setMicEnabled(checked);
                break;

            case "camera_front":
                liveVideoManager.switchCamera();
                break;

            case "speaker":
                liveVideoManager.setSpeakerEnabled(checked);
                break;

            case "quit":
                // With no quit listener the settings panel stays open and nothing happens.
                if (classQuitListener == null) {
                    return;
                }
                settingsPanel.dismiss();
                classQuitListener.onClassQuit();
                break;
        }
    }
}
