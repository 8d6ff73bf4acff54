/*
 * Feeds a list of fragments to a pager and lets the list be replaced later. setFragments marks
 * each position of a replacement list as pending, getItemPosition makes the pager rebuild every
 * page, and instantiateItem then swaps each cached fragment for the new one under the same tag,
 * clearing the mark so later calls go straight to the base class.
 */
package com.sylario.frame.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 BaseFragmentPagerAdapter
 * @描述:Fragment适配器
 *
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter{

	private ArrayList<String> title =null;
    private List<? extends Fragment> fragments;
    /**
     * One mark per position; it stays null until the list is replaced after construction, so the
     * first list never triggers swapping.
     */
    private boolean[] flags;
    private FragmentManager fm;
	public BaseFragmentPagerAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
		super(fm);
		this.fm=fm;
		setFragments(fragments);
	}
    public void setFragments(ArrayList<? extends Fragment> fragments) {
        if (this.fragments != null){
            flags = new boolean[fragments.size()];
            for(int i=0;i<fragments.size();i++){
            	flags[i]=true;
            }
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }
    public void setTitleList(ArrayList<String> list){
    	title=list;
    }
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
    @Override  
    public CharSequence getPageTitle(int position) { 
    	if(this.title==null){
    		return super.getPageTitle(position);
    	}
    	// Titles are read by position, so the title list must be at least as long as the fragment
    	// list.
    	return this.title.get(position);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (flags != null && flags[position]) {
            Fragment fragment = (Fragment) super.instantiateItem(container,position);
            // The base class can return a fragment cached by tag from the earlier list; if it is
            // already the new one, nothing needs swapping.
            if (fragment == fragments.get(position)) {
                flags[position]=false;
                return fragment;
            }
            String tag = fragment.getTag();
            FragmentTransaction ft = fm.beginTransaction();
            /**移除旧的fragment*/
            ft.remove(fragment);
            
            /**换成新的fragment*/
            fragment = fragments.get(position);
            
            /**用前面获得的tag添加新fragment*/
            ft.add(container.getId(), fragment, tag);
            // Reusing the old tag lets later tag lookups by the base class find the new fragment.
            ft.attach(fragment);
            ft.commit();
            flags[position]=false;
            
            /**返回获得的fragment*/
            if(fragment!=null){
                return fragment;
            }else{
            	return super.instantiateItem(container, position);
            }
        } else {
            return super.instantiateItem(container, position);
        }
    }
	@Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so notifyDataSetChanged recreates each one through
        // instantiateItem.
        return POSITION_NONE;
    }

}
