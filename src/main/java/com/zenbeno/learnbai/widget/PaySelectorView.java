/*
 * Lets the user pick one of two payment rows, tracking the choice in selectIndex. Clicks on a row
 * go through selectorPay, which stores the code, marks the matching icon as selected and notifies
 * the listener. The constructor selects wxType before any listener can be set, so that first
 * choice is never reported.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbeno.learnbai.R;

public class PaySelectorView extends LinearLayout implements View.OnClickListener{

    private LinearLayout aliPayll;
    private ImageView aliPayIv;
    private LinearLayout wxPayll;
    private ImageView wxPayIv;

    /**
     * Codes that selectorPay, hidePay and getSelectIndex all compare against: 1 for the credit row
     * and 2 for the wx row.
     */
    public int creditType = 1;
    public int wxType = 2;

    private final ImageView[] mPayIvs;
    private OnChangeListener onChangeListener;

    /**
     * Starts at 2 (wxType); the constructor sets it again through selectorPay.
     */
    public int selectIndex = 2 ;

    public PaySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_pay_selector,this);
        //查询控件
        aliPayll = (LinearLayout) findViewById(R.id.aliPayll);
        aliPayIv = (ImageView) findViewById(R.id.aliPayIv);
        wxPayll = (LinearLayout) findViewById(R.id.wxPayll);
        wxPayIv = (ImageView) findViewById(R.id.wxPayIv);


        aliPayll.setOnClickListener(this);
        wxPayll.setOnClickListener(this);
        mPayIvs = new ImageView[]{aliPayIv,wxPayIv};

        //初始化，微信支付
        selectorPay(wxType);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //支付宝支付
            case R.id.aliPayll:
                selectorPay(creditType);
                break;
            //微信支付
            case R.id.wxPayll:
                selectorPay(wxType);
                break;
        }
    }


    //根据传的参数来隐藏对应的支付方式
    public void hidePay(int type){
        // Two separate checks, so a code other than 1 or 2 hides nothing. Hiding a row leaves
        // selectIndex unchanged.
        if(type==creditType){
            aliPayll.setVisibility(GONE);
        }
        if(type==wxType){
            wxPayll.setVisibility(GONE);
        }
    }

    /**
     * 选中对应支付方式的图标
     * @param position 支付方式（微信、支付宝）
     */
    private void selectorPay(int position){
        // Stored even for an unknown code. In that case both icons end up unselected.
        selectIndex = position;
        aliPayIv.setSelected(position==creditType);
        wxPayIv.setSelected(position==wxType);
        if (onChangeListener!=null)
            onChangeListener.onChangeClick(position);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setOnChangeListener(OnChangeListener listener){
        this.onChangeListener = listener;
    }

    public static interface OnChangeListener{
        public void onChangeClick(int position);
    }
}
