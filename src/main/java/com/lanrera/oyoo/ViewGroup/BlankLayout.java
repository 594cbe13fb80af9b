/*
 * Shows one centered placeholder message, hidden until asked for. Construction reads the screen
 * height and creates the text view once. It places the view half a screen down and inserts it as
 * child 0, so any later children draw over it. Callers then toggle it with setVisible and change
 * its text, color or click handler. The context must be an Activity, because init casts it to one
 * to read the screen height.
 */
package com.lanrera.oyoo.ViewGroup;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ScreenUtils;

/*
 * 空视图
 */

public class BlankLayout extends FrameLayout {

    // 显示文字的控件
    private TextView textView;
    // 显示文字的布局参数
    private FrameLayout.LayoutParams tvParams;
    /**
     * Set to half the screen height in init before getTvParams first runs. The params copy it only
     * once, when they are built.
     */
    private int topMargin = 0;
    private Context context;
    // 屏高
    private int screenHeight;
    // 显示文字颜色
    private int textColorRes = R.color.color_mygray2;

    public BlankLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public BlankLayout(Context context) {
        this(context,null);
        this.context = context;
    }

    public BlankLayout(Context context, AttributeSet attrs){
        this(context,attrs,0);
        this.context = context;
    }

    /**
     * Built lazily and then cached, so a later change to topMargin does not reach params that
     * already exist.
     */
    public FrameLayout.LayoutParams getTvParams() {
        if(tvParams == null){
            tvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            tvParams.topMargin = topMargin;
        }
        return tvParams;
    }

    private void init(){
        // 获取屏高
        screenHeight = ScreenUtils.getScreenHeight((Activity) getContext());
        // Example: on a 1920-pixel-tall screen the text starts 960 pixels from the top of this
        // layout.
        topMargin = screenHeight/2;
        ensureTextView();
    }
    /**
     * Any value other than VISIBLE, GONE included, hides the text. Hiding always uses INVISIBLE.
     */
    public void setVisible(int visible){
        if(visible!=View.VISIBLE){
            setVisible(false);
        }else{
            setVisible(true);
        }
    }
    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public void setTvOnClick(OnClickListener clickListener){
        if(clickListener!=null){
            textView.setOnClickListener(clickListener);
        }
    }
    /**
     * Only the text view changes; the layout itself keeps its own visibility.
     */
    public void setVisible(boolean isVisible) {
        textView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void ensureTextView() {
        if (textView == null) {
            textView = new TextView(getContext());

            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            // Uses the context field, which the three-argument constructor assigns before calling
            // init, so it is set by the time this runs.
            textView.setTextColor(ContextCompat.getColor(this.context,textColorRes));
            textView.setText("当前页面什么都没有~");
            textView.setLayoutParams(getTvParams());
            textView.setTextSize(16);
            setVisible(false);
            // Index 0 places the text beneath children added later, such as content inflated from
            // XML.
            addView(textView, 0);
        }
    }

    private void setTvParams(FrameLayout.LayoutParams p) {
        if (p != null) {
            tvParams = p;
            textView.setLayoutParams(p);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }
    public void setText(SpannableStringBuilder builder){
        textView.setText(builder);
    }
    /**
     * 设置字体颜色
     */

    public void setTextColor(int textColorRes){
        // Stores a color resource id, not a color value, and resolves it through ContextCompat for
        // the current context.
        this.textColorRes = textColorRes;
        textView.setTextColor(ContextCompat.getColor(this.context,textColorRes));
    }
}
