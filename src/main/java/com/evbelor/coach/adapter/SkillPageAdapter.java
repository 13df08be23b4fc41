/*
 * Supplies a ViewPager with a fixed list of fragments and takes each page title from the subject
 * at the same index. A page that leaves the pager is hidden rather than removed, and the pager
 * shows it again when it instantiates that page once more.
 */
package com.evbelor.coach.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evbelor.coach.model.SubjectListData;

import java.util.List;

public class SkillPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;
    private List<SubjectListData.SubjectsBean> titles;

    private FragmentManager fragmentManager;

    /**
     * titles must have at least as many entries as list, because getCount counts list but
     * getPageTitle indexes titles.
     */
    public SkillPageAdapter(FragmentManager fm, List<Fragment> list, List<SubjectListData.SubjectsBean> mTitles) {
        super(fm);
        fragmentManager = fm;
        mList = list;
        titles = mTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = mList.get(position);
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

}
