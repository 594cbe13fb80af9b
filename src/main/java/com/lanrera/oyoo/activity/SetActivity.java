/*
 * Settings screen. It handles the "hd"/"sd" choice stored under "ishd", shows and clears the cache
 * size, and opens push settings, feedback, the user agreement and an app-store page for rating. It
 * also logs the user out. Every click first goes to BaseActivity's onClick and is then routed by
 * the switch on the view id. Logout removes "userid", drops the WeChat and QQ accounts in
 * ShareSDK, revokes a stored Weibo token if there is one, then finishes with result code 6.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.sina.WeiboAuthHelper;
import com.lanrera.oyoo.sina.WeiboTokenStore;
import com.lanrera.oyoo.utils.CacheUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.List;

public class SetActivity extends BaseActivity {

	private CheckedTextView hdCheck;
	private CheckedTextView sdCheck;
	private WeiboAuthHelper weiboAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initTitle("常用设置");
		initViews();
		// ShareSDK is set up here, before any click can reach logout, which asks ShareSDK for
		// platforms.
		ShareSDK.initSDK(this);
	}

	private View exitLoginButton;

	private TextView cacheSizeText;

	private void initViews() {
		exitLoginButton = findViewById(R.id.set_exit_login);
		findViewById(R.id.set_suggets_layout).setOnClickListener(this);
		findViewById(R.id.set_open_push).setOnClickListener(this);
		findViewById(R.id.set_clear_cache).setOnClickListener(this);
		findViewById(R.id.set_score).setOnClickListener(this);
		findViewById(R.id.set_agreement).setOnClickListener(this);
		hdCheck = (CheckedTextView) findViewById(R.id.set_hd);
		sdCheck = (CheckedTextView) findViewById(R.id.set_sd);
		hdCheck.setOnClickListener(this);
		sdCheck.setOnClickListener(this);
		updateHdSelection();
		exitLoginButton.setOnClickListener(this);
		cacheSizeText = (TextView) findViewById(R.id.set_cache_size);
		// If reading the cache size throws, the exception is only printed and the text keeps its
		// layout value.
		try {
			cacheSizeText.setText(CacheUtils.getCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_hd:
			PreferenceHelper.getInstance(getApplicationContext()).put("ishd",
					"hd");
			// The choice is saved first, then updateHdSelection redraws both boxes from the stored
			// value.
			updateHdSelection();
			break;

		case R.id.set_sd:
			PreferenceHelper.getInstance(getApplicationContext()).put("ishd",
					"sd");
			updateHdSelection();
			break;
		case R.id.set_open_push:

			startActivity(new Intent(this, SetPushActivity.class));
			overrideRightTransition();
			break;
		case R.id.set_clear_cache:
			CacheUtils.clearCache(this);
			try {
				// The size is read again after clearing so the label shows what is left.
				cacheSizeText.setText(CacheUtils.getCacheSize(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.set_suggets_layout:
			startActivity(new Intent(this, SuggestActivity.class));
			overrideRightTransition();

			break;
		case R.id.set_score:
			openAppStore();
			break;
		case R.id.set_agreement:
			startActivity(new Intent(this, UserProtocolActivity.class));
			overrideRightTransition();
			break;
		case R.id.set_exit_login:
			// The stored user id goes first, then the third-party accounts. setResult must be
			// called before finish() for the caller to receive code 6.
			PreferenceHelper.getInstance(getApplicationContext()).remove(
					"userid");
			logout();
			setResult(6, new Intent());
			finish();
			overrideLeftTransition();
			break;
		default:
			break;
		}

	}

	private TagAliasCallback tagAliasCallback = new JPushTagCallback(this);


	private void openAppStore() {
		String packageName = getPackageName();
		    Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			if(canResolve(goToMarket)) {
				try { //可能出现跳转应用商店失败的异常情况
					goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToMarket);
					return;
				} catch (Exception e) {
				}
			}
			//goto store's detail url
			uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

	}
	/**
	 * True when at least one activity matches; a null or empty query result gives false.
	 */
	public boolean canResolve(Intent intent) {
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
		return list != null && list.size() > 0;
	}


	/**
	 * An empty or absent value is treated like "hd". With "hd", hdCheck is unchecked and disabled
	 * and sdCheck is checked and enabled. Any other value gives the opposite. Only the enabled box
	 * takes clicks, so each tap writes the other value and flips the pair.
	 */
	private void updateHdSelection() {
		String ishd = PreferenceHelper.getInstance(getApplicationContext())
				.get("ishd");
		if (!TextUtils.isEmpty(ishd)) {
			if (ishd.equals("hd")) {
				hdCheck.setChecked(false);
				hdCheck.setEnabled(false);
				sdCheck.setChecked(true);
				sdCheck.setEnabled(true);
			} else {
				hdCheck.setChecked(true);
				hdCheck.setEnabled(true);
				sdCheck.setChecked(false);
				sdCheck.setEnabled(false);
			}
		} else {
			hdCheck.setChecked(false);
			hdCheck.setEnabled(false);
			sdCheck.setChecked(true);
			sdCheck.setEnabled(true);
		}
	}

	private RequestListener weiboCallback = new WeiboLogoutListener(this);

	/**
	 * Each ShareSDK platform is logged out only if its session is valid. The Weibo token is read
	 * from WeiboTokenStore and revoked only when its token string is non-empty, and the result
	 * goes to weiboCallback.
	 */
	private void logout() {
		Platform wechat = ShareSDK
				.getPlatform(Wechat.NAME);
		Platform qq = ShareSDK
				.getPlatform(QQ.NAME);
		if (wechat.isValid()) {
			wechat.removeAccount();
		}
		if (qq.isValid()) {
			qq.removeAccount();
		}
		Oauth2AccessToken accessToken = WeiboTokenStore
				.readAccessToken(SetActivity.this);
		if (!TextUtils.isEmpty(accessToken.getToken())) {
			weiboAuth = new WeiboAuthHelper(SetActivity.this,
					"YOUR_WEIBO_APP_KEY", accessToken);
			weiboAuth.logout(weiboCallback);
		}

	}

}
