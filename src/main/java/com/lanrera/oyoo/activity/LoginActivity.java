/*
 * Signs the user in either by phone and password or through WeChat, QQ or Weibo authorization.
 * Phone login sends request code 1 straight to the user API. WeChat and QQ go through ShareSDK's
 * showUser with a LoginShareCallback, and Weibo goes through an SsoHandler whose result arrives
 * via onActivityResult. Both HttpSucceed branches store the user id in preferences. They create a
 * local UserDb row only if none exists, register a push alias and tag, and finish with result code
 * 6 and an "id" extra. loadingDialog is shown when a login starts and is dismissed in
 * HttpSucceed's two cases or in HttpFail.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.LoginBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.sina.WeiboUserInfoRequest;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.LinkedHashSet;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class LoginActivity extends BaseActivity implements HttpCallback{

	EditText phoneEdit, passwordEdit;
	private View forgetPasswordView, registerView, wechatLoginView, qqLoginView, weiboLoginView;
	View loginButton;
	
	/**
	 * These match the request codes handled in HttpSucceed. phoneLoginCode is the code passed to
	 * login() below.
	 */
	final int thirdPartyLoginCode = 0, phoneLoginCode = 1;
	/**
	 * Set only by the three third-party click branches; the code-0 success branch reads it to mark
	 * which platform was used.
	 */
	private String loginType;
	
	/**
	 * Package-visible, so the helper listener classes built with this activity can fill them in.
	 */
	String openId, userName, userIcon, platformType;
	
	Oauth2AccessToken accessToken;
	private AuthInfo weiboAuthInfo;
	private SsoHandler ssoHandler;
	WeiboUserInfoRequest sinaUserInfo;
	/**
	 * The helper listeners are created along with the activity and hold a reference to it.
	 */
	private TagAliasCallback aliasCallback = new LoginTagCallback(this);
	RequestListener weiboRequestListener = new LoginWeiboRequestListener(this);
	private WeiboAuthListener weiboAuthListener = new LoginWeiboAuthListener(this);
	
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);
		this.weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",  "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// The handler is kept in a field because onActivityResult must hand the authorization
		// result back to this same instance.
		this.ssoHandler = new SsoHandler(this, this.weiboAuthInfo);
		this.initTitle("登录");
		this.initViews();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.login_phone_number);
		passwordEdit = (EditText) findViewById(R.id.login_password);
		forgetPasswordView = findViewById(R.id.login_forget_password);
		registerView = findViewById(R.id.login_register);
		loginButton = findViewById(R.id.login_btn_login);
		wechatLoginView = findViewById(R.id.login_loginbywechat);
		// The login button starts disabled. Each field also gets its own LoginTextWatcher.
		loginButton.setEnabled(false);
		qqLoginView = findViewById(R.id.login_loginbyqq);
		weiboLoginView = findViewById(R.id.login_loginbyweibo);

		forgetPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		wechatLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);
		weiboLoginView.setOnClickListener(this);
		
		phoneEdit.addTextChangedListener(new LoginTextWatcher(this));
		passwordEdit.addTextChangedListener(new LoginTextWatcher(this));
		loadingDialog = new LoadingDialog(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.login_forget_password:
			// The phone number is required here because it is passed to FogetPassWordActivity as
			// the "phone" extra.
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				ToastUtil.show("请输入手机号");
			}else{
				Intent intent = new Intent(LoginActivity.this, FogetPassWordActivity.class);
				intent.putExtra("phone", phoneEdit.getText().toString());
				startActivity(intent);
				this.overrideRightTransition();
			}
			break;
		case R.id.login_register:
			Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
			intent.putExtra("type", "register");
			startActivity(intent);
			this.overrideRightTransition();
			break;
		case R.id.login_btn_login:
			if (TextUtils.isEmpty(phoneEdit.getText())) {
				ToastUtil.show("请输入账号");
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				ToastUtil.show("请输入密码");
			} else {
				loadingDialog.show();
				// phoneLoginCode routes the reply to the phone branch of HttpSucceed. The dialog
				// shown just above is dismissed there or in HttpFail.
				MyApplication.getUserApi().phoneLogin(phoneLoginCode, phoneEdit.getText().toString(), passwordEdit.getText().toString(), LoginBean.class, this);
			}
			break;
		case R.id.login_loginbywechat:
			loadingDialog.show();
			this.loginType = "wechat";
			Platform platform = ShareSDK.getPlatform(Wechat.NAME);
			ShareSDK.removeCookieOnAuthorize(true);
			// 20000 ms, so ShareSDK waits up to 20 seconds on a connection.
			ShareSDK.setConnTimeout(20000);
			// An exception while authorizing is only logged. The loading dialog shown above stays
			// open in that case.
			try {
				authorizePlatform(platform); // 执行验证操作
			} catch (Exception e) {
				Log.d("DY", "登陆出错了");
			}
			break;
		case R.id.login_loginbyqq:
			loadingDialog.show();
			this.loginType = "qq";
			Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
			ShareSDK.removeCookieOnAuthorize(true);
			ShareSDK.setConnTimeout(20000);
			try {
				authorizePlatform(qqPlatform); // 执行验证操作
			} catch (Exception e) {
				Log.d("DY", "登陆出错了");
			}
			break;
		case R.id.login_loginbyweibo:
			loadingDialog.show();
			this.loginType = "weibo";
			this.ssoHandler.authorize(this.weiboAuthListener);
			break;
		}

	}

	private void authorizePlatform(Platform platform) {
		// A null platform is only logged, and the dialog shown by the caller is not dismissed.
		if (platform == null) {
			Log.d("test", "登陆出错了");
		} else {
			platform.setPlatformActionListener(new LoginShareCallback(this)); // 设置监听
			platform.SSOSetting(false); // 设置false表示使用SSO授权方式
			platform.showUser(null); // 执行登录，登录后在回调里面获取用户资料
		}
	}
	
	@Override
	public <T> void HttpSucceed(int requestCode, String info, T data) {
		// The tag set holds one entry, the "city2" preference. It is sent with the alias in both
		// success branches.
		Set<String> tags = new LinkedHashSet<String>();
		tags.add(PreferenceHelper.getInstance(getApplicationContext())
				.getString("city2"));
		Log.d("DY", info);
		switch (requestCode) {
		// Third-party login
		case thirdPartyLoginCode:
			loadingDialog.dismiss();
			LoginBean loginBean = (LoginBean) data;
			PreferenceHelper.getInstance(getApplicationContext()).putString("userid", loginBean.getUserId());
			// A row is inserted only the first time a user id is seen. A later login with another
			// platform does not set that platform's flag on the existing row.
			if (DataSupport.where("userId = ?", loginBean.getUserId()).find(UserDb.class).size() == 0) {
				UserDb userDb = new UserDb();
				userDb.setUserId(loginBean.getUserId());
				// Any loginType other than "qq" or "wechat" is recorded as Weibo.
				if (loginType.equals("qq")) {
					userDb.setQq("1");
				} else if (loginType.equals("wechat")) {
					userDb.setWeChat("1");
				} else {
					userDb.setWeibo("1");
				}
				userDb.save();
			}
			Intent intent = new Intent();
			JPushInterface.setAliasAndTags(this, loginBean.getUserId(), tags, aliasCallback);
			intent.putExtra("id", loginBean.getUserId());
			// Both branches return result code 6 with the user id under "id". The caller receives
			// the same shape for every login method.
			LoginActivity.this.setResult(6, intent);
			finish();
			overrideLeftTransition();
			break;

		// Phone number and password login
		case phoneLoginCode:
			loadingDialog.dismiss();
			LoginBean phoneLoginBean = (LoginBean) data;
			PreferenceHelper.getInstance(getApplicationContext()).putString("userid", phoneLoginBean.getUserId());
			// A new row for a phone login stores the number typed into phoneEdit, not a value from
			// the server.
			if (DataSupport.where("userId = ?", phoneLoginBean.getUserId()).find(UserDb.class).size() == 0) {
				UserDb userDb = new UserDb();
				userDb.setUserId(phoneLoginBean.getUserId());						
				userDb.setPhone(phoneEdit.getText().toString());
				userDb.save();
			}
			Intent phoneResultIntent = new Intent();
			JPushInterface.setAliasAndTags(this, phoneLoginBean.getUserId(), tags, aliasCallback);
			phoneResultIntent.putExtra("id", phoneLoginBean.getUserId());
			this.setResult(6, phoneResultIntent);
			finish();
			overrideLeftTransition();
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpFail(int requestCode) {
		ToastUtil.show("登录出错");
		loadingDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (this.ssoHandler != null) {
			// This forward is required for Weibo SSO: without it weiboAuthListener never receives
			// the authorization result.
			this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
