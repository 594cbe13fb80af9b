/*
 * Shows the paged comments of one item, whose id comes from the intent extra "id", and lets the
 * user post a direct comment, an @ reply or a reply to a comment, or report a comment. A long
 * press on a row opens a popup. Its buttons, like the bottom bar and the send button, route to
 * onClick, which stores a reply mode plus the target comment and user ids. sendComment reads that
 * stored state to choose the publishComment arguments. Server results return to HttpSucceed or
 * HttpFail keyed by action code: 0 a first page, 1 a publish, 2 an appended page, and 999 a report
 * whose message is checked for the character 1.
 */
package com.lanrera.oyoo.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.adapter.CommentAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.CommentBean;
import com.lanrera.oyoo.bean.PublishReply;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.dialog.ReportDialog;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, HttpCallback {

	private LoadMoreListView listView;
	private MySwipeRefreshLayout swipeLayout;
	private BlankLayout blankLayout;
	private View bottomLayout, replyLayout, sendButton;
	private EditText inputEdit;

	/**
	 * Item id sent with every list and publish request; read once from the intent in onCreate.
	 */
	String goodsId;
	InputMethodManager imm;
	List<CommentBean> commentList;
	private CommentAdapter commentAdapter;
	/**
	 * Number of the last requested list page; onRefresh resets it to 1 and a failed further page
	 * steps it back.
	 */
	int page;
	private LoadingDialog loadingDialog;
	/**
	 * Comment chosen for the popup actions; the report, copy, @ and reply buttons read its name,
	 * text, comment id and user id from it.
	 */
	PublishReply selectedComment;
	
	/**
	 * Target of the pending reply, set by showReplyBox; sendComment uses replyUserId only in
	 * atMode and replyCommentId only in copyMode.
	 */
	private String replyUserId;
	private String replyCommentId;
	/**
	 * Selects which of the three modes below the next send uses; showCommentInput and a successful
	 * publish set it back to initialMode.
	 */
	private int replyType;
	final private int initialMode = 0;
	final private int copyMode = 2;
	final private int atMode = 1;

	// 供列表长按监听调用,弹出评论操作菜单
	static void openPopupMenu(CommentActivity activity, View view) {
		activity.showPopupMenu(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		goodsId = getIntent().getStringExtra("id");
		initTitle("所有评价");
		initView();
	}

	private void initView() {
		listView = (LoadMoreListView) findViewById(R.id.pullToRefresh_listView);
		blankLayout = (BlankLayout) findViewById(R.id.pullToRefresh_blankLayout);
		swipeLayout = (MySwipeRefreshLayout) findViewById(R.id.pullToRefresh_swipeLayout);
		swipeLayout.postRefresh();
		swipeLayout.setOnRefreshListener(this);
		blankLayout.setText(getString(R.string.comment_empty));
		
		bottomLayout = findViewById(R.id.comment_bottom_layout);
		replyLayout = findViewById(R.id.comment_bottom_layout2);
		sendButton = findViewById(R.id.comment_send);
		inputEdit = (EditText) findViewById(R.id.cmment_insert);
		// The bottom bar, the send button and later the popup buttons all share this activity's
		// onClick.
		bottomLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		
		listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
		listView.setOnItemLongClickListener(new CommentItemLongClickListener(this));
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Action code 0 sends the result to the first-page branch of HttpSucceed, which replaces
		// the list instead of appending to it.
		MyApplication.getGoodsDetialApi().requestCommentList(0, goodsId, String.valueOf(page), CommentBean[].class, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.comment_bottom_layout:
			showCommentInput();
			break;
			
		case R.id.comment_send:
			// Only an empty field is rejected; text made only of spaces is still sent.
			if (inputEdit.getText().length() == 0) {
				ToastUtil.show("消息不能为空哦~");
			} else {
				sendComment();
			}
			break;
			
		case R.id.comment_pop_report:
			popupWindow.dismiss();
			// The report dialog gets its own listener built on this activity; its text names the
			// comment's author and quotes the comment.
			ReportDialog dialog = new ReportDialog(this, R.style.Dialog, new CommentReplyListener(this));
			String content = "举报 " + selectedComment.getName() + " 的评论: " + selectedComment.getState();
			dialog.show();
			dialog.setContent(content);
			break;
			
		case R.id.comment_pop_copy:
			// Copy pre-fills the input with the comment's text. Like reply below, it uses
			// copyMode, so sending replies to the chosen comment id.
			showReplyBox(selectedComment.getState(), copyMode, selectedComment.getCommentId(), selectedComment.getUserId());
			popupWindow.dismiss();
			break;
			
		case R.id.comment_pop_at:
			// @ mode starts with an empty field and sends the chosen user's id instead of the
			// comment id.
			showReplyBox("", atMode, selectedComment.getCommentId(), selectedComment.getUserId());
			popupWindow.dismiss();
			break;
			
		case R.id.comment_pop_reply:
			showReplyBox("", copyMode, selectedComment.getCommentId(), selectedComment.getUserId());
			popupWindow.dismiss();
			break;
			
		default:
			break;
		}
	}
	
	private void sendComment() {
		Log.d("DY", "commentID=" + replyCommentId+"userId=" +replyUserId);
		loadingDialog.show();
		// Every mode sends goodsId and the typed text under action 1 and fills at most one of the
		// comment-id and user-id slots with the stored target.
		switch (replyType) {
		/**
		 * 直接评论
		 * 需要输入框输入内容,其他参数都为空(replyuserid同样为空)
		 */
		case initialMode:
			MyApplication.getGoodsDetialApi().publishComment(1, goodsId, "", "", inputEdit.getText().toString(), this);
			break;
			
		/**
		 * at评论回复
		 * 需要(被回复的)用户id,输入框中的内容
		 */
		case atMode:
			MyApplication.getGoodsDetialApi().publishComment(1, goodsId, "", replyUserId, inputEdit.getText().toString(), this);
			break;
			
		/**
		 * 回复评论
		 * 需要被回复评论的id + 输入框中的内容
		 */
		case copyMode:
			MyApplication.getGoodsDetialApi().publishComment(1, goodsId, replyCommentId, "", inputEdit.getText().toString(), this);
			break;
			
		default:
			break;
		}
	}

	public void showCommentInput() {
		// Switches to a direct comment; the stored reply ids are left as they are but are not read
		// in this mode.
		replyType = initialMode;
		replyLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		inputEdit.requestFocus();
		listView.setClickable(false);
		imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current state, so the keyboard is shown here only
		// if it was hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void showReplyBox(String defaultText, int mode, String commentId, String userId) {
		replyType = mode;
		replyCommentId = commentId;
		replyUserId = userId;
		replyLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
		inputEdit.setText(defaultText);
		inputEdit.requestFocus();
		// Passing the text length as the selection puts the cursor after any pre-filled text;
		// defaultText must not be null.
		inputEdit.setSelection(defaultText.length());
		listView.setClickable(false);
		imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public <T> void HttpSucceed(int action, String message, T data) {
		switch (action) {
		case 0:
			// A first-page result builds a fresh list and adapter, dropping rows already shown;
			// the returned count drives both the empty view and whether more pages may load.
			commentList = new ArrayList<CommentBean>();
			CommentBean[] loadComment = (CommentBean[]) data;
			for (CommentBean bean : loadComment) {
				commentList.add(bean);
			}
			commentAdapter = new CommentAdapter(this, goodsId, commentList, R.layout.item_comment_listview);
			listView.setAdapter(commentAdapter);
			blankLayout.setVisible(commentList.size());
			listView.setIsLoadMore(loadComment.length);
			swipeLayout.setRefreshing(false);
			break;

		case 1:
			ToastUtil.show("评论成功");
			loadingDialog.dismiss();
			// Reloading from page 1 brings the new comment into the list, and the input is cleared
			// and the mode reset so the next send is a direct comment.
			swipeLayout.postRefresh();
			inputEdit.setText("");
			replyType = initialMode;
			break;
			
		case 2:
			// Further pages are appended to the list the first page created, so action 2 needs an
			// earlier successful action 0.
			CommentBean[] loadMoreComment = (CommentBean[]) data;
			for (CommentBean bean : loadMoreComment) {
				commentList.add(bean);
			}
			commentAdapter.notifyDataSetChanged();
			listView.finishLoading(loadMoreComment.length);
			break;
			
		case 999:
			// A report counts as done only when the server message contains the character 1;
			// otherwise nothing is shown.
			if (message.contains("1")) {
				ToastUtil.show("举报成功");
			}
			break;
			

		default:
			break;
		}
	}

	@Override
	public void HttpFail(int action) {
		switch (action) {
		// Case 0 has no break, so a failed first-page load stops the spinner and then also
		// dismisses the loading dialog as case 1 does.
		case 0:
			swipeLayout.setRefreshing(false);
		case 1:
			loadingDialog.dismiss();
			break;
		case 2:
			// The failed page is asked for again at the next load-more.
			page--;
			listView.finishLoading();
		default:
			break;
		}
	}
	
	private PopupWindow popupWindow;
	private View popupView,reportButton,copyButton,atButton,replyButton;
	private void showPopupMenu(View view) {
		// The popup and its four buttons are built on the first call and reused by every later
		// long press.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT
					);
			popupView = LayoutInflater.from(this).inflate(R.layout.pop_reply, null);
			popupWindow.setContentView(popupView);
			
			reportButton = popupView.findViewById(R.id.comment_pop_report);
			copyButton = popupView.findViewById(R.id.comment_pop_copy);
			atButton = popupView.findViewById(R.id.comment_pop_at);
			replyButton = popupView.findViewById(R.id.comment_pop_reply);
			reportButton.setOnClickListener(this);
			copyButton.setOnClickListener(this);
			atButton.setOnClickListener(this);
			replyButton.setOnClickListener(this);
			
			// A background drawable, together with outside-touchable and focusable, lets a touch
			// outside the popup close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
		// 显示在被长按条目的上方
		popupView.measure(0, 0);
		view.measure(0, 0);
		int viewHeight = view.getMeasuredHeight();
		int popHeight = popupView.getMeasuredHeight();
		// measure(0, 0) asks for each view's natural size. showAsDropDown puts the popup's top at
		// the anchor's bottom, so the negative offset lifts it by both heights: a 120 px row and
		// an 80 px popup give -200, leaving the popup's bottom edge at the row's top.
		popupWindow.showAsDropDown(view, 0, - (viewHeight + popHeight));
	}

	
}
