// Stand-in for the Android-PickerView library: a small working replacement written from this app's calls.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date/time picker: up to six wheels (year, month, day, hour, minute, second) kept inside the
 * builder's range. Each wheel change reports the new date to the change listener;
 * {@link #returnData()} hands the chosen date to the select listener.
 *
 * With a custom layout, the wheels go into its view with id "timepicker" when it has one (a
 * ViewGroup), otherwise below the layout.
 */
public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder options;
    private final WheelView[] wheels = new WheelView[6];
    private final int startYear;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.isDialog);
        this.options = builder;
        start = builder.startDate != null ? builder.startDate : calendar(1900, 0, 1, 0, 0, 0);
        end = builder.endDate != null ? builder.endDate : calendar(2100, 11, 31, 23, 59, 59);
        startYear = start.get(Calendar.YEAR);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        OnItemSelectedListener changed = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                onWheelChanged();
            }
        };
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            wheel.setTextSize(builder.textSizeContent);
            wheel.setDividerColor(builder.dividerColor);
            wheel.setTextColorCenter(builder.textColorCenter);
            wheel.setLineSpacingMultiplier(builder.lineSpacingMultiplier);
            wheel.setTextXOffset(builder.textXOffset[i]);
            wheel.setLabel(builder.labels[i]);
            wheel.isCenterLabel(builder.isCenterLabel);
            wheel.setOnItemSelectedListener(changed);
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, end.get(Calendar.YEAR)));
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        setWheels(builder.date != null ? builder.date : Calendar.getInstance());

        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
            int holderId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View holder = holderId != 0 ? custom.findViewById(holderId) : null;
            // Without a ViewGroup with id timepicker in the custom layout, the wheels go below
            // that layout here, while the library expects the custom layout to contain that view
            // and places the wheels in it.
            if (holder instanceof ViewGroup) {
                ((ViewGroup) holder).addView(wheelRow);
            } else {
                contentContainer.addView(wheelRow);
            }
        } else {
            contentContainer.addView(topBar());
            contentContainer.addView(wheelRow);
        }
    }

    private View topBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton("取消");
        TextView submit = barButton("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        return bar;
    }

    private TextView barButton(String text) {
        TextView button = new TextView(context);
        button.setText(text);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    private void setWheels(Calendar c) {
        wheels[0].setCurrentItem(c.get(Calendar.YEAR) - startYear);
        wheels[1].setCurrentItem(c.get(Calendar.MONTH));
        wheels[2].setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        wheels[2].setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(c.get(Calendar.SECOND));
    }

    /** The date the wheels show now. */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int day = Math.min(wheels[2].getCurrentItem() + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, wheels[3].getCurrentItem());
        c.set(Calendar.MINUTE, wheels[4].getCurrentItem());
        c.set(Calendar.SECOND, wheels[5].getCurrentItem());
        return c.getTime();
    }

    private void onWheelChanged() {
        Calendar c = Calendar.getInstance();
        c.setTime(getTime());
        // A date outside the range is snapped to the nearer end, e.g. with start 2020-03-10 a pick
        // of 2020-01-05 jumps back to 2020-03-10; the library instead narrows the items each wheel
        // offers to the range.
        if (c.before(start)) {
            c = (Calendar) start.clone();
        } else if (c.after(end)) {
            c = (Calendar) end.clone();
        }
        setWheels(c);
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /** Gives the chosen date to the builder's OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The clicked view is always null in this stub, while the library passes the view
            // whose click confirmed the choice.
            options.timeSelectListener.onTimeSelect(getTime(), null);
        }
    }
}
