/*
 * One screen shows one of three lists, chosen by the "type" extra: 0 for followed items, 1 for
 * notices, 2 for liked articles. loadData sets the title and empty-state texts and requests page 1
 * from the user API. In HttpSucceed, request codes 0–2 build a new list and adapter, codes 3–5
 * append a further page to the existing list, and code 6 closes the confirm dialog and reloads
 * page 1 of the followed list. Long-pressing a followed item opens a reusable confirm dialog whose
 * buttons are handled by listener classes given this activity. The fields type, page, the lists
 * and tipDialog are shared by these steps.
 */
package com.lanrera.oyoo.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.adapter.AttentionAdapter;
import com.lanrera.oyoo.adapter.MainHomeAdapter;
import com.lanrera.oyoo.adapter.NoticeAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.AttentionBean;
import com.lanrera.oyoo.bean.MainHomeBean;
import com.lanrera.oyoo.bean.NoticeBean;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * Description: 我的关注和我的收藏
 */
public class MyInfoActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, HttpCallback {

    /**
     * Null until the first long press. The code-6 branches of HttpSucceed and HttpFail dismiss it.
     */
    AlertDialog tipDialog;
    private TextView tipText1, tipText2;
    private LoadMoreListView listView;
    /**
     * Defaults to 0, the followed list, when the intent has no "type" extra.
     */
    int type;
    private RelativeLayout blankLayout;

    private List<AttentionBean> attentionList;
    AttentionAdapter attentionAdapter;

    private List<NoticeBean> noticeList;
    NoticeAdapter noticeAdapter;

    private List<MainHomeBean> mainHomeList;
    MainHomeAdapter mainHomeAdapter;


    LoadingDialog loadingDialog;
    /**
     * The first-load codes equal the type values 0–2. Each load-more code is its first-load code
     * plus 3 (0→3, 1→4, 2→5), and 6 is the followed-list refresh.
     */
    private final int attentionLoadType = 0;
    final int attentionMoreType = 3;
    private final int noticeLoadType = 1;
    final int noticeMoreType = 4;
    private final int likeLoadType = 2;
    final int likeMoreType = 5;
    final int refreshAttentionType = 6;
    /**
     * Starts at 1, is reset to 1 on a code-6 refresh, and is lowered by one when a load-more
     * fails.
     */
    int page = 1;
    private View okLayout;
    private View cancelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        type = getIntent().getIntExtra("type", 0);
        initViews();

