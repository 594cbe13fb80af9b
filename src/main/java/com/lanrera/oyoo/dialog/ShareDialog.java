/*
 * Full-width bottom dialog with four share targets. Each click passes that target's tag, "WeChat",
 * "WeChat_Circle", "QQ" or "Weibo", to the ResultListener and then dismisses the dialog. Unlike
 * the photo and report dialogs, the window takes the whole screen width.
 */
package com.lanrera.oyoo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ScreenUtils;

public class ShareDialog extends AlertDialog implements View.OnClickListener{
	private Window window = null;
	/**
	 * Must be an Activity, because onCreate casts it to get the screen width.
	 */
	private Context context;
	private ResultListener listener;
	
	public ShareDialog(Context context,int theme,ResultListener listener){
		super(context,theme);
		this.context = context;
		this.listener = listener;
	}
		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);

        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        
        findViewById(R.id.dialog_share_qq).setOnClickListener(this);
        findViewById(R.id.dialog_share_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_share_wechat_circle).setOnClickListener(this);
        findViewById(R.id.dialog_share_weibo).setOnClickListener(this);
        
        int width = ScreenUtils.getScreenWidth((Activity)context);
        window.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks from views without a case are ignored; each of the four views wired in onCreate
		// has a matching case.
		switch (v.getId()) {
		case R.id.dialog_share_wechat:
			listener.onResult("WeChat");
			this.dismiss();
			break;
		case R.id.dialog_share_wechat_circle:
			listener.onResult("WeChat_Circle");
			this.dismiss();
			break;
		case R.id.dialog_share_qq:
			listener.onResult("QQ");
			this.dismiss();
			break;
		case R.id.dialog_share_weibo:
			listener.onResult("Weibo");
			this.dismiss();
			break;
		}
	}
	
}
