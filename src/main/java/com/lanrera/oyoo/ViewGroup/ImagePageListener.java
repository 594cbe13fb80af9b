package com.lanrera.oyoo.ViewGroup;

import android.support.v4.view.ViewPager;

/**
 * 轮播事件回调
 */
public interface ImagePageListener extends ViewPager.OnPageChangeListener
{
}
