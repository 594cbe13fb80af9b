/*
 * A ViewPager that passes every scroll position change to one optional listener, after the base
 * class has handled it. The listener receives the new and old horizontal and vertical offsets
 * unchanged.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/*
 * 可监听滚动变化的ViewPager
 */

public class ScrollViewPage extends ViewPager {
    /**
     * Public, and also assigned by the setter. Null means no callback is made.
     */
    public OnScrollChangedListener  onScrollChangedLister;
    public ScrollViewPage(Context context) {
        super(context);
    }

    public ScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedLister(OnScrollChangedListener onScrollChangedLister) {
        this.onScrollChangedLister = onScrollChangedLister;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangedLister != null){
            onScrollChangedLister.onScrolled(l,t,oldl,oldt);
        }
    }


    /**
     * 声明滚动监听
     */
    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl,int oldt);

    }
}
