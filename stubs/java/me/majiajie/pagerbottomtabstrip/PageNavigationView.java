// Stand-in for the PagerBottomTabStrip library: a small working replacement written from this app's calls.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom navigation bar: a row of icon-and-title tabs. Build it with {@link #material()}.
 */
public class PageNavigationView extends FrameLayout {
    private static final int DEFAULT_COLOR = 0x56000000;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        private final List<int[]> icons = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<Integer> checkedColors = new ArrayList<>();
        private boolean tintIcon = true;
        private int messageBackgroundColor = 0xFFF32424;
        private int messageNumberColor = 0xFFFFFFFF;

        public MaterialBuilder dontTintIcon() {
            tintIcon = false;
            return this;
        }

        public MaterialBuilder setMessageBackgroundColor(int color) {
            messageBackgroundColor = color;
            return this;
        }

        /**
         * The colour is stored but never drawn. Tabs here show only the plain dot from
         * setHasMessage, while the library shows a message number in this colour.
         */
        public MaterialBuilder setMessageNumberColor(int color) {
            messageNumberColor = color;
            return this;
        }

        public MaterialBuilder addItem(int drawable, int checkedDrawable, String title, int checkedColor) {
            icons.add(new int[]{drawable, checkedDrawable});
            titles.add(title);
            checkedColors.add(checkedColor);
            return this;
        }

        public NavigationController build() {
            ItemLayout layout = new ItemLayout(getContext(), this);
            removeAllViews();
            addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new NavigationController(layout);
        }
    }

    /** The row of tabs; tab clicks go through the controller. */
    static class ItemLayout extends LinearLayout {
        private final MaterialBuilder builder;
        private final List<ImageView> iconViews = new ArrayList<>();
        private final List<TextView> titleViews = new ArrayList<>();
        private final List<View> dots = new ArrayList<>();
        NavigationController controller;
        int selected = -1;

        ItemLayout(Context context, MaterialBuilder builder) {
            super(context);
            this.builder = builder;
            float density = context.getResources().getDisplayMetrics().density;
            for (int i = 0; i < builder.titles.size(); i++) {
                final int index = i;
                FrameLayout item = new FrameLayout(context);
                LinearLayout column = new LinearLayout(context);
                column.setOrientation(VERTICAL);
                column.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(context);
                column.addView(icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                TextView title = new TextView(context);
                title.setText(builder.titles.get(i));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                column.addView(title);
                item.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View dot = new View(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.OVAL);
                shape.setColor(builder.messageBackgroundColor);
                dot.setBackground(shape);
                dot.setVisibility(GONE);
                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                dotParams.leftMargin = (int) (14 * density);
                dotParams.topMargin = (int) (4 * density);
                item.addView(dot, dotParams);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.setSelect(index);
                    }
                });
                addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                iconViews.add(icon);
                titleViews.add(title);
                dots.add(dot);
            }
            if (!builder.titles.isEmpty()) {
                check(0);
            }
        }

        void check(int index) {
            selected = index;
            for (int i = 0; i < iconViews.size(); i++) {
                boolean checked = i == index;
                int color = checked ? builder.checkedColors.get(i) : DEFAULT_COLOR;
                ImageView icon = iconViews.get(i);
                icon.setImageResource(builder.icons.get(i)[checked ? 1 : 0]);
                if (builder.tintIcon) {
                    icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                titleViews.get(i).setTextColor(color);
            }
        }

        void setHasMessage(int index, boolean hasMessage) {
            dots.get(index).setVisibility(hasMessage ? VISIBLE : GONE);
        }
    }
}
