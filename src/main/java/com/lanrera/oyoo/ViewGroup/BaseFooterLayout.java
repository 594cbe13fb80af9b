/*
 * Abstract RelativeLayout base for footer views; onMeasure keeps the incoming width spec but
 * passes the wrap-content constant in place of the height spec, and subclasses define
 * restartAnimation.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 底部加载布局的基类
 */
public abstract class BaseFooterLayout extends RelativeLayout {

    public BaseFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, LayoutParams.WRAP_CONTENT);

    }

    public abstract void restartAnimation(int state);
}