        loadingDialog = new LoadingDialog(this);
        // Must run after initViews, which finds the tip texts written here, and after the loading
        // dialog is created, since loadData shows it first.
        loadData(type);
    }

    /**
     * 网络加载
     *
     * @param type
     */
    private void loadData(final int type) {
        loadingDialog.show();

        switch (type) {
            case 0:

                // 初始化【我的关注】界面
                initTitle("我的关注");
                tipText1.setText("关注了之后会按照偏好进行首页推送哒~");
                // Only the followed list sets a second tip. updateTipVisibility shows tipText2
                // only when type is 0.
                tipText2.setText("还没有关注任何内容哦~");

                MyApplication.getUserApi().getMyCare(attentionLoadType, String.valueOf(page), AttentionBean[].class, this);

                break;

            case 1:

                // 初始化【通知】界面
                initTitle("通知");
                tipText1.setText("还没有任何通知~");
                MyApplication.getUserApi().getMyNoticeList(noticeLoadType, String.valueOf(page), NoticeBean[].class, this);

                break;

            case 2:

                // 初始化【喜欢】界面
                initTitle("喜欢");
                tipText1.setText("还没有喜欢任何文章哦，去首页逛逛吧~");

                MyApplication.getUserApi().getMyPraiseList(likeLoadType, String.valueOf(page), MainHomeBean[].class, this);
                break;
        }
    }

    private void initViews() {
        blankLayout = (RelativeLayout) findViewById(R.id.nomal_blankLayout);
        listView = (LoadMoreListView) findViewById(R.id.nomal_listView);
        tipText1 = (TextView) findViewById(R.id.nomal_tv1);
        tipText2 = (TextView) findViewById(R.id.nomal_tv2);

        listView.setOnItemClickListener(new InfoItemClickListener(this));
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(new InfoLoadMoreListener(this)
        );

    }

    /**
     * 更改tipText1和tipText2的可见性
     *
     * @param count
     */
    public void updateTipVisibility(int count) {
        // Any items hide both tips. With none, tipText1 shows, plus tipText2 for the followed list
        // only; for example, an empty notice list shows just tipText1.
        if (count > 0) {
            tipText1.setVisibility(View.INVISIBLE);
            tipText2.setVisibility(View.INVISIBLE);
        } else {
            tipText1.setVisibility(View.VISIBLE);
            if (type == 0) {
                tipText2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public <T> void HttpSucceed(int requestId, String succeedMsg, T result) {
        switch (requestId) {
            case attentionLoadType:
                // First loads replace the list and adapter, so the reload after code 6 drops the
                // old items instead of appending to them.
                attentionList = new ArrayList<>();
                AttentionBean[] attentionBeans = (AttentionBean[]) result;
                for (AttentionBean attentionBean : attentionBeans) {
                    attentionList.add(attentionBean);
                }
                attentionAdapter = new AttentionAdapter(this, attentionList, R.layout.item_listview_attention);
                listView.setAdapter(attentionAdapter);
                listView.setIsLoadMore(attentionBeans.length);
                updateTipVisibility(attentionList.size());
                break;
            case noticeLoadType:
                noticeList = new ArrayList<>();
                NoticeBean[] noticeBeans = (NoticeBean[]) result;
                for (NoticeBean noticeBean : noticeBeans) {
                    noticeList.add(noticeBean);
                }
                noticeAdapter = new NoticeAdapter(this, noticeList, R.layout.item_notice_listview);
                listView.setAdapter(noticeAdapter);
                listView.setIsLoadMore(noticeBeans.length);

                updateTipVisibility(noticeList.size());
                break;
            case likeLoadType:
                mainHomeList = new ArrayList<>();
                MainHomeBean[] mainHomeBeans = (MainHomeBean[]) result;
                for (MainHomeBean mainHomeBean : mainHomeBeans) {
                    mainHomeList.add(mainHomeBean);
                }
                mainHomeAdapter = new MainHomeAdapter(this, mainHomeList, R.layout.item_mainhome_listview);
                listView.setAdapter(mainHomeAdapter);

                listView.setIsLoadMore(mainHomeBeans.length);
                updateTipVisibility(mainHomeList.size());
                break;
            // Load-more results are appended to the list the adapter already holds, so the
            // matching first load must have succeeded before, otherwise attentionList and
            // attentionAdapter are still null.
            case attentionMoreType:
                AttentionBean[] moreAttentionBeans = (AttentionBean[]) result;
                for (AttentionBean attentionBean : moreAttentionBeans) {
                    attentionList.add(attentionBean);
                }
                attentionAdapter.notifyDataSetChanged();
                listView.finishLoading(moreAttentionBeans.length);
                break;
            case noticeMoreType:
                NoticeBean[] moreNoticeBeans = (NoticeBean[]) result;
                for (NoticeBean noticeBean : moreNoticeBeans) {
                    noticeList.add(noticeBean);
                }
                noticeAdapter.notifyDataSetChanged();
                listView.finishLoading(moreNoticeBeans.length);
                break;
            case likeMoreType:
                MainHomeBean[] moreMainHomeBeans = (MainHomeBean[]) result;
                for (MainHomeBean mainHomeBean : moreMainHomeBeans) {
                    mainHomeList.add(mainHomeBean);
                }
                mainHomeAdapter.notifyDataSetChanged();
                listView.finishLoading(moreMainHomeBeans.length);
                break;
            case refreshAttentionType:
                tipDialog.dismiss();


                // The refresh restarts paging and reuses the first-load code, so its result lands
                // in the replacing branch above.
                page = 1;
                MyApplication.getUserApi().getMyCare(attentionLoadType, String.valueOf(page), AttentionBean[].class, this);
                break;
        }
        loadingDialog.dismiss();
    }

    @Override
    public void HttpFail(int requestId) {
        // Only a failed removal is reported to the user. Failed loads just close the loading
        // dialog and end a running load-more, whose page is asked for again next time.
        listView.finishLoading();
        // For example, a failed load-more while page is 3 puts page back to 2.
        if (requestId == attentionMoreType || requestId == noticeMoreType || requestId == likeMoreType) {
            page--;
        }
        if (requestId == refreshAttentionType) {
            tipDialog.dismiss();
            ToastUtil.show("网络请求失败~");
        }
        loadingDialog.dismiss();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the followed list acts on a long press. Returning true for every type consumes the
        // press, so it is not also delivered as a normal item click.
        switch (type) {
            case 0:
                AttentionBean item = attentionAdapter.getItem(position);

                showDeleteDialog(item.getTitle());

                break;
            case 1:
                break;
            case 2:
                break;
        }

        return true;
    }

    /**
     * 长按删除关注
     *
     * @param title
     */
    public void showDeleteDialog(String title) {
        // The dialog is built on the first long press and reused on later ones; its OK button is
        // pointed at the current title each time.
        if (tipDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tip, null);
            builder.setView(dialogView);

            okLayout = dialogView.findViewById(R.id.dialog_tip_ok_layout);
            cancelLayout = dialogView.findViewById(R.id.dialog_tip_cancle_layout);

            cancelLayout.setOnClickListener(new InfoDismissClickListener(this)
            );

            tipDialog = builder.create();
        }
        // A new listener is set on each show, so OK acts on the title of the item pressed most
        // recently.
        okLayout.setOnClickListener(new InfoDeleteClickListener(this, title));
        tipDialog.show();
    }
}
