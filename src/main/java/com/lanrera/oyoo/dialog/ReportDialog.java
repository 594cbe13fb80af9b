/*
 * Bottom report dialog listing three reasons plus a cancel choice. Picking a reason passes "ad",
 * "attack" or "other" to the ResultListener and then dismisses; cancel only dismisses. The window
 * spans the screen width minus 40 pixels, and setContent fills a text view inside the layout.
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
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ScreenUtils;

public class ReportDialog extends AlertDialog implements View.OnClickListener{
	private Window window = null;
	/**
	 * Must be an Activity, because onCreate casts it to get the screen width.
	 */
	private Context context;
	private ResultListener listener;
	/**
	 * Assigned only in onCreate, which runs on the first show(), so setContent works only after
	 * the dialog has been shown.
	 */
	TextView contentView;
	
	public ReportDialog(Context context,int theme,ResultListener listener){
		super(context,theme);
		this.context = context;
		this.listener = listener;
	}
		
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        
        int width = ScreenUtils.getScreenWidth((Activity)context);
        window.setLayout(width-40, RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        
        findViewById(R.id.dialog_report_ad).setOnClickListener(this);
        findViewById(R.id.dialog_report_attack).setOnClickListener(this);
        findViewById(R.id.dialog_report_other).setOnClickListener(this);
        findViewById(R.id.dialog_report_cancle).setOnClickListener(this);

        contentView = (TextView)findViewById(R.id.dialog_report_content);
	}

    public void setContent(String content){
        contentView.setText(content);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_report_ad:
			// The callback runs before dismiss, so the listener sees the dialog still showing.
			listener.onResult("ad");
			this.dismiss();
			break;
		case R.id.dialog_report_attack:
			listener.onResult("attack");
			this.dismiss();
			break;
		case R.id.dialog_report_other:
			listener.onResult("other");
			this.dismiss();
			break;
		case R.id.dialog_report_cancle:
			this.dismiss();
			break;
		}
	}

}
