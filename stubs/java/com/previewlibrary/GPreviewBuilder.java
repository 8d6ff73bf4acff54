// Stand-in for the ZoomPreviewPicture library: a small working replacement written from this app's calls.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows images full screen, one page each, starting at the current index, with a dot or number
 * indicator. A tap on an image or the back key closes it. This stand-in has no drag-to-close and
 * no separate black-area tap, so setDrag and setSingleFling change nothing.
 */
public class GPreviewBuilder {
    public enum IndicatorType {
        Dot, Number
    }

    private final Activity mContext;
    private final List<IThumbViewInfo> mData = new ArrayList<>();
    private int mCurrentIndex;
    private IndicatorType mType = IndicatorType.Dot;

    private GPreviewBuilder(Activity activity) {
        mContext = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        mData.clear();
        mData.addAll(imgUrls);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean singleFling) {
        return this;
    }

    public GPreviewBuilder setDrag(boolean isDrag) {
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        mType = type;
        return this;
    }

    /**
     * Opens a full-screen Dialog over the calling activity, whereas the real library starts its
     * own preview activity. The back key therefore closes only this dialog, and the calling
     * activity stays in the foreground throughout.
     */
    public void start() {
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(mContext);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(mContext);
        root.addView(pager);
        final LinearLayout dots = new LinearLayout(mContext);
        final TextView number = new TextView(mContext);
        number.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        root.addView(mType == IndicatorType.Dot ? dots : number, indicatorParams);
        int dotSize = (int) (6 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; mType == IndicatorType.Dot && mData.size() > 1 && i < mData.size(); i++) {
            View dot = new View(mContext);
            dot.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            dots.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView filled directly by Glide, so pages have no pinch or double-tap
                // zoom and use no loader set up by the app, unlike the real library.
                ImageView image = new ImageView(mContext);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(mContext).load(mData.get(position).getUrl()).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ViewPager.SimpleOnPageChangeListener indicator = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.getChildCount(); i++) {
                    dots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
                }
                number.setText((position + 1) + "/" + mData.size());
            }
        };
        pager.addOnPageChangeListener(indicator);
        pager.setCurrentItem(mCurrentIndex);
        indicator.onPageSelected(mCurrentIndex);
        dialog.setContentView(root);
        dialog.show();
    }
}
