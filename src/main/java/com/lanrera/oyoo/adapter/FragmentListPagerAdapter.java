/*
 * Backs a ViewPager with a list of fragments: page i is list element i, and the page count is the
 * list size. The list is held by reference, so later edits by the caller change both.
 */
package com.lanrera.oyoo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

//ViewPager适配器
public class FragmentListPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> list;
    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list=list;
    }
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }
    @Override
    public int getCount() {
        return list.size();
    }
}
