/*
 * Backs a ViewPager with ready-made views. A page is added to the container when needed and
 * removed when destroyed, and the view itself serves as the page key.
 */
package com.lanrera.oyoo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> views;


    public ViewListPagerAdapter(List<View> views){
        this.views=views;
    }


    /**
     * 获得当前界面数
     */
    @Override
    public int getCount() {
        return views.size();
    }


    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }


    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));

    }


    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Android lets a view have only one parent at a time, so a view that appears twice in the
        // list would throw here.
        container.addView(views.get(position), 0);

        return views.get(position);

    }


}
