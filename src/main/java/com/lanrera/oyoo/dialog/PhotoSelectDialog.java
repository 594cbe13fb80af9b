/*
 * Bottom dialog offering gallery, camera and cancel choices. onCreate attaches this click handler
 * to the three views and sizes the window to the screen width minus 40 pixels. onClick reports
 * "pic" or "camera" to the ResultListener before dismissing, while cancel dismisses without
 * calling it.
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

public class PhotoSelectDialog extends AlertDialog implements View.OnClickListener{
	private Window window = null;
	/**
	 * Must be an Activity, because onCreate casts it to get the screen width.
	 */
	private Context context;
	private ResultListener listener;
	
	public PhotoSelectDialog(Context context,int theme,ResultListener listener){
		super(context,theme);
		this.context = context;
		this.listener = listener;
	}
		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        
        findViewById(R.id.dialog_image_cancle).setOnClickListener(this);
        findViewById(R.id.dialog_image_camera).setOnClickListener(this);
        findViewById(R.id.dialog_image_pic).setOnClickListener(this);
        
        int width = ScreenUtils.getScreenWidth((Activity)context);
        // The 40 is in raw pixels, so the visible side gap changes with screen density.
        window.setLayout(width-40, RelativeLayout.LayoutParams.WRAP_CONTENT);
     
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_image_pic:
			listener.onResult("pic");
			this.dismiss();
			break;
		case R.id.dialog_image_camera:
			listener.onResult("camera");
			this.dismiss();
			break;
		case R.id.dialog_image_cancle:
			this.dismiss();
			break;
		}
	}

}
