/*
 * Footer view showing a "正在加载更多" label next to a refresh icon that spins without end. Both
 * constructors set the padding and build the two child views, and the icon starts rotating during
 * construction. restartAnimation discards the running rotation and starts a new one, whatever
 * state it is given.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ScreenUtils;

/**
 * 显示“正在加载更多”的底部布局
 */
public class LoadingFooterLayout extends BaseFooterLayout {
    private TextView textView;
    private ImageView loadingIcon;
    public LoadingFooterLayout(Context context){
        this(context,null);
    }
    public LoadingFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ScreenUtils.dpToPx turns 20 into the pixel padding applied to all four sides.
        int padding = ScreenUtils.dpToPx(getContext(),20);
        setPadding(padding,padding,padding,padding);
        setupViews();
    }
    private void setupViews() {
        textView = new TextView(getContext());
        textView.setLayoutParams(getTextViewLayoutParams());
        loadingIcon = new ImageView(getContext());
        loadingIcon.setLayoutParams(getImageViewLayoutParams());
        addView(textView);
        addView(loadingIcon);
        textView.setText("正在加载更多");
        loadingIcon.setImageResource(R.drawable.refreshing);
        // Starting the rotation here means the icon already spins when the footer is first shown;
        // every call to getRotationAnimation builds a new animation object.
        loadingIcon.startAnimation(getRotationAnimation());
    }
    private RelativeLayout.LayoutParams getImageViewLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only vertical centring is set, so the icon stays at the left edge inside the padding
        // while the label is centred in the parent.
        params.addRule(CENTER_VERTICAL);
        return params;
    }
    private RelativeLayout.LayoutParams getTextViewLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = ScreenUtils.dpToPx(getContext(),20);
        return params;
    }
    private RotateAnimation getRotationAnimation() {
        // With RELATIVE_TO_SELF, the 0.5 pivots turn the icon around its own centre.
        RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000L);
        // Fill-after keeps the last rotation frame applied once the animation stops, which with
        // infinite repeats happens only when it is cleared.
        animation.setFillAfter(true);
        // With a linear interpolator this gives one steady turn per second.
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
    public void restartAnimation(int state) {
        // Clearing first stops the current rotation so the new one starts again from angle 0; the
        // state argument is not read.
        loadingIcon.clearAnimation();
        loadingIcon.startAnimation(getRotationAnimation());
    }
}
