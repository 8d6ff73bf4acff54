/*
 * A counter with minus and plus buttons and a label showing the value followed by a unit name. Its
 * minimum and unit come from XML attributes, and its maximum defaults to 99. reduce and add step
 * the value inside the bounds, refresh the label and button states, and notify the listener.
 * getValue reads the number back out of the label text.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.frame.util.CommonUtil;
import com.zenbeno.learnbai.R;

/**
 * 名称：合同选择的类
 */

public class PreViewContractAdderView extends LinearLayout implements View.OnClickListener{

    private final TextView mBtn_reduce;
    private final TextView tvCount;
    private final TextView mBtn_add;
    /**
     * Replaced by minValue in the constructor, so the starting value is the XML min_value.
     */
    private int value = 1;
    private int minValue = 1;
    private int maxValue = 99;

    private OnValueChangeListener onValueChangeListener;
    private String unitName = "";

    public PreViewContractAdderView(Context context) {
        this(context,null);
    }

    public PreViewContractAdderView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PreViewContractAdderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化本类的自定义属性unitName、minValue
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PreViewContractAdderView);
        String titleName = typedArray.getString(R.styleable.PreViewContractAdderView_unit_name);//单位
        // Falls back to 1 when the attribute is absent.
        minValue = typedArray.getInteger(R.styleable.PreViewContractAdderView_min_value, 1);
        if (CommonUtil.Companion.isNoEmpty(titleName)){
            unitName = titleName;
        }else {
            unitName = "";
        }
        // A TypedArray must be recycled once read; all attributes are taken before this point.
        typedArray.recycle();
        //加载布局
        View view = View.inflate(context, R.layout.layout_number_adder_contract, this);
        mBtn_reduce = (TextView) view.findViewById(R.id.btn_reduce);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        mBtn_add = (TextView) view.findViewById(R.id.btn_add);

        mBtn_reduce.setOnClickListener(this);
        mBtn_add.setOnClickListener(this);

        //设置值
        setValue(minValue);
        controlView();
    }

    //减
    private void reduce(){
        // At the minimum, value stays put but the listener is still called with the same number.
        // The minus button is disabled at that point, so this mostly happens through direct calls.
        if (value > minValue){
            value--;
        }
        controlView();
        setValue(value);
        if (onValueChangeListener!=null)
            onValueChangeListener.onValueChange(value);
    }

    //加
    private void add(){
        if (value < maxValue){
            value++;
        }
        controlView();
        setValue(value);
        if (onValueChangeListener!=null)
            onValueChangeListener.onValueChange(value);
    }


    public int getValue(){
    // Removes every occurrence of the unit from the label and parses the rest. For example, with
    // unit "pcs", the label "3pcs" gives 3. Text that is not an integer after stripping makes
    // Integer.valueOf throw NumberFormatException.
    String s = tvCount.getText().toString().trim().replace(unitName,"");
        if (s!=null)value=Integer.valueOf(s);
        return value ;
    }

    /**
     * 设置显示的值
     * @param value
     */
    public void setValue(int value){
    // No clamping is done here, so a value outside min to max can be shown; the button states
    // are refreshed through controlView.
    this.value = value;
        tvCount.setText(value+unitName);
        controlView();
    }


    public int getMinValue() {
        return minValue;
    }

    /**
     * Neither clamps value nor refreshes the buttons. The new bound only shows on the next
     * setValue, add or reduce.
     */
    public void setMinValue(int minValue){
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_reduce:
                reduce();
                break;
            case R.id.btn_add:
                add();
                break;
        }
    }

    public void setOnValueChangeListener(OnValueChangeListener listener){
        this.onValueChangeListener = listener;
    }

    public interface OnValueChangeListener{
        void onValueChange(int value);
    }

    private void controlView() {
        // With min 1 and max 99, a value of 1 disables minus, 99 disables plus, and anything
        // between enables both.
        mBtn_reduce.setEnabled(minValue < value);
        mBtn_add.setEnabled(value < maxValue);
    }

}
