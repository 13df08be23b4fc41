/*
 * Serves a fixed list of fragments and a parallel list of titles to a pager, keeping each fragment
 * alive by showing and hiding it rather than letting the pager remove it.
 */
package com.evbelor.coach.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPageAdapter extends FragmentPagerAdapter {

	private List<Fragment> mList;// fragment集合
	private List<String> titles;//标题集合
	private FragmentManager fragmentManager;

	/**
	 * titles needs an entry for every fragment, since getPageTitle indexes it by the same position
	 * as mList.
	 */
	public MyPageAdapter(FragmentManager fm, List<Fragment> list, List<String> titles) {
		super(fm);
		this.fragmentManager = fm;
		mList = list;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);

		// The explicit show undoes the hide applied in destroyItem when the pager brings the page
		// back.
		fragmentManager.beginTransaction().show(fragment).commit();
		return fragment;
	}

	//只隐藏 fragment，不销毁
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = mList.get(position);
		fragmentManager.beginTransaction().hide(fragment).commit();
	}

	/**
	 * Positions outside the titles list are ignored; a valid change calls notifyDataSetChanged so
	 * the pager requests the new title.
	 */
	public void setPageTitle(int position, String title) {
		if (position >= 0 && position < titles.size()) {
			titles.set(position, title);
			notifyDataSetChanged();
		}
	}


}
