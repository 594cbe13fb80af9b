/*
 * Shows the detail page for one posted item, chosen by the "id" intent extra. onCreate builds the
 * list's two headers and footer and requests the detail; the reply reaches HttpSucceed, and
 * setDetial then fills the headers, the footer counters and the paragraph list. Like and follow
 * clicks pass through checkLoggedIn and send an API call tagged with a requestId, and HttpSucceed
 * or HttpFail routes the reply by that id. Share choices from ShareDialog arrive in onResult; a
 * successful Weibo share comes back through onResponse and is counted by recordShare. goodsDetial
 * stays null until the first detail reply, so every handler that reads it depends on that reply
 * having arrived.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.adapter.DetailAdapter;
import com.lanrera.oyoo.bean.DetialBean;
import com.lanrera.oyoo.bean.GoodsDetialBean;
import com.lanrera.oyoo.db.UserDb;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.dialog.ResultListener;
import com.lanrera.oyoo.dialog.ShareDialog;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.sina.StatusesAPI;
import com.lanrera.oyoo.sina.WeiboTokenStore;
import com.lanrera.oyoo.utils.ApprovalStatusUtil;
import com.lanrera.oyoo.utils.AppInstallUtils;
import com.lanrera.oyoo.utils.AvatarUtils;
import com.lanrera.oyoo.utils.BitmapUtil;
import com.lanrera.oyoo.utils.DateUtils;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The activity is itself the listener for view clicks, share-dialog choices, HTTP replies and
 * Weibo share responses, so all of those paths end in methods of this class.
 */
