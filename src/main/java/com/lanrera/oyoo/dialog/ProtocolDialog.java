/*
 * Centered dialog that shows the app's upload rules and takes up three quarters of the screen in
 * each direction. Confirming writes "is_first_publish" as false to preferences and dismisses.
 * Cancelling only dismisses, so the flag keeps its earlier value.
 */
package com.lanrera.oyoo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ScreenUtils;

public class ProtocolDialog extends AlertDialog implements View.OnClickListener {

	private TextView protocolText;
	
	private Window window = null;
	private Context context;
	private View sureView;
	private View cancelView;
	
	public ProtocolDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_protocol);
		
		window = getWindow(); //得到对话框的窗口
		
		window.setGravity(Gravity.CENTER);
		
		// The context is cast to Activity, so the dialog must be built with an Activity rather
		// than an application context. For example, a 1080 by 1920 screen gives an 810 by 1440
		// window.
		int width = ScreenUtils.getScreenWidth((Activity) context);
		int height = ScreenUtils.getScreenHeight((Activity) context);
		window.setLayout(width * 3/4, height * 3/4);
		// Clears the window's default dialog background so only the layout's own background shows.
		window.setBackgroundDrawable(null);
		
		initViews();
	}


	private void initViews() {
		protocolText = (TextView) findViewById(R.id.protocol_tv);
		protocolText.setText("不得上传未经授权的他人作品；\n不得上传任何有违国家法律法规的图片；\n不得上传具有色情、低俗情节的图片，图片介绍不能有低俗的文字；\n不得上传危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的图片及文字；\n不得上传损害国家荣誉和利益，攻击党和政府的图片及文字；\n不得上传煽动民族仇恨、民族歧视，破坏民族团结的图片及文字；\n不得上传破坏国家、地区间友好关系的图片及文字；\n不得散布谣言或不实消息，扰乱社会秩序 ，破坏社会稳定；\n不得上传煽动、组织、教唆恐怖活动、非法集会、结社、游行、示威、聚众扰乱社会秩序的图片及文字；\n不得上传散布淫秽、色情、赌博、暴力、恐怖或者教唆犯罪的图片及文字；\n不得上传侮辱或诽谤他人，侵害他人合法权益的图片及文字；\n不得上传侵犯他人肖像权、姓名权、名誉权、隐私权或其他人身权利的图片及文字；\n不得使用谩骂、辱骂、中伤、恐吓、诅咒等不文明语言；\n不得上传含有法律、行政法规禁止的图片及文字；\n违反以上规定，个人账号就会被永久封禁，违规的图片及文字将被删除。\n");
		sureView = findViewById(R.id.protocol_sure);
		cancelView = findViewById(R.id.protocol_cancle);
		
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.protocol_sure:
			PreferenceHelper.getInstance(context.getApplicationContext()).putBoolean("is_first_publish", false);
			this.dismiss();
			break;
			
		case R.id.protocol_cancle:
			this.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	

}
