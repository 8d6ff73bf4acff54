/*
 * A dialog that lets the user pick a text size from four radio buttons and a colour from a colour
 * panel, and hands each pick to one registered listener. Radio ids are mapped to point sizes in a
 * SparseIntArray, which is filled before the radio group listener is attached.
 */
package com.tencent.ticsaas.widget.text;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.widget.RadioGroup;

import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.BaseDialog;
import com.tencent.ticsaas.widget.pen.ColorPanel;

public class TextPanel extends BaseDialog {

  private SparseIntArray textSizeMap = new SparseIntArray(4);
  private OnTextConfigSelectListener listener;

  public TextPanel(@NonNull Context context) {
    this(context, R.style.BaseMenuDialog);
  }

  public TextPanel(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    setContentLayout(R.layout.class_text_panel_layout);
    // The map must be filled before any radio check can arrive, because notifyTextSizeSelected
    // reads from it.
    initTextSizeMap();
    RadioGroup rgTextSize = findViewById(R.id.radio_group_text_size);
    rgTextSize.setOnCheckedChangeListener((group, checkedId) -> {
      onTextSizeChecked(group, checkedId);
    });

    ColorPanel colorPanel = findViewById(R.id.cp_color_panel);
    colorPanel.setOnColorSelectedListener(color -> {
      dispatchColorSelected(color);
    });
  }

  /**
   * Picks made before a listener is set are dropped, not replayed later.
   */
  private void dispatchColorSelected(int color) {
    if (listener != null) {
      listener.onTextColorSelected(color);
    }
  }

  private void onTextSizeChecked(RadioGroup group, int checkedId) {
    if (group.getId() == R.id.radio_group_text_size) {
      notifyTextSizeSelected(checkedId);
    }
  }

  private void initTextSizeMap() {
    textSizeMap.put(R.id.rv_text_size_24, 24);
    textSizeMap.put(R.id.rv_text_size_26, 26);
    textSizeMap.put(R.id.rv_text_size_30, 30);
    textSizeMap.put(R.id.rv_text_size_36, 36);
  }

  /**
   * For example, checking rv_text_size_30 yields 30; an id that is not in the map makes
   * SparseIntArray return 0.
   */
  private void notifyTextSizeSelected(int checkedId) {
    int textSize = textSizeMap.get(checkedId);
    if (listener != null) {
      listener.onTextSizeSelected(textSize);
    }
  }

  public void setOnTextConfigSelectListener(OnTextConfigSelectListener listener) {
    this.listener = listener;
  }

  public interface OnTextConfigSelectListener {

    void onTextSizeSelected(int textSize);

    void onTextColorSelected(int color);
  }
}
