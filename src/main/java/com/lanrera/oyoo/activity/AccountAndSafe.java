/*
 * Shows the signed-in user's QQ, WeChat, Weibo and phone binding state, read from the local UserDb
 * row, and lets the user change it. Clicking a platform whose stored state is non-empty only flips
 * its bound flag, icon level and stored "1"/"0", then saves the row. An empty state instead starts
 * a ShareSDK login or a Weibo SSO authorization while the loading dialog shows. The listeners are
 * given this activity as an HttpCallback; HttpSucceed marks the platform bound and HttpFail only
 * closes the dialog. Phone binding goes through RegisterActivity or ReBindPhone and comes back in
 * onActivityResult with code 666.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.litepal.crud.DataSupport;

public class AccountAndSafe extends BaseActivity implements HttpCallback {

	private ImageView qqIcon;
	private ImageView wechatIcon;
	private AuthInfo weiboAuth;
	private SsoHandler ssoHandler;
	Oauth2AccessToken accessToken;
	private ImageView weiboIcon;
	private ImageView phoneIcon;
	private View careView;
	private View phoneView;
	private String qqState;
	private String wechatState;
	private String weiboState;
	private String phone;
	private UserDb user;
	private boolean qqBound;
	private boolean wechatBound;
	private boolean weiboBound;
	LoadingDialog loadingDialog;
	String platformType;
	
	/**
	 * Built once with this instance, so Weibo authorization results can reach the HttpCallback
	 * methods below.
	 */
	private WeiboAuthListener weiboAuthListener = new WeiboAuthCallback(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_and_safe);
		
		// The SsoHandler needs this AuthInfo, so it is built first. The scope string lists the
		// Weibo permissions requested at authorization.
		weiboAuth = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog,invitation_write");
		ssoHandler = new SsoHandler(this, weiboAuth);
		
		initTitle("账号与安全");
		initViews();
		ShareSDK.initSDK(this);
	}

	private void initViews() {
		loadingDialog=new LoadingDialog(this);
		qqIcon = (ImageView) findViewById(R.id.safe_qq);
		wechatIcon = (ImageView) findViewById(R.id.safe_wechat);
		weiboIcon = (ImageView) findViewById(R.id.safe_weibo);
		careView = findViewById(R.id.safe_care);
		phoneView = findViewById(R.id.safe_phone);
		phoneIcon = (ImageView) findViewById(R.id.safe_phone_img);
		
		qqIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		weiboIcon.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		// Expects a saved UserDb row for the user id kept in preferences; get(0) throws if the
		// query finds none. Every click and callback writes its changes to this same row object.
		user = DataSupport.where("userID = ?", PreferenceHelper.getInstance(getApplicationContext()).getString("userid")).find(UserDb.class).get(0);
		phone = user.getPhone();
		if (phone != null) {
			careView.setVisibility(View.VISIBLE);
		} else {
			careView.setVisibility(View.GONE);
		}
		
		qqState = user.getQq();
		wechatState = user.getWeChat();
		weiboState = user.getWeibo();
		
		// Only the exact string "1" counts as bound; null, "0" or any other value shows image
		// level 0.
		if (qqState != null && "1".equals(qqState)) {
			qqIcon.setImageLevel(1);
			qqBound = true;
		} else {
			qqIcon.setImageLevel(0);
			qqBound = false;
		}
		
		if (wechatState != null && "1".equals(wechatState)) {
			wechatIcon.setImageLevel(1);
			wechatBound = true;
		} else {
			wechatIcon.setImageLevel(0);
			wechatBound = false;
		}
		
		if (weiboState != null && "1".equals(weiboState)) {
			weiboIcon.setImageLevel(1);
			weiboBound = true;
		} else {
			weiboIcon.setImageLevel(0);
			weiboBound = false;
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		
		case R.id.safe_qq:
			// A stored "0" is non-empty, so it toggles to bound without a login; only null or ""
			// reaches the login branch. For example, getQq() null starts a QQ login, while getQq()
			// "0" just saves "1".
			if(!TextUtils.isEmpty(user.getQq())){
			qqBound = !qqBound;
			if (qqBound) {
				qqIcon.setImageLevel(1);
				user.setQq("1");
			} else {
				qqIcon.setImageLevel(0);
				user.setQq("0");
			}
			user.save();
			}else{
				loadingDialog.show();
				Platform plat = ShareSDK.getPlatform(QQ.NAME);
				// Dropping any cached authorization makes the user go through a fresh login
				// instead of reusing an earlier account.
				if (plat.isValid()) {
					plat.removeAccount();
				}
				ShareSDK.removeCookieOnAuthorize(true);
				// Connection timeout in milliseconds, so 20 seconds.
				ShareSDK.setConnTimeout(20000);
				try {
					loginWithPlatform(plat);
				} catch (Exception e) {
					Log.d("DY", "登陆出错了");
				}
			}
			break;
			
		case R.id.safe_wechat:
			if(!TextUtils.isEmpty(wechatState)){
			wechatBound = !wechatBound;
			if (wechatBound) {
				wechatIcon.setImageLevel(1);
				user.setWeChat("1");
			} else {
				wechatIcon.setImageLevel(0);
				user.setWeChat("0");
			}
			
			user.save();
			}else{
				loadingDialog.show();
				Platform plat = ShareSDK.getPlatform(Wechat.NAME);
				if (plat.isValid()) {
					plat.removeAccount();
				}
				ShareSDK.removeCookieOnAuthorize(true);
				ShareSDK.setConnTimeout(20000);
				try {
					loginWithPlatform(plat);
				} catch (Exception e) {
					Log.d("DY", "登陆出错了");
				}
			}
			break;
			
			
		case R.id.safe_weibo:
			if(!TextUtils.isEmpty(weiboState)){
			weiboBound = !weiboBound;
			if (weiboBound) {
				weiboIcon.setImageLevel(1);
				user.setWeibo("1");
			} else {
				weiboIcon.setImageLevel(0);
				user.setWeibo("0");
			}
			user.save();
			}else{
				loadingDialog.show();
				// Starts Weibo SSO. The result comes back through onActivityResult, which forwards
				// it to this handler.
				ssoHandler.authorize(weiboAuthListener);
			}
			break;
			
		case R.id.safe_phone:
			// An empty phone opens registration in bind mode and an existing phone opens the
			// rebind screen; both use request code 666.
			if (TextUtils.isEmpty(phone)) {
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("type", "bind");
				startActivityForResult(intent, 666);
				overrideRightTransition();
			} else {
				startActivityForResult(new Intent(this, ReBindPhone.class), 666);
				overrideRightTransition();
			}
			break;
		}
	}

	private void loginWithPlatform(Platform platform) {
		if (platform == null) {
			Log.d("test", "登陆出错了");
			return;
		}

		// The listener is given this activity so platform results can come back as HttpSucceed or
		// HttpFail calls.
		platform.setPlatformActionListener(new PlatformAuthListener(this));

		// Single sign-on through the installed client is turned on only for the platform named
		// "SinaWeibo"; other platforms authorize without it.
		if (platform.getName().equals("SinaWeibo")) {
			platform.SSOSetting(true);
		} else {
			platform.SSOSetting(false);
		}
		// Asking for the current user's info starts authorization when the platform is not yet
		// valid.
		platform.showUser(null);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 666. The returned intent carries the new number under "phone", which
		// is shown and saved to the user row.
		if (requestCode == 666 && resultCode == 666) {
			careView.setVisibility(View.VISIBLE);
			phone = data.getStringExtra("phone");
			user.setPhone(phone);
			user.save();
		}
		
		// Every result is forwarded so that a Weibo SSO authorization started from onClick can
		// finish.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public <T> void HttpSucceed(int type, String showMsg, T data) {
		
		// The type code picks the platform: 0 is WeChat, 1 is QQ and 2 is Weibo. Any other code
		// only closes the dialog.
		loadingDialog.dismiss();
		switch (type) {
			case 0: // 微信
				user.setWeChat("1");
				 // Setting the state and the bound flag here and in the cases below makes the next
				 // click take the toggle branch and unbind instead of logging in again.
				 wechatState = "1";
				wechatBound = true;
				user.save();
				wechatIcon.setImageLevel(1);
				break;
			case 1: // QQ
				user.setQq("1");
				qqState = "1";
				qqBound = true;
				user.save();
				qqIcon.setImageLevel(1);
				break;
			case 2: // 微博
				user.setWeibo("1");
				weiboState = "1";
				weiboBound = true;
				user.save();
				weiboIcon.setImageLevel(1);
				break;
		}
	
	}

	@Override
	public void HttpFail(int type) {
		// No binding state changes here, so the stored state stays empty and the next tap tries
		// the login again.
		loadingDialog.dismiss();
	}

	
}
