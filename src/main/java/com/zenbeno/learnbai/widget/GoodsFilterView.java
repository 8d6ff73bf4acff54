/*
 * Keeps one filter state for a goods list, fed by a sales label, a new label and an embedded
 * FilterView. All three inputs go through changeStatus, which stores the state, highlights the
 * matching label, hands the state back to the FilterView (or NORMAL when it is not a sort state)
 * and then tells the listener. So sale, new and a sort state exclude each other.
 */
package com.zenbeno.learnbai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbeno.learnbai.R;

public class GoodsFilterView extends FrameLayout {

    /**
     * State codes: NORMAL (-1) means no filter is active. Any other value is 1 or 2 from the
     * labels, or whatever the FilterView reports.
     */
    private int NORMAL = -1;
    private int SALE = 1;
    private int NEWS = 2;

    private FilterView filterView;
    private int state = NORMAL;
    private TextView tvSales;
    private TextView tvNew;
    private OnChangeListener listener;

    public GoodsFilterView(Context context) {
        this(context, null);
    }

    public GoodsFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent and then attached with addView below, so the layout root's own
        // layout_ attributes are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_goods_screen, null, false);
        tvSales = (TextView) inflate.findViewById(R.id.tvSales);
        tvNew = (TextView) inflate.findViewById(R.id.tvNew);
        filterView = (FilterView) inflate.findViewById(R.id.filterView);

        tvSales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles. From SALE it goes back to NORMAL; from NORMAL, NEWS or a sort
                // state it goes to SALE.
                changeStatus(state==SALE?NORMAL: SALE);
            }
        });
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStatus(state==NEWS?NORMAL: NEWS);
            }
        });
        // A state reported by the FilterView replaces the current one, which clears both label
        // highlights. NORMAL is passed as its starting status.
        filterView.setOnStatusChangeListener(new FilterView.OnStatusChangeListener() {
            @Override
            public void onChanged(int state, int viewId) {
                changeStatus(state);
            }
        },NORMAL);
        addView(inflate);
    }

    private void changeStatus(int state){
        this.state = state;
        tvSales.setSelected(state==SALE);
        tvNew.setSelected(this.state==NEWS);
        // only the sort states 3 and 4 are shown by the filter view
        filterView.setStatus(state!=FilterView.DOWN&&state!=FilterView.UP?NORMAL:state);
        // Fires on every call, including one that repeats the current state.
        if (listener!=null) listener.onChanged(this.state);
    }

    public int getStatus(){
        return state;
    }

    public void setOnStatusChangeListener(OnChangeListener listener){
        this.listener = listener;
    }

    public static interface OnChangeListener{
        public void onChanged(int state);
    }
}
