/*
 * Pen menu dialog that turns radio selections into drawing-tool values for one listener. The shape
 * and size RadioGroups share onGroupChecked, which tells them apart by group id and looks the
 * checked button up in shapeTypeValues or thicknessValues. The embedded ColorPanel's color is
 * forwarded unchanged. Selections made while no listener is set are dropped.
 */
package com.tencent.ticsaas.widget.pen;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.widget.RadioGroup;

import com.tencent.ticsaas.core.R;
import com.tencent.ticsaas.widget.BaseDialog;

/**
 * 画笔的主菜单
 */
public class PenPanel extends BaseDialog {

    public interface OnDrawToolSelectListener {
        /**
         * 笔刷颜色选择
         * @param color
         */
        void onBrushColorSelect(int color);

        /**
         * 笔刷粗细选择
         * @param thickness
         */
        void onBrushThinSelected(int thickness);

        /**
         * 笔刷类型选择
         * @param type
         */
        void onDrawToolTypeSelected(int type);
    }

    private OnDrawToolSelectListener drawToolListener;

    /**
     * Maps from button id to value, filled in initValueMaps; an id missing from a map reads as 0.
     */
    private SparseIntArray thicknessValues = new SparseIntArray(4);
    private SparseIntArray shapeTypeValues = new SparseIntArray(4);

    public PenPanel(@NonNull Context context) {
        this(context, R.style.BaseMenuDialog);
    }

    public PenPanel(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The maps are filled before the layout is set and the listeners attached, so any
        // checked-change callback finds them populated.
        initValueMaps();
        setContentLayout(R.layout.class_pen_panel_layout);

        RadioGroup rgShape = findViewById(R.id.radio_group_shape);
        rgShape.setOnCheckedChangeListener((group, id)->{
            onGroupChecked(group, id);
        });

        RadioGroup rgThickness = findViewById(R.id.radio_group_size);
        rgThickness.setOnCheckedChangeListener((group, id)->{
            onGroupChecked(group, id);
        });

        ColorPanel colorPanel = findViewById(R.id.cp_color_panel);
        // ColorPanel keeps its own single selection across its rows; this dialog only relays the
        // resulting int color.
        colorPanel.setOnColorSelectedListener(color -> notifyBrushColor(color));
    }

    private void notifyBrushColor(int color) {
        if (drawToolListener != null) {
            drawToolListener.onBrushColorSelect(color);
        }
    }

    private void onGroupChecked(RadioGroup group, int id) {
        int groupId = group.getId();
        if (groupId == R.id.radio_group_shape) {
            notifyShapeType(id);
        } else if (groupId == R.id.radio_group_size) {
            notifyThickness(id);
        }
    }

    /**
     * Example: checking iv_shape_line sends 4 to onDrawToolTypeSelected.
     */
    private void notifyShapeType(int id) {
        int shapeType = shapeTypeValues.get(id);
        if (drawToolListener != null) {
            drawToolListener.onDrawToolTypeSelected(shapeType);
        }
    }

    /**
     * Example: checking iv_pen_size_large sends 15 to onBrushThinSelected.
     */
    private void notifyThickness(int id) {
        int thickness = thicknessValues.get(id);
        if (drawToolListener != null) {
            drawToolListener.onBrushThinSelected(thickness);
        }
    }

    private void initValueMaps() {
        // Thickness rises with button size: small 4, medium 8, large 15, super large 25.
        thicknessValues.put(R.id.iv_pen_size_small, 4);
        thicknessValues.put(R.id.iv_pen_size_medium, 8);
        thicknessValues.put(R.id.iv_pen_size_large, 15);
        thicknessValues.put(R.id.iv_pen_size_super_large, 25);

        // Shape values are passed on as they are and do not follow button order: the oval maps to
        // 5 and the stroke rectangle to 6.
        shapeTypeValues.put(R.id.iv_shape_path, 1);
        shapeTypeValues.put(R.id.iv_shape_line, 4);
        shapeTypeValues.put(R.id.iv_shape_stroke_rect, 6);
        shapeTypeValues.put(R.id.iv_shape_stroke_oval, 5);
    }

    /**
     * Replaces any earlier listener; passing null silences all three notifications, because each
     * notify method checks it first.
     */
    public void setOnDrawToolSelectListener(OnDrawToolSelectListener drawToolListener) {
        this.drawToolListener = drawToolListener;
    }

}
