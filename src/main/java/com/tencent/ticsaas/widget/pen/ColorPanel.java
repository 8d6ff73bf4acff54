/*
 * Pen color picker built from three inner RadioGroup rows inflated into this group. Each row only
 * enforces a single choice within itself, so onRowChecked clears whichever row was checked before,
 * using selectedRow to remember it, keeping at most one color checked across the panel. The
 * checked button's id is then looked up in colorValues, and the resulting color is passed to the
 * registered listener.
 */
package com.tencent.ticsaas.widget.pen;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.tencent.ticsaas.core.R;

/**
 * 画笔的颜色板
 */
public class ColorPanel extends RadioGroup {

    private Context context;
    /**
     * Static and shared by every panel, keyed by color button id and sized for the twelve entries
     * that initColorValues puts. Each construction re-puts the same keys.
     */
    private static SparseIntArray colorValues = new SparseIntArray(12);
    /**
     * 上一次选择的颜色行
     */
    private int selectedRow = 0;

    private RadioGroup row1;
    private RadioGroup row2;
    private RadioGroup row3;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private OnColorSelectedListener colorSelectedListener;

    public ColorPanel(Context context) {
        super(context, null);
    }

    public ColorPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be set before initColorValues, because that method resolves every color
        // through it.
        this.context = context;
        initColorValues();

        LayoutInflater.from(context).inflate(R.layout.class_color_panel_layout, this);
        row1 = findViewById(R.id.rg_color_row_1);
        row1.setOnCheckedChangeListener((radioGroup, id) -> {
            onRowChecked(radioGroup, id);
        });
        row2 = findViewById(R.id.rg_color_row_2);
        row2.setOnCheckedChangeListener((radioGroup, id)->{
            onRowChecked(radioGroup, id);
        });
        row3 = findViewById(R.id.rg_color_row_3);
        row3.setOnCheckedChangeListener((radioGroup, id)->{
            onRowChecked(radioGroup, id);
        });
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorSelectedListener = listener;
    }

    /**
     * Example: with a row-2 color checked, pressing a row-1 button clears row2, sets selectedRow
     * to 1 and notifies the row-1 color. Clearing a row makes RadioGroup fire that row's own
     * callback with id -1, which re-enters this method. Because selectedRow is updated and
     * notifyColorSelected runs after the clear, the last notification carries the newly checked
     * color.
     */
    private void onRowChecked(RadioGroup radioGroup, int id) {
        int groupId = radioGroup.getId();
        if (groupId == R.id.rg_color_row_1) {
            if(selectedRow == 2){
                row2.clearCheck();
            }else if(selectedRow == 3){
                row3.clearCheck();
            }
            selectedRow = 1;
        } else if (groupId == R.id.rg_color_row_2) {
            if(selectedRow == 1){
                row1.clearCheck();
            }else if(selectedRow == 3){
                row3.clearCheck();
            }
            selectedRow = 2;
        } else if (groupId == R.id.rg_color_row_3) {
            if(selectedRow == 1){
                row1.clearCheck();
            }else if(selectedRow == 2){
                row2.clearCheck();
            }
            selectedRow = 3;
        }
        notifyColorSelected(id);
    }

    /**
     * 初始化颜色值
     */
    private void initColorValues() {
        // Keys mix rb_ and iv_ prefixed ids; a checked button whose id is not put here makes
        // notifyColorSelected deliver 0.
        colorValues.put(R.id.rb_pen_color_white, ContextCompat.getColor(context,R.color.colorWhite));

        colorValues.put(R.id.iv_pen_color_light_gray, ContextCompat.getColor(context,R.color.colorLightGray));
        colorValues.put(R.id.iv_pen_color_dark_gray, ContextCompat.getColor(context,R.color.colorDarkerGray));
        colorValues.put(R.id.iv_pen_color_black, ContextCompat.getColor(context,R.color.colorBlack));

        colorValues.put(R.id.rb_pen_color_green, ContextCompat.getColor(context,R.color.colorGreen));
        colorValues.put(R.id.rb_pen_color_yellow, ContextCompat.getColor(context,R.color.colorDarkYellow));
        colorValues.put(R.id.rb_pen_color_orange, ContextCompat.getColor(context,R.color.colorOrange));
        colorValues.put(R.id.rb_pen_color_red, ContextCompat.getColor(context,R.color.colorRed));

        colorValues.put(R.id.rb_pen_color_dark_blue, ContextCompat.getColor(context,R.color.colorDarkBlue));
        colorValues.put(R.id.rb_pen_color_light_blue, ContextCompat.getColor(context,R.color.colorLightBlue));
        colorValues.put(R.id.rb_pen_color_purple, ContextCompat.getColor(context,R.color.colorPurple));
        colorValues.put(R.id.rb_pen_color_pink, ContextCompat.getColor(context,R.color.colorPink));
    }

    /**
     * 通知颜色已变化
     *
     * @param id 选中的颜色按钮 id
     */
    private void notifyColorSelected(int id) {
        // SparseIntArray returns 0 for an id missing from the map, including the -1 passed for a
        // cleared row.
        int color = colorValues.get(id);
        if (colorSelectedListener!=null){
            colorSelectedListener.onColorSelected(color);
        }
    }
}
