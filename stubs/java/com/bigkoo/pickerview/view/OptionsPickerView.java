// Stand-in for the Android-PickerView library: a small working replacement written from this app's calls.
package com.bigkoo.pickerview.view;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * One-wheel options picker; {@link #returnData()} hands the chosen index to the select listener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder options;
    private final WheelView wheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        // Always a dialog, while the library defaults to an overlay on the activity.
        super(builder.context, true);
        this.options = builder;
        wheel = new WheelView(context);
        wheel.setCyclic(false);
        contentContainer.addView(wheel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(List<T> optionsItems) {
        wheel.setAdapter(new ArrayWheelAdapter<>(optionsItems));
        wheel.setCurrentItem(0);
    }

    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
        }
    }
}
