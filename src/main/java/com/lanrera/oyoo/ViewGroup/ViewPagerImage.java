/*
 * Image banner view. setList supplies the image URLs, then initViews builds a ViewPager whose
 * adapter loads each URL into a centre-cropped ImageView, plus a circle page indicator and a
 * shadow along the bottom. startAutoScroll schedules AutoScrollTask on a daemon Timer every 3
 * seconds; the task picks the next index off the UI thread and posts it through handler, whose
 * PageSwitchCallback moves the pager. ImagePageChangeListener keeps currentPosition in step with
 * manual swipes, and the paused flag lets pause and resume skip ticks without cancelling the
 * timer.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于 滚动播放图片的
 */
public class ViewPagerImage extends RelativeLayout {
    private Context context;

    private int width = 0; //控件宽度
    private int height = 0; //控件高度

    private List<String> imageUrls; //储存图片列表

    private AdapterView.OnItemClickListener onItemClickListener; //OnItem事件回调接口
    ViewPager viewPager; //负责滚动显示图片
    int currentPosition; //当前显示的位置
    int count; //图片总数

    Timer timer; //定时器
    TimerTask autoScrollTask; //定时任务,每隔一段时间切换一次图片
    /**
     * A Handler built with only a callback binds to the Looper of the thread that constructs this
     * view, so messages sent from the timer thread are handled there.
     */
    Handler handler = new Handler(new PageSwitchCallback(this)); // 通过handle来更新UI


    boolean paused = false; //为true时暂停自动滚动

    public ViewPagerImage(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Layout params are changed only when width is non-zero, and getLayoutParams must already
     * return params, so call this once the view has a parent or has been given params.
     */
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
        if(width != 0){
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setList(List<String> list){
        this.imageUrls = list;
        // count is fixed at the list size as it is now, while the adapter reads imageUrls.size()
        // on every call, so later changes to the list reach the adapter but not count; the list
        // must not be null.
        count = list.size();
    }

    public void initViews(){
        // Removing the old children first lets initViews be called again to rebuild the banner.
        removeAllViews();

        // setList must be called before initViews.
        if(imageUrls == null)
            throw new RuntimeException("list 不能为NULL!");

        viewPager = new ViewPager(getContext());

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);

        addView(viewPager);

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        CirclePageIndicator pageIndicator = new CirclePageIndicator(getContext());
        LayoutParams indicatorParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM,TRUE);
        indicatorParams.bottomMargin = ScreenUtils.dpToPx(getContext(),5);
        pageIndicator.setLayoutParams(indicatorParams);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setStrokeWidth(0);
        pageIndicator.setPageColor(ContextCompat.getColor(context,R.color.colorGraySuitable));
        pageIndicator.setFillColor(ContextCompat.getColor(context,R.color.colorWhite));

        addView(pageIndicator);

        RelativeLayout.LayoutParams shadowParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shadowParams.addRule(ALIGN_PARENT_BOTTOM,TRUE);
        // The shadow is added after the indicator, so where both sit at the bottom it is drawn
        // over the indicator dots.
        ImageView shadow = new ImageView(getContext());
        shadow.setBackgroundResource(R.drawable.icon_pic_shadow);
        shadow.setLayoutParams(shadowParams);
        addView(shadow);

        // This tracks currentPosition during swipes, so the next auto-scroll tick continues from
        // the page the user left.
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(ViewPagerImage.this));
        
    }

    /**
     * The first tick fires 3 seconds after this call and then every 3 seconds. Every call creates
     * a new Timer, and an earlier one keeps running unless stopAutoScroll ran first;
     * resumeAutoScroll checks for this.
     */
    public void startAutoScroll(){
        timer = new Timer(true);
        autoScrollTask = new AutoScrollTask(ViewPagerImage.this);
        timer.schedule(autoScrollTask,3000,3000);
    }

    public void stopAutoScroll(){
        if(timer != null){
            // Cancelling the timer stops all future ticks, and setting it to null lets
            // resumeAutoScroll see that auto-scroll is stopped.
            timer.cancel();
            timer = null;
        }
        if(autoScrollTask != null){
            autoScrollTask.cancel();
            timer = null;
        }
    }

    /**
     * Stops the timer and drops the pages, so loading new images starts a single timer again.
     */
    public void clearImages(){
        stopAutoScroll();
        removeAllViews();
        // count is not reset, so with 4 images the first tick after a restart moves to index 1,
        // and with 1 image it wraps back to 0.
        currentPosition = 0;
    }

    /**
     * Restarts a stopped banner, once it has images.
     */
    public void resumeAutoScroll(){
        paused = false;
        // A timer is started only if initViews has built the pager and the list is non-empty;
        // after pause the timer is still non-null, so only the flag changes and no second timer
        // starts.
        if (viewPager != null && count > 0 && timer == null) startAutoScroll();
    }

    public void pause(){
        // Only the flag is set: the timer keeps firing and AutoScrollTask returns early, so resume
        // continues on the next tick without rescheduling.
        paused = true;
    }

    public void resume(){
        paused = false;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
        onItemClickListener = listener;
    }



    /**
     * 图片单击事件
     */
    private class ImageClickListener implements OnClickListener{
        private int position;
        private ImageView imageView;
        public ImageClickListener(int position,ImageView imageView) {
            this.position = position;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The AdapterView argument is null and the id is 0, so listeners can rely only on
                // the view and the position.
                onItemClickListener.onItemClick(null,imageView,position,0);
            }
        }
    }

    /**
     * 自定义Adapter
     */
    private class ImagePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // matches a view to its page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the ImageView returned by instantiateItem, so it can be removed from the
            // container directly.
            container.removeView((View)object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // ImageLoader loads the URL into the view asynchronously, using the app's shared
            // display options.
            ImageLoader.getInstance().displayImage(imageUrls.get(position),imageView,
                    MyApplication.getDisplayImageOptions_900());

            container.addView(imageView);

            // Each page gets its own listener holding its index, so a tap reports that page's
            // adapter position rather than currentPosition.
            imageView.setOnClickListener(new ImageClickListener(position,imageView));

            return imageView;
        }
    }
}
