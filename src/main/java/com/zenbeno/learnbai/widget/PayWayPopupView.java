/*
 * Shows a bottom popup for choosing between WX_PAY and ALI_PAY and confirming payment. All clicks
 * go through onClick. The two method labels call selectPay, which records payType and highlights
 * one label. The pay label passes payType to OnPayListener and closes the popup. setMoney fills
 * the amount label, and hidePay and showPay toggle each method's visibility.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.frame.widget.view.ComPopupView;
import com.zenbeno.learnbai.R;

import java.text.DecimalFormat;

public class PayWayPopupView extends ComPopupView implements View.OnClickListener{
    /**
     * These codes are 0 and 1, not the 1 and 2 used by PaySelectorView.
     */
    public static final int WX_PAY = 0;
    public static final int ALI_PAY = 1;

    private Context mContext;

    private ImageView ig;

    private TextView tvWX;
    private TextView tvALI;

    private TextView tvMoney;
    private TextView tvPay;

    private int payType;
    private OnPayListener onPayListener;
    private SelectPayListener selectPayListener;

    public PayWayPopupView(Context context) {
        super(context, R.layout.dialog_pay_way);
        this.mContext = context;
        ig = (ImageView) getView(R.id.igClosekPopur);
        ig.setOnClickListener(this);
        tvWX = (TextView) getView(R.id.tvWX);
        tvWX.setOnClickListener(this);
        tvMoney = (TextView) getView(R.id.tvMoney);
        // onClick has no case for tvMoney, so tapping the amount does nothing.
        tvMoney.setOnClickListener(this);

        tvPay = (TextView) getView(R.id.tvPay);
        tvPay.setOnClickListener(this);
        tvALI = (TextView) getView(R.id.tvALI);
        tvALI.setOnClickListener(this);
        // Runs before any SelectPayListener can be set, so this default choice is not reported.
        selectPay(WX_PAY);
    }

    @Override
    public void onClick(View v) {
        Log.d("hua","onClick");
        switch (v.getId()){
            case R.id.igClosekPopur:
                dismiss();
                break;
            case R.id.tvWX:
                selectPay(WX_PAY);
                break;
            case R.id.tvALI:
                selectPay(ALI_PAY);
                break;
            case R.id.tvPay:
                // Without an OnPayListener, a tap on pay is ignored and the popup stays open.
                if (onPayListener!=null){
                    onPayListener.onPay(payType);
                    dismiss();
                }
                break;

        }
    }

    @Override
    public void show(View view) {
        // Replaces the superclass show: the popup is anchored to the bottom of the window holding
        // view, horizontally centred, with zero offsets.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    public PayWayPopupView setMoney(int price){
        // Formats with exactly two decimals and a yuan sign. For example, 25 becomes "￥25.00".
        DecimalFormat df = new DecimalFormat("0.00");
        tvMoney.setText("￥"+df.format(price));
        return this;
    }

    /**
     * Shows the text as given, with no sign or formatting added.
     */
    public PayWayPopupView setMoney(String price){
        tvMoney.setText(price);
        return this;
    }

    private void selectPay(int index){
        // Stored and reported on every call, including repeats of the current choice.
        payType = index;
        tvWX.setSelected(index==WX_PAY);
        tvALI.setSelected(ALI_PAY==index);
        if (selectPayListener!=null) selectPayListener.selectPay(index);
    }

    /**
     * Unknown codes are ignored. Hiding a method leaves payType as it was, so pay can still report
     * the hidden method.
     */
    public void hidePay(int payType){
        switch (payType){
            case WX_PAY:
                tvWX.setVisibility( View.GONE);
                break;
            case ALI_PAY:
                tvALI.setVisibility( View.GONE);
                break;
        }
    }

    public void showPay(int payType){
        switch (payType){
            case WX_PAY:
                tvWX.setVisibility( View.VISIBLE);
                break;
            case ALI_PAY:
                tvALI.setVisibility( View.VISIBLE);
                break;
        }
    }

    public void setSelectPayListener(SelectPayListener selectPayListener) {
        this.selectPayListener = selectPayListener;
    }

    public OnPayListener getOnPayListener() {
        return onPayListener;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public interface SelectPayListener{
        void selectPay(int payType);
    }

    public interface OnPayListener{
        void onPay(int payType);
    }
}
