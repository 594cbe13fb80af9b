/*
 * Shows the user's "my info" tab: profile header, counts, sign-in button and entries for joining,
 * settings, comments, messages, account safety and publishing. onCreateView reads the stored user
 * id, and initViews sends every clickable view to onClick. When an id exists, getUserInfo fires a
 * profile request and a new-comment/notice request. Their replies return through HttpSucceed by
 * flag: 0 for the profile, NoticeAndComment for the red dots and SINGIN after a sign-in.
 * bindUserInfo fills the header and stores userType, which later decides the join and publish
 * targets. onResume refetches on each return, and with no user id every click opens login instead.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.AccountAndSafe;
import com.lanrera.oyoo.activity.JoinActivity;
import com.lanrera.oyoo.activity.JoinProgressActivity;
import com.lanrera.oyoo.activity.LoginActivity;
import com.lanrera.oyoo.activity.MainActivity;
import com.lanrera.oyoo.activity.MyCommentActivity;
import com.lanrera.oyoo.activity.MyDataActivity;
import com.lanrera.oyoo.activity.MyInfoActivity;
import com.lanrera.oyoo.activity.PublishActicity;
import com.lanrera.oyoo.activity.SetActivity;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.NewCommentAndNoticeBean;
import com.lanrera.oyoo.bean.UserBean;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.CircleImageView;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MainMyInfo extends Fragment implements View.OnClickListener, HttpCallback {

	/**
	 * Flags passed to the user API and handed back to HttpSucceed and HttpFail. The profile
	 * request uses the literal 0, so these must stay different from 0 and from each other.
	 */
	public static final int SINGIN = 1;
	public static final int NoticeAndComment = 2;

	/**
	 * Null until bindUserInfo runs; "1" marks a merchant. onClick and openPublish both branch on
	 * it.
	 */
	private String userType;
	private View rootView;
	// 控件
	private View joinView;
	private View setupView;
	private View commentView;
	private View messageView;
	private View safeView;
	private View commentRedDot;
	private View messageRedDot;
	private View safeRedDot;
	private View publishView;
	private View attentionView;
	private View likeLayout;

	private CircleImageView headImage;
	private CheckedTextView signInCheck;
	private TextView nicknameText;

	private TextView likeCountText;
	private TextView attentionCountText;
	private TextView saobaCountText;

	private TextView publishText;
	private ImageView publishImage;
	/**
	 * Re-read from preferences in onCreateView, getUserInfo and bindUserInfo. An empty value means
	 * no login, and onClick then routes every tap to openLogin.
	 */
	private String userId;
	private LoadingDialog loadingDialog;
	/**
	 * Last profile received; openMyData does nothing while it is null.
	 */
	private UserBean userBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_maininfo, null);
		userId = PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("userid");
		initViews();
		return rootView;
	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	private void initViews() {
		joinView = findView(R.id.myinfo_join);
		setupView = findView(R.id.myinfo_setup);
		commentView = findView(R.id.myinfo_comment);
		messageView = findView(R.id.myinfo_message);
		safeView = findView(R.id.myinfo_safe);
		// Stays invisible until bindUserInfo shows it, so the safety entry cannot be tapped before
		// a profile has loaded.
		safeView.setVisibility(View.INVISIBLE);
		commentRedDot = findView(R.id.myinfo_reddot_comment);
		messageRedDot = findView(R.id.myinfo_reddot_message);
		safeRedDot = findView(R.id.myinfo_reddot_safe);
		publishView = findView(R.id.myinfo_publish);
		likeLayout = findView(R.id.myinfo_like_layout);
		headImage = (CircleImageView) findView(R.id.myinfo_pic_head);
		signInCheck = (CheckedTextView) findView(R.id.myinfo_check);
		nicknameText = (TextView) findView(R.id.myinfo_nickname);
		likeCountText = (TextView) findView(R.id.myinfo_count_like);
		attentionCountText = (TextView) findView(R.id.myinfo_count_attention);
		saobaCountText = (TextView) findView(R.id.myinfo_count_saoba);
		attentionView = findView(R.id.myinfo_guanzhu);
		publishText = (TextView) findView(R.id.publish_text);
		publishImage = (ImageView) findView(R.id.publish_img);
		attentionView.setOnClickListener(this);
		joinView.setOnClickListener(this);
		setupView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		messageView.setOnClickListener(this);
		safeView.setOnClickListener(this);
		signInCheck.setOnClickListener(this);
		headImage.setOnClickListener(this);
		publishView.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		// Created before any request so that HttpSucceed (flag 0) and HttpFail can always dismiss
		// it.
		loadingDialog = new LoadingDialog(getContext());

		// Only a logged-in user triggers the first fetch with the dialog; onResume repeats the
		// fetch without showing it.
		if (!TextUtils.isEmpty(userId)) {
			loadingDialog.show();
			getUserInfo();
		}
	}

	/**
	 * Re-reads the id because a login or logout may have changed it while this fragment stayed
	 * alive. Sends the profile request (flag 0) and the counts request (NoticeAndComment). It
	 * sends nothing when there is no id.
	 */
	public void getUserInfo() {
		userId = PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("userid");
		if (!TextUtils.isEmpty(userId)) {
			MyApplication.getUserApi().getPersonalInformation(0, UserBean.class, this);
			MyApplication.getUserApi().getNewCommentAndNotice(NoticeAndComment, NewCommentAndNoticeBean.class, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(userId)) {// 如果还没登录，就会跳到登录页
			openLogin();
		} else {
			switch (v.getId()) {
				case R.id.myinfo_join:
					// 还没成为商家的话就进入入驻激活中心

					Intent intent = null;
					// userType is set only in bindUserInfo. "0" opens the join form, and any other
					// value opens the progress screen. Before the user info arrives neither is known.
					if (userType == null) {
						ToastUtil.show("没有获取到数据~");
						break;
					}
					if (userType.equals("0")) {
						intent = new Intent(getContext(), JoinActivity.class);
						intent.putExtra("type", "0");
					} else {
						intent = new Intent(getContext(), JoinProgressActivity.class);
					}

					startActivity(intent);
					openActivityAnim();
					break;
				case R.id.myinfo_setup:
					// Request code 1 pairs with onActivityResult: a result code of 6 from settings
					// recreates this fragment.
					startActivityForResult(new Intent(getContext(), SetActivity.class), 1);
					openActivityAnim();
					break;
				case R.id.myinfo_pic_head:
					openMyData();
					break;
				case R.id.myinfo_check:
					loadingDialog.show();
					// Shows the dialog. The SINGIN reply refetches the profile, and that profile
					// reply (flag 0) dismisses the dialog and updates the check state.
					MyApplication.getUserApi().signIn(SINGIN, this);
					break;
				case R.id.myinfo_guanzhu:
					intent = new Intent(getContext(), MyInfoActivity.class);
					// The int extra picks the list MyInfoActivity shows: 0 from the attention
					// entry, 1 from messages, 2 from likes. It must stay an int, unlike the string
					// "type" given to JoinActivity.
					intent.putExtra("type", 0);
					startActivity(intent);
					openActivityAnim();
					break;
				case R.id.myinfo_like_layout:
					intent = new Intent(getContext(), MyInfoActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
					openActivityAnim();
					break;
				case R.id.myinfo_comment:
					startActivity(new Intent(getContext(), MyCommentActivity.class));
					openActivityAnim();
					break;
				case R.id.myinfo_message:

					intent = new Intent(getContext(), MyInfoActivity.class);
					intent.putExtra("type", 1);
					startActivity(intent);
					openActivityAnim();
					break;
				case R.id.myinfo_safe:
					startActivity(new Intent(getContext(), AccountAndSafe.class));
					openActivityAnim();
					break;
				case R.id.myinfo_publish:
					openPublish();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * 打开登录界面
	 */
	private void openLogin() {
		// Request code 0 marks login. onActivityResult takes no action for it; the refetch in
		// onResume picks up the new id on return.
		startActivityForResult(new Intent(getContext(), LoginActivity.class), 0);
		openActivityAnim();
	}

	/**
	 * 打开编辑个人资料界面
	 */
	private void openMyData() {
		// Does nothing until a profile has loaded, so tapping the head picture early has no
		// effect.
		if (userBean != null) {
			Intent intent = new Intent(getContext(), MyDataActivity.class);
			intent.putExtra("headpic", userBean.getUserIcon());
			intent.putExtra("nickname", userBean.getUserName());
			startActivity(intent);
			openActivityAnim();
		}
	}

	/**
	 * 打开发布界面 如果是普通用户就跳到发布页面,type=nomal,如果是商家就跳到发布优惠页面,type=seller
	 */
	private void openPublish() {
		Intent intent = new Intent(getContext(), PublishActicity.class);
		// Putting the literal first lets a null userType fall through, so before the profile loads
		// the user gets the "nomal" publish page.
		if ("1".equals(userType)) {
			intent.putExtra("type", "seller");
		} else {
			intent.putExtra("type", "nomal");
		}
		startActivity(intent);
		openActivityAnim();

	}

	/**
	 * Mirror of openActivityAnim: slides in from the left and out to the right.
	 * overridePendingTransition only applies when called right after starting or finishing an
	 * activity.
	 */
	public void closeActivityAnim() {
		getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_left,
				R.anim.umeng_fb_slide_out_from_right);

	}

	/**
	 * Called right after each startActivity in this class, so the new screen slides in from the
	 * right.
	 */
	public void openActivityAnim() {
		getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right,
				R.anim.umeng_fb_slide_out_from_left);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result (code 0 with result 6) is matched on purpose so that only the settings
		// result below reaches refreshMainActivity.
		if (requestCode == 0 && resultCode == 6) {
			// returning from login needs no action here
		} else if (requestCode == 1 && resultCode == 6) {
			refreshMainActivity();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Casts the host, so this fragment must sit inside MainActivity; any other host throws
	 * ClassCastException.
	 */
	private void refreshMainActivity() {
		((MainActivity) getActivity()).recreateMyInfoFragment();
	}

	@Override
	public <T> void HttpSucceed(int flag, final String msg, T data) {
		switch (flag) {
			case 0:
				// Only the profile reply dismisses the dialog, which covers both the first load
				// and the sign-in path.
				loadingDialog.dismiss();
				bindUserInfo((UserBean) data);
				break;
			case SINGIN:
				getUserInfo();
				break;
			case NoticeAndComment:
				NewCommentAndNoticeBean bean = (NewCommentAndNoticeBean) data;
				// Counts arrive as strings and go through Integer.parseInt, which throws on a null
				// or non-numeric value; e.g. "3" shows the dot and "0" hides it.
				if (Integer.parseInt(bean.getNewCommentNum()) > 0) {
					commentRedDot.setVisibility(View.VISIBLE);
				} else {
					commentRedDot.setVisibility(View.GONE);
				}

				if (Integer.parseInt(bean.getNewNoticeNum()) > 0) {
					messageRedDot.setVisibility(View.VISIBLE);
				} else {
					messageRedDot.setVisibility(View.GONE);

				}
				break;
			default:
				break;
		}

	}

	private void bindUserInfo(UserBean userBean) {
		this.userBean = userBean;
		// Saves the type under "usertype" so other screens can read it from preferences.
		PreferenceHelper.getInstance(getContext().getApplicationContext()).putString("usertype", userBean.getUserType());
		safeView.setVisibility(View.VISIBLE);
		userId = PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("userid");
		// An empty icon name falls back to the default drawable. Otherwise UrlsConfig.GetImg
		// builds the URL that ImageLoader loads.
		if (!TextUtils.isEmpty(userBean.getUserIcon())) {
			ImageLoader.getInstance().displayImage(UrlsConfig.GetImg(userBean.getUserIcon()),
					headImage);
		} else {
			headImage.setImageResource(R.drawable.default_my_headpic);
		}
		nicknameText.setText(userBean.getUserName());
		likeCountText.setText(userBean.getPraiseNum());
		attentionCountText.setText(userBean.getCareNum());
		saobaCountText.setText(userBean.getSweepNum());

		// "1" means the user has already signed in today's sense of the flag; any other value
		// shows the sign-in button.
		if (userBean.getSignInType().equals("1")) {
			setSignedIn(true);
		} else {
			setSignedIn(false);
		}

		userType = userBean.getUserType();// 1是商家

		publishView.setVisibility(View.VISIBLE);
		// Merchants lose the join entry and see "发布优惠" with image level 1. Everyone else sees the
		// join entry and "我要爆料", with the image hidden at level 0.
		if (userType.equals("1")) {
			joinView.setVisibility(View.GONE);
			publishText.setText("发布优惠");
			publishImage.setImageLevel(1);
			publishImage.setVisibility(View.VISIBLE);
		} else {
			joinView.setVisibility(View.VISIBLE);
			publishText.setText("我要爆料");
			publishImage.setVisibility(View.INVISIBLE);
			publishImage.setImageLevel(0);

		}
	}

	@Override
	public void onResume() {
		// Refetches on every resume so counts, red dots and a new login show up. No loading dialog
		// is shown on this path.
		getUserInfo();
		super.onResume();
	}

	/**
	 * The signed-in branch turns clicking off so the user cannot sign in twice. The other branch
	 * leaves clickability as it is.
	 */
	private void setSignedIn(boolean signedIn) {
		if (signedIn) {
			signInCheck.setChecked(true);
			signInCheck.setText("已签到");
			signInCheck.setClickable(false);
		} else {
			signInCheck.setChecked(false);
			signInCheck.setText("签到+1");
		}

	}

	@Override
	public void HttpFail(int flag) {
		// Handles every flag the same way: it dismisses the dialog and shows one toast, and
		// nothing is retried.
		loadingDialog.dismiss();
		ToastUtil.show("没有获取到数据~");
	}

}
