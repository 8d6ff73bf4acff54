/*
 * A labelled on/off switch row whose title, switch texts and initial state come from XML
 * attributes. Toggles are forwarded to a single listener along with this item's view id, so one
 * listener can tell several rows apart.
 */
package com.tencent.ticsaas.widget.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.ticsaas.core.R;

public class SettingsPanelItem extends LinearLayout {

  OnCheckedChangeListener listener;
  TextView titleView;
  Switch switchView;

  public SettingsPanelItem(Context context) {
    this(context, null);
  }

  public SettingsPanelItem(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SettingsPanelItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(context).inflate(R.layout.settings_panel_item, this);
    titleView = findViewById(R.id.tv_panel_title);
    switchView = findViewById(R.id.switch_panel);
    // All four attributes are read before the array is recycled at the end of the constructor; a
    // missing title or text yields null, and a missing checked attribute defaults to false.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsPanelItem);
    String title = ta.getString(R.styleable.SettingsPanelItem_title);
    titleView.setText(title);

    String textOn = ta.getString(R.styleable.SettingsPanelItem_textOn);
    switchView.setTextOn(textOn);

    String textOff = ta.getString(R.styleable.SettingsPanelItem_textOff);
    switchView.setTextOff(textOff);

    boolean checked = ta.getBoolean(R.styleable.SettingsPanelItem_checked, false);
    // The initial state is set before the switch listener is attached, so the value from XML never
    // reaches the callback.
    switchView.setChecked(checked);

    switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
      onSwitchChecked(buttonView, isChecked);
    });
    ta.recycle();
  }


  /**
   * Does nothing until setOnCheckedChangeListener has been called; the id passed on is this row's
   * id, not the switch's.
   */
  private void onSwitchChecked(CompoundButton buttonView, boolean isChecked) {
    if (listener != null) {
      listener.onCheckedChanged(getId(), isChecked);
    }
  }

  /**
   * A real state change here goes through the switch's own listener, so a registered listener is
   * notified just as it is for a tap.
   */
  public void setChecked(boolean checked) {
    switchView.setChecked(checked);
  }

  @Override
  public void setEnabled(boolean enabled) {
    Log.i("SettingsPanelItem", "setEnabled: " + enabled);
    // Only the switch is enabled or disabled, because super is not called.
    switchView.setEnabled(enabled);
  }

  public void setShowText(boolean show) {
    // Switch.setShowText exists only from API 21, so on older devices this method does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      switchView.setShowText(show);
    }
  }

  public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    this.listener = listener;
  }

  public interface OnCheckedChangeListener {

    void onCheckedChanged(int id, boolean isChecked);
  }


}
