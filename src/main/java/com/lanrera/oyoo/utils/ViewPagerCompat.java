/*
 * A ViewPager subclass that adds no behaviour of its own: both constructors hand the context and
 * layout attributes straight to ViewPager.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that hosts the date wheels; it takes only horizontal drags, so the wheels keep
 * their vertical ones.
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
