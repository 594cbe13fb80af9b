/*
 * Shows the user's comments on two swipeable pages: comments the user published and comments the
 * user received. Two tab rows switch the pager through onClick, and an underline view is sized to
 * half the screen width. Each page is a MyCommentFragment told which list it holds by a type
 * string. Pager scroll events go to a CommentScrollListener that is given this activity.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.ScrollViewPage;
import com.lanrera.oyoo.adapter.TabFragmentPagerAdapter;
import com.lanrera.oyoo.fragment.MyCommentFragment;
import com.lanrera.oyoo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Description:我的评论
 */
public class MyCommentActivity extends BaseActivity {
    private TextView getNumText;
    private TabFragmentPagerAdapter pagerAdapter;
    private ScrollViewPage viewPager;
    /**
     * The two tab rows. Both are registered with this activity as click listener, so taps arrive
     * in onClick.
     */
    private View getLayout, publishLayout;
    View line;
    /**
     * The cast requires the underline's parent to be a LinearLayout, otherwise getLayoutParams
     * cannot be cast and initViews throws.
     */
    LinearLayout.LayoutParams lineParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there reads
        // from it.
        setContentView(R.layout.activty_my_comment);
        initTitle("评论");
        initViews();
    }

    /**
     * 初始化控件，资源
     */
    private void initViews() {
        publishLayout = findViewById(R.id.comment_my_publish_layout);
        getLayout = findViewById(R.id.comment_my_get_layout);

        publishLayout.setOnClickListener(this);
        getLayout.setOnClickListener(this);

        line = findViewById(R.id.comment_my_line);
        getNumText = (TextView) findViewById(R.id.comment_my_get_num);

        viewPager = (ScrollViewPage) findViewById(R.id.comment_my_viewpager);

        // The underline takes one tab's share of the width. For example, a 1080px wide screen
        // gives a 540px line.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        lineParams = (LinearLayout.LayoutParams) line.getLayoutParams();
        lineParams.width = screenWidth / 2;
        line.setLayoutParams(lineParams);

        viewPager.setOnScrollChangedLister(new CommentScrollListener( this));

        // Page 0 holds publishFragment with type "0" and page 1 holds receivedFragment with type
        // "1". onClick maps the publish tab to page 0 and the received tab to page 1.
        List<Fragment> pager = new ArrayList<>();
        MyCommentFragment publishFragment=new MyCommentFragment();
        MyCommentFragment receivedFragment=new MyCommentFragment();

        pager.add(publishFragment);
        pager.add(receivedFragment);

        pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),pager);
        viewPager.setAdapter(pagerAdapter);
        publishFragment.setType("0");
        receivedFragment.setType("1");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_my_publish_layout:
                // 切换发布评论或获得评论界面
                viewPager.setCurrentItem(0);
                break;
            case R.id.comment_my_get_layout:
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
        // The base class still receives every click, after any page switch made above.
        super.onClick(v);
    }
}