public class DetialActivity extends Activity implements View.OnClickListener,
		ResultListener, HttpCallback, IWeiboHandler.Response {
	private GoogleApiClient googleApiClient;
	private ProgressBar progressBar;
	LoadingDialog loadingDialog;
	View backToTop;
	private View backView;
	private View shareView;
	private View backFullscreen;
	private View shareFullscreen;
	private View likeLayout;
	private ShareDialog shareDialog;
	View defaultTitle;
	View fullscreenTitle;
	private View headView;
	private View headView2;
	private View footView;
	ImageView headImage;
	private TextView headTime;
	private TextView headName;
	private TextView headTitle;
	private TextView headUsername;
	private CheckedTextView headAttention;
	private TextView footName;
	private TextView footConnectionText;
	private TextView footCommentCount;
	private TextView footLikeCount;
	private CheckedTextView footAttention;
	private View footConnectionImg;
	private View footGoNow;
	WebView webView;
	private ImageView likeImage;
	/**
	 * Read once in onCreate from the "id" extra; it keys the detail, like, comment and share-URL
	 * calls.
	 */
	private String goodsId;
	private ListView listView;
	private DetailAdapter adapter;
	/**
	 * This empty list is handed to the adapter at construction; setDetial later swaps in
	 * detialList through adapter.setData.
	 */
	private List<DetialBean> items;
	private List<DetialBean> detialList;
	/**
	 * These are parallel arrays from the bean, and setDetial pairs them by index.
	 */
	private String[] contents;
	private String[] contentPics;
	/**
	 * Set from the bean in setDetial to pick the like icon level; LIKE replies change the icon and
	 * the count but not this field.
	 */
	private boolean praised;
	/**
	 * Null until setDetial runs, and replaced each time a detail reply arrives.
	 */
	GoodsDetialBean goodsDetial;
	Oauth2AccessToken accessToken;

	// 初始化微博接口
	private IWeiboShareAPI weiboShareApi = null;
	/**
	 * Passed as requestId to the API calls and switched on in HttpSucceed and HttpFail, so each
	 * value must stay distinct.
	 */
	public final int GET_DETIAL = 0;
	public final int LIKE = 1;
	public final int CARE_branch = 2;
	public final int CARE_mall = 3;
	private final int SHARE_REQUEST = 4;
	StatusesAPI statusesApi = null;
	/** 微博认证信息 */
	private AuthInfo weiboAuthInfo;
	private SsoHandler ssoHandler;
	/**
	 * Messages sent to this handler are dispatched to a DetialTouchHandler that holds this
	 * activity.
	 */
	private Handler handler = new Handler(new DetialTouchHandler(this));
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 19 and above, translucent status and navigation bars let the layout draw beneath
		// them; FLAG_LAYOUT_NO_LIMITS is added on every API level.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		setContentView(R.layout.activity_detial);
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		// 创建微博实例对象
		weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,invitation_write");
		// This SsoHandler is used only in onResult's Weibo branch, when the Weibo client is not
		// installed and no stored token exists.
		ssoHandler = new SsoHandler(DetialActivity.this, weiboAuthInfo);
		weiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// The app is registered before any sendRequest in onResult.
		weiboShareApi.registerApp();
		// When the activity is recreated, its starting intent may carry a Weibo share result, so
		// that intent is passed to the share API, which reports through onResponse.
		if (savedInstanceState != null) {
			weiboShareApi.handleWeiboResponse(getIntent(), this);
		}
		goodsId = getIntent().getStringExtra("id");
		initViews();
		loadingDialog = new LoadingDialog(this);
		// The reply comes back to HttpSucceed or HttpFail with GET_DETIAL, and both of them
		// dismiss the loading dialog shown just below.
		MyApplication.getGoodsDetialApi().requestGoodsDetail(GET_DETIAL, goodsId,
				GoodsDetialBean.class, this);
		loadingDialog.show();
		googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}



	/**
	 * Builds two inflated headers and one footer and attaches them before setAdapter, the order
	 * ListView needs on older platforms; headView sits above headView2.
	 */
	private void initViews() {
		backToTop = this.findViewById(R.id.back_to_top);
		backToTop.setOnClickListener(this);
		backView = this.findViewById(R.id.detial_back);
		shareView = this.findViewById(R.id.detial_share);
		defaultTitle = this.findViewById(R.id.detial_default_title);
		fullscreenTitle = this.findViewById(R.id.detial_fullscreen_title);
		backFullscreen = this.findViewById(R.id.detial_back_fullscreen);
		shareFullscreen = this.findViewById(R.id.detial_share_fullscreen);
		backView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		backFullscreen.setOnClickListener(this);
		shareFullscreen.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.detial_listview);
		headView = LayoutInflater.from(DetialActivity.this).inflate(
				R.layout.item_detial_listview_head, null);
		headView2 = LayoutInflater.from(DetialActivity.this).inflate(
				R.layout.item_detial_listview_head2, null);
		progressBar = (ProgressBar)headView2.findViewById(R.id.detial_progressbar);
		footView = LayoutInflater.from(DetialActivity.this).inflate(
				R.layout.item_detial_listview_foot, null);
		headUsername = (TextView) headView2
				.findViewById(R.id.detial_head_username);
		// The false argument makes the header unselectable, so taps on it do not count as item
		// clicks.
		listView.addHeaderView(headView, null, false);
		listView.addHeaderView(headView2, null, false);
		progressBar.setVisibility(View.GONE);
		listView.addFooterView(footView, null, false);
		// These lookups search the views inflated above, so they must run after the inflation.
		initHeadViews();
		initFootViews();
		items = new ArrayList<DetialBean>();
		adapter = new DetailAdapter(DetialActivity.this, items,
				R.layout.item_detial_listview);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new DetialScrollListener(this));
	}

	/**
	 * @Title: initFootViews
	 * @Description:初始化底部视图
	 */
	private void initFootViews() {
		// The name, contact and follow views are looked up inside footView, while the comment
		// count, like count, go-now button and like layout are looked up in the activity layout.
		// The share dialog gets this activity as its ResultListener, so the user's choice arrives
		// in onResult.
		footName = (TextView) footView.findViewById(R.id.detial_foot_name);
		footConnectionText = (TextView) footView
				.findViewById(R.id.detial_foot_connention_tv);
		footCommentCount = (TextView) findViewById(R.id.detial_foot_comment_count);
		footLikeCount = (TextView) findViewById(R.id.detial_foot_like_count);
		footAttention = (CheckedTextView) footView
				.findViewById(R.id.detial_foot_attention);
		footConnectionImg = footView
				.findViewById(R.id.detial_foot_connention_img);
		footGoNow = findViewById(R.id.detial_foot_go_now);
		likeImage = (ImageView) findViewById(R.id.detial_foot_like_pic);
		likeLayout = this.findViewById(R.id.detial_foot_like_layout);
		likeLayout.setOnClickListener(this);
		footCommentCount.setOnClickListener(this);
		footGoNow.setOnClickListener(this);
		footAttention.setOnClickListener(this);
		footConnectionText.setOnClickListener(this);
		footConnectionImg.setOnClickListener(this);
		// 实例化分享窗口dialog
		shareDialog = new ShareDialog(this, R.style.Dialog, this);
	}

	/**
	 * @Title: initHeadViews
	 * @Description:初始化顶部视图
	 */
	private void initHeadViews() {
		// The cover image lives in the first header, and the time, name, title and follow button
		// live in the second.
		headImage = (ImageView) headView.findViewById(R.id.detial_head_img);
		headTime = (TextView) headView2.findViewById(R.id.detial_head_time);
		headName = (TextView) headView2.findViewById(R.id.detial_head_name);
		headTitle = (TextView) headView2.findViewById(R.id.detial_head_title);
		headAttention = (CheckedTextView) headView2
				.findViewById(R.id.detial_head_attention);
		AvatarUtils.adjustImageView(headImage,this);
		headAttention.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both back buttons call the overridden finish, so closing always plays the slide-out
		// animation.
		switch (v.getId()) {
		case R.id.detial_back:
		case R.id.detial_back_fullscreen:
			finish();
			break;
		case R.id.detial_share:
		case R.id.detial_share_fullscreen:
			shareDialog.show();
			break;
		// A like needs a logged-in user; the LIKE reply in HttpSucceed then flips the icon and
		// adjusts the count.
		case R.id.detial_foot_like_layout:
			// 赞
			if (checkLoggedIn()) {
				MyApplication.getGoodsDetialApi().praiseComment(LIKE, goodsId, this);
				loadingDialog.show();
			}
			break;
		case R.id.detial_foot_attention:
			// 底部关注按钮
			if (checkLoggedIn()) {
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					if ("1".equals(PreferenceHelper.getInstance(getApplication()).getString("usertype"))) {
						ToastUtil.show("商家不能关注品牌哦~");
						// Returning here skips the loading dialog, so no dialog is left open
						// without a request behind it.
						return;
					}
					loadingDialog.show();
					MyApplication.getGoodsDetialApi().careUser(CARE_mall,
							goodsDetial.getBrandId(),
							goodsDetial.getMallOrBrand(), this);
				} else {
					loadingDialog.show();
					MyApplication.getGoodsDetialApi().careUser(CARE_mall,
							goodsDetial.getBrandId(), goodsDetial.getBranch(),
							this);
				}
			}
			break;
		case R.id.detial_head_attention:
			// 顶部关注按钮
			if (checkLoggedIn()) {
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					loadingDialog.show();
					MyApplication.getGoodsDetialApi().careUser(CARE_branch,
							goodsDetial.getBrandId(),
							goodsDetial.getMallOrBrand(), this);
				} else {
					if ("1".equals(PreferenceHelper.getInstance(getApplication()).getString("usertype"))) {
						ToastUtil.show("商家不能关注品牌哦~");
						return;
					}
					loadingDialog.show();
					MyApplication.getGoodsDetialApi().careUser(CARE_branch,
							goodsDetial.getMallId(),
							goodsDetial.getMallOrBrand(), this);
				}
			}
			break;
		case R.id.detial_foot_connention_tv:
		case R.id.detial_foot_connention_img:
			// 联系方式
			dialPhone();
			break;
		case R.id.detial_foot_go_now:
			openMapRoute();
			break;
		case R.id.detial_foot_comment_count:
			if (checkLoggedIn()) {
				Intent intent = new Intent(DetialActivity.this,
						CommentActivity.class);
				intent.putExtra("id", goodsId);
				// Request code 0; onActivityResult reloads the detail whatever the code, which
				// refreshes the comment count after commenting.
				startActivityForResult(intent, 0);
				openActivityAnim();
			}
			break;
		case R.id.back_to_top:
			// Position 0 is the first header, so this scrolls to the very top.
			listView.setSelection(0);
			break;
		default:
			break;
		}
	}

	/**
	 * A user counts as logged in when the "userid" preference is non-empty. Otherwise
	 * LoginActivity is started for a result, and its return triggers the reload in
	 * onActivityResult. The false return stops the caller from sending its request.
	 */
	private boolean checkLoggedIn() {
		if (TextUtils.isEmpty(PreferenceHelper.getInstance(getApplicationContext()).getString(
				"userid"))) {
			startActivityForResult(new Intent(DetialActivity.this, LoginActivity.class), 0);
			openActivityAnim();
			return false;
		} else {
			return true;
		}

	}

	/**
	 * @Title: openMapRoute
	 * @Description: 打开百度地图路线
	 */
	private void openMapRoute() {
		ToastUtil.show("正在打开百度地图");
		// The start point comes from the stored "lat" and "lng" preferences and falls back to (0,
		// 0) when either is null.
		String lat = PreferenceHelper.getInstance(getApplicationContext()).getString("lat");
		String lng = PreferenceHelper.getInstance(getApplicationContext()).getString("lng");
		LatLng startLatLng = null;
		if (lat != null && lng != null) {
			startLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
		} else {
			startLatLng = new LatLng(0D, 0D);
		}
		Log.d("test", "lat=" + goodsDetial.getLat());
		// When the item lacks coordinates, only the opening toast appears and no route is
		// requested.
		if (!TextUtils.isEmpty(goodsDetial.getLat())
				&& !TextUtils.isEmpty(goodsDetial.getLng())) {
			LatLng endLatLng = new LatLng(
					Double.valueOf(goodsDetial.getLat()),
					Double.valueOf(goodsDetial.getLng()));
			RouteParaOption para = new RouteParaOption().startPoint(
					startLatLng).endPoint(
					endLatLng);
			para.startName("我的位置").endName(goodsDetial.getBranch());
			try {
				// Opens a transit route in the Baidu Map app; the caught exception covers the case
				// where that app cannot handle the request.
				BaiduMapRoutePlan.openBaiduMapTransitRoute(para,
						DetialActivity.this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				ToastUtil.show("调用地图失败了~");
				loadingDialog.dismiss();
				e.printStackTrace();
			}
		}
	}

	private void dialPhone() {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		if (!TextUtils.isEmpty(goodsDetial.getShopsPhone())) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ goodsDetial.getShopsPhone()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			ToastUtil.show("没得电话，╮(╯_╰)╭");
		}
	}

	/**
	 * @Title: updateAttentionState
	 * @Description: 利用isCare更新底部和顶部的关注状态
	 * @param view
	 *            底部还是顶部
	 * @param isCare
	 *            关注与否
	 */
	private void updateAttentionState(View view, boolean isCare) {
		// Picks the button by view id, so any other view is ignored; the checked state and the
		// label are always set together.
		switch (view.getId()) {
		case R.id.detial_head_attention:
			headAttention.setChecked(isCare);
			if (isCare) {
				headAttention.setText("已关注");
			} else {
				headAttention.setText("关注");
			}
			break;
		case R.id.detial_foot_attention:
			footAttention.setChecked(isCare);
			if (isCare) {
				footAttention.setText("已关注");
			} else {
				footAttention.setText("关注");
			}
			break;
		default:
			break;
		}
	}

	public void closeActivityAnim() {
		this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
				R.anim.umeng_fb_slide_out_from_right);
	}

	public void openActivityAnim() {
		this.overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> void HttpSucceed(int requestId, String response, T data) {
		switch (requestId) {
		case GET_DETIAL:
			setDetial((GoodsDetialBean) data);
			loadingDialog.dismiss();
			break;
		case LIKE:
			// The current count is parsed from the displayed text, so that text must be an integer
			// string. A response containing "1" means the item is now liked: for example, "12"
			// becomes "13" and the icon level becomes 1. Any other response lowers it to "11".
			int count = Integer.parseInt(footLikeCount.getText().toString());
			if (response.contains("1")) {
				likeImage.setImageLevel(1);
				count++;
				footLikeCount.setText(String.valueOf(count));
			} else {
				likeImage.setImageLevel(0);
				count--;
				footLikeCount.setText(String.valueOf(count));
			}
			loadingDialog.dismiss();
			break;
		// Header follow reply: the footer is mirrored only when there is no mall id, because
		// setDetial then binds both buttons to the same mall-or-brand care state.
		case CARE_branch:
			if (response.contains("1")) {
				updateAttentionState(headAttention, true);
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					updateAttentionState(footAttention, true);
				}
			} else {
				updateAttentionState(headAttention, false);
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					updateAttentionState(footAttention, false);
				}
			}
			loadingDialog.dismiss();
			break;
		// Footer follow reply, with the same mirroring rule applied to the header.
		case CARE_mall:
			if (response.contains("1")) {
				updateAttentionState(footAttention, true);
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					updateAttentionState(headAttention, true);
				}
			} else {
				updateAttentionState(footAttention, false);
				if (TextUtils.isEmpty(goodsDetial.getMallId())) {
					updateAttentionState(headAttention, false);
				}
			}
			loadingDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void HttpFail(int requestId) {
		loadingDialog.dismiss();
		switch (requestId) {
		case LIKE:
			break;
		case CARE_branch:
			break;
		case CARE_mall:
			break;
		default:
			ToastUtil.show("获取数据失败~");
			break;
		}

	}

	/**
	 * @Title: setDetial
	 * @Description:根据网络访问获得的数据，设置顶部视图和详情视图
	 * @param bean
	 */
	public void setDetial(GoodsDetialBean bean) {
		// Builds one DetialBean per content paragraph and pairs each with the picture at the same
		// index, using "" when pictures run out. For example, 3 contents and 1 picture give the
		// pictures [p0, "", ""]. Pictures beyond the content count are dropped.
		goodsDetial = bean;
		detialList = new ArrayList<DetialBean>();
		contents = bean.getContent();
		contentPics = bean.getContentpic();
		for (int i = 0; i < contents.length; i++) {
			DetialBean detialbean = new DetialBean();
			detialbean.setContent(contents[i]);
			if (i < contentPics.length) {
				detialbean.setPic(contentPics[i]);
			} else {
				detialbean.setPic("");
			}
			detialList.add(detialbean);
		}
		adapter.setData(detialList);
		// The page URL built here is only written to the log.
		String loadurl = UrlsConfig.URL_PUBLIC("detial.asp") + "?id="
				+ goodsId;
		Log.d("test", "loadurl:" + loadurl);

		// 加载顶部图片
		ImageLoader.getInstance().displayImage(
				UrlsConfig.GetImg(bean.getPic()), headImage);
		Log.d("DY",bean.toString());
		// 显示发布时间
		headTime.setText(DateUtils.getRuleTime(bean.getDate(),
				"yyyy-MM-dd HH:mm"));
		// 显示顶部标题
		headTitle.setText(bean.getTitle());

		// The like count text set here is what the LIKE reply later parses and increments.
		footCommentCount.setText(bean.getCommentNum());
		footLikeCount.setText(bean.getPraiseNum());
		// 更新底部点赞状态
		praised = ApprovalStatusUtil.toBoolean(bean.getIsPraise());
		if (praised) {
			likeImage.setImageLevel(1);
		} else {
			likeImage.setImageLevel(0);
		}

		// isUserPost "0" marks a merchant post and "1" a user post; any other value leaves the
		// header and footer visibility as the layout defines it.
		if ("0".equals(bean.getIsUserPost())) {
			// 商家发布的动态
			footAttention.setVisibility(View.GONE);
			headName.setVisibility(View.VISIBLE);
			headUsername.setVisibility(View.GONE);
			headName.setText(bean.getMallOrBrand());
			headName.setOnClickListener(new DetialMallClickListener(this, bean));
			footName.setText(bean.getBranch());
			footName.setOnClickListener(new DetialBranchClickListener(this,
					bean));
			headAttention.setVisibility(View.VISIBLE);
			updateAttentionState(headAttention,
					ApprovalStatusUtil.toBoolean(bean.getMallOrBrandCareType()));
			// When there is no mall id, the footer tracks the same mall-or-brand care state as the
			// header; otherwise it tracks the branch care state.
			if (TextUtils.isEmpty(bean.getMallId())) {
				updateAttentionState(footAttention,
						ApprovalStatusUtil.toBoolean(bean.getMallOrBrandCareType()));
			} else {
				updateAttentionState(footAttention,
						ApprovalStatusUtil.toBoolean(bean.getBranchCareType()));
			}
		} else if ("1".equals(bean.getIsUserPost())) {
			// 用户发布的动态
			headName.setVisibility(View.GONE);
			footAttention.setVisibility(View.VISIBLE);
			headUsername.setVisibility(View.VISIBLE);
			headUsername.setText("来自: " + bean.getPostUserName());
			footName.setText(bean.getMallOrBrand());
			// User posts apply the same rule to the footer alone, since the header follow button
			// keeps its layout visibility.
			updateAttentionState(footAttention, ApprovalStatusUtil.toBoolean(TextUtils.isEmpty(bean.getMallId())
					? bean.getMallOrBrandCareType() : bean.getBranchCareType()));
		}
	}

	/**
	 * Two millisecond timestamps fall on the same day when their yyyy-MM-dd renderings match.
	 */
	private boolean isSameDay(long curr, long last) {
		// Both millisecond values are turned into whole seconds and formatted as dates. For
		// example, 1000 ms and 59000 ms both become seconds on the same date and compare equal.
		String currTime = DateUtils.getRuleTime(String.valueOf(curr / 1000),
				"yyyy-MM-dd");
		String lastTime = DateUtils.getRuleTime(String.valueOf(last / 1000),
				"yyyy-MM-dd");
		if (currTime.equals(lastTime)) {
			return true;
		}
		return false;
	}

	@Override
	public void onResult(String way) {
		// Handles the ways "QQ", "WeChat", "WeChat_Circle" and "Weibo", and ignores any other
		// string. Each ShareSDK branch first checks that the client package is installed, then
		// shows the loading dialog and shares; the result goes to shareListener.
		if ("QQ".equals(way)) {
			// 分享到QQ
			if (AppInstallUtils.isInstalled(DetialActivity.this, "com.tencent.mobileqq")) {
				QQ.ShareParams params = new QQ.ShareParams();
				params.setImageUrl(UrlsConfig.GetImg(goodsDetial.getPic()));
				params.setTitle(goodsDetial.getTitle());
				params.setText(goodsDetial.getText());
				params.setTitleUrl(UrlsConfig
						.URL_Share(goodsId));
				Platform platform = ShareSDK.getPlatform(QQ.NAME);
				platform.setPlatformActionListener(shareListener);
				platform.SSOSetting(true);
				loadingDialog.show();
				platform.share(params);
			} else {
				ToastUtil.show("没有安装QQ客户端或者QQ客户端版本过低~");
			}
		} else if ("WeChat".equals(way)) {
			// 分享到微信
			if (AppInstallUtils.isInstalled(DetialActivity.this, "com.tencent.mm")) {
				Wechat.ShareParams params = new Wechat.ShareParams();
				Platform platform = ShareSDK.getPlatform(Wechat.NAME);
				params.setShareType(Platform.SHARE_WEBPAGE);
				params.setTitle(goodsDetial.getTitle());
				params.setText(goodsDetial.getText());
				params.setImageUrl(UrlsConfig.GetImg(goodsDetial.getPic()));
				params.setUrl(UrlsConfig.URL_Share(goodsId));
				platform.setPlatformActionListener(shareListener);
				platform.SSOSetting(false);
				loadingDialog.show();
				platform.share(params);
			} else {
				ToastUtil.show("没有安装微信客户端或者微信客户端版本过低~");
			}
		} else if ("WeChat_Circle".equals(way)) {
			// 分享到朋友圈
			if (AppInstallUtils.isInstalled(this, "com.tencent.mm")) {
				WechatMoments.ShareParams params = new WechatMoments.ShareParams();
				params.setShareType(Platform.SHARE_WEBPAGE);
				params.setTitle(goodsDetial.getTitle());
				params.setText(goodsDetial.getText());
				params.setImageUrl(UrlsConfig.GetImg(goodsDetial.getPic()));
				params.setUrl(UrlsConfig.URL_Share(goodsId));
				Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
				platform.SSOSetting(true);
				platform.setPlatformActionListener(shareListener);
				loadingDialog.show();
				platform.share(params);// 执行图文分享
			} else {
				ToastUtil.show("没有安装微信客户端或者微信客户端版本过低~");
			}
		} else if ("Weibo".equals(way)) {
			// 分享到微博
			if (AppInstallUtils.isInstalled(DetialActivity.this, "com.sina.weibo")) {
				// 分享web页面
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博消息体
				weiboMessage.mediaObject = buildWebpageMessage();
				weiboMessage.imageObject = buildImageMessage();
				SendMultiMessageToWeiboRequest sendMultiMessageToWeiboRequest = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds serves as the transaction id of the request.
				sendMultiMessageToWeiboRequest.transaction = String
						.valueOf(System.currentTimeMillis()); // 事务id
				sendMultiMessageToWeiboRequest.multiMessage = weiboMessage;
				loadingDialog.show();
				weiboShareApi.sendRequest(this, sendMultiMessageToWeiboRequest);
			}else{
				// Without the client, the stored OAuth token is read. An empty token starts SSO
				// authorization through authListener; otherwise the text and the cover image are
				// uploaded with StatusesAPI and reported to statusesListener.
				accessToken = WeiboTokenStore.readAccessToken(this);
				if(TextUtils.isEmpty(accessToken.getToken())){
					ssoHandler.authorize(authListener);
				}else{
					statusesApi = new StatusesAPI(this, "YOUR_WEIBO_APP_KEY", accessToken);
					// The cast requires the cover image to be loaded as a BitmapDrawable.
					Bitmap pic = BitmapUtil.scale((BitmapDrawable) headImage.getDrawable(),480,240);
					statusesApi.upload(goodsDetial.getText(),pic, null, null, statusesListener);
				}
			}
		}
	}
	
	/** 微博API和认证有关的回调接口 */
	RequestListener statusesListener = new DetialWeiboRequestListener(this);
	/**
	 * Both Weibo listeners and shareListener hold this activity, so they can report results back
	 * to it.
	 */
	private WeiboAuthListener authListener = new DetialWeiboAuthListener(this);

	private PlatformActionListener shareListener = new DetialShareCallback(this);
	private boolean isLoading = false;
	private boolean isShareStarted = false;
	private boolean isFirstLoad = false;

	/**
	 * @see {@link Activity#onPause}
	 */
	@Override
	protected void onPause() {
		// Umeng session tracking is paired with the onResume call.
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * @see {@link Activity#onResume}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The fullscreen flags are reapplied on every resume, because the system clears
			// hidden-navigation flags when the user interacts with the screen.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		MobclickAgent.onResume(this);
	}
	
	/**
	 * 分享说说数量追加
	 */
	final void recordShare() {
		// Counts a share for the logged-in user, at most 10 per calendar day. The first ever share
		// (lastTime 0) and the first share on a new day both reset the count to 1. A same-day
		// share adds one while the count is below 10. For example, with a count of 10 today,
		// nothing is sent or saved. Each counted share calls shareFeedback with id 999, whose
		// success falls into HttpSucceed's default case.
		long currentTime = System.currentTimeMillis();
		// Nothing is counted without a logged-in user's UserDb row.
		String userid = PreferenceHelper.getInstance(getApplicationContext()).getString(
				"userid");
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		// LitePal query by user id; only the first matching row is used.
		List<UserDb> users = DataSupport.where("userID = ?", userid).find(UserDb.class);
		if (users.isEmpty()) {
			return;
		}
		UserDb userDb = users.get(0);
		long last = userDb.getLastTime();
		int num = userDb.getShareCount();
		if (last == 0) {
			MyApplication.getUserApi().shareFeedback(999, this);
			userDb.setLastTime(currentTime);
			userDb.setShareCount(1);
			userDb.save();
		} else if (isSameDay(last, currentTime)) {
			// 同一天内最多计10次
			if (num < 10) {
				num++;
				MyApplication.getUserApi().shareFeedback(999, this);
				userDb.setLastTime(currentTime);
				userDb.setShareCount(num);
				userDb.save();
			}
		} else {
			MyApplication.getUserApi().shareFeedback(999, this);
			userDb.setLastTime(currentTime);
			userDb.setShareCount(1);
			userDb.save();
		}
	}

	private ImageObject buildImageMessage() {
		ImageObject imageObject = new ImageObject();
		// Reuses the already loaded cover image, so this also requires a BitmapDrawable.
		Bitmap bitmap = BitmapUtil.scale((BitmapDrawable) headImage.getDrawable(),480,240);
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private WebpageObject buildWebpageMessage() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = goodsDetial.getTitle();
		mediaObject.description = goodsDetial.getText();
		// 设置缩略图
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon_96);
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = UrlsConfig.URL_Share(goodsId);
		mediaObject.defaultText = goodsDetial.getText();
		return mediaObject;
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Codes 0, 1 and 2 each close the dialog with a toast, and only code 0 counts the share;
		// any other code changes nothing.
		if (response != null) {
			switch (response.errCode) {
			case 0:
				loadingDialog.dismiss();
				ToastUtil.show("分享成功");
				recordShare();
				break;
			case 1:
				loadingDialog.dismiss();
				ToastUtil.show("分享取消");
				break;
			case 2:
				loadingDialog.dismiss();
				ToastUtil.show("分享失败");
				break;
			}
		}
	}

	@Override
	public void finish() {
		// The transition is overridden right after super.finish, so every close, including both
		// back buttons, slides out.
		super.finish();
		closeActivityAnim();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The Weibo client returns share results as a new intent, which the share API turns into
		// an onResponse call.
		super.onNewIntent(intent);
		// 接收微博客户端返回的分享结果
		weiboShareApi.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning activity, whatever its request or result code, triggers a full reload. The
		// reply goes through the GET_DETIAL branch again and rebuilds the list, the counts and the
		// follow states.
		MyApplication.getGoodsDetialApi().requestGoodsDetail(GET_DETIAL, goodsId,
                GoodsDetialBean.class, this);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
