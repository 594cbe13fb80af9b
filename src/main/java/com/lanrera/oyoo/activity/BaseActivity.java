/*
 * Common parent for the app's activities. It wires a shared title bar, left and right slide
 * transitions, finishing on the back view or back key, hiding the soft keyboard on destroy, and
 * Umeng session tracking in onResume and onPause. Subclasses call initTitle after setContentView,
 * because the bar views are looked up in the current layout. They also call super.onClick so the
 * back view keeps working.
 */
package com.lanrera.oyoo.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的公共父类
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	private View backView;
	private TextView titleText;
	private TextView rightText;
	private View titleLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 初始化标题栏
	 */
	public void initTitleBar(){
		// These ids must exist in the subclass layout. setTitleText and showRightText use the
		// fields found here and fail if this has not run.
		backView = findViewById(R.id.title_base_back);
		titleText = (TextView) findViewById(R.id.title_base_title);
		rightText = (TextView) findViewById(R.id.title_base_right);
		titleLayout = findViewById(R.id.title_base_layout);
		
		backView.setOnClickListener(this);
		// Right-text clicks reach onClick, which ignores them here; subclasses handle them by view
		// id.
		rightText.setOnClickListener(this);
	}
	
	/**
	 * 设置标题
	 */
	public void initTitle(String title){
		initTitleBar();
		setTitleText(title);
	}
	
	/**
	 * 设置标题
	 */
	public void setTitleText(String titleTxt){
		titleText.setText(titleTxt);
	}
	
	/**
	 * 右边 文字
	 */
	public void showRightText(boolean isShow,String rightStr){
		if(isShow)
			rightText.setVisibility(View.VISIBLE);
		else 
			rightText.setVisibility(View.GONE);
		// The text is set even when the view is hidden, so showing the view later keeps this
		// string.
		rightText.setText(rightStr);
	
	}
	
	/**
	 * 从左划入
	 */
	public void overrideLeftTransition(){
		this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
	}

	/**
	 * 从右划入
	 */
	public void overrideRightTransition(){
		this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
	}

	@Override
	public void onClick(View v) {
		if(v == backView){
			finish();
			// Called after finish so that the closing screen slides out to the right.
			overrideLeftTransition();
		}
	}
	
	 /**
     * 返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    overrideLeftTransition();
                    flag = true;
                }
                break;
        }

        // When the back key was handled, the short-circuit skips the superclass, so default back
        // handling does not run a second time.
        return flag || super.onKeyDown(keyCode, event);
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭软键盘
        View v = getWindow().peekDecorView();
        // The decor view may not exist yet, and without a window token there is no keyboard to
        // hide.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	
}
