/*
 * Shows a fixed list of views as pages, adding a page's view to the container when it is created
 * and removing it when it is destroyed.
 */
package com.sylario.frame.base.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * view pager 适配器
 * 
 *
 */
public class SimplePagerAdapter extends PagerAdapter {

	private List<View> imageList;

	/**
	 * @param pics
	 *            各页面的 View 列表
	 */
	public SimplePagerAdapter(List<View> pics) {
		this.imageList = pics;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup viewPager, int position, Object view) {
		viewPager.removeView(this.imageList.get(position));
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(this.imageList.get(position));
		// The view itself is the page key, which is why isViewFromObject only compares identity.
		return this.imageList.get(position);
	}

}
