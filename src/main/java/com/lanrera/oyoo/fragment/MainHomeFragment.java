/*
 * Shows the home feed: a list with three header rows (a city and search bar, three feed tabs and
 * an image banner), pull-to-refresh and load-more paging. Setup first asks for the city list
 * (action 2). Its success or failure settles cityName and posts a refresh. onRefresh asks for page
 * one of the feed (action 1) and, on the first tab, for banner images (action 0). HttpSucceed and
 * HttpFail branch on the action code to fill the list, the banner, the empty tip and the spinner.
 * Two copies of the tabs, one as a list header and one in the root layout, are kept checked
 * together and share one indicator LayoutParams. searchTypeCode, preference, cityName and
 * pageIndex are the request state read by onRefresh.
 */
package com.lanrera.oyoo.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.ViewGroup.ViewPagerImage;
import com.lanrera.oyoo.activity.CitySelectActivity;
import com.lanrera.oyoo.activity.SearchActivity;
import com.lanrera.oyoo.adapter.MainHomeAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.api.UrlsConfig;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.CityBean;
import com.lanrera.oyoo.bean.HomeImgBean;
import com.lanrera.oyoo.bean.MainHomeBean;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ScreenUtils;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */

public class MainHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HttpCallback {
    private MySwipeRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private LoadMoreListView listView;
    private List<MainHomeBean> mainHomeList;
    /**
     * Only ever given an empty list here.
     */
    private List<MainHomeBean> cachedBeans = new ArrayList<>();
    MainHomeAdapter adapter;
    private View rootView;
    View backToTopView;

    private CheckedTextView searchTypeNew, searchTypeChoose, searchTypeMore;
    private CheckedTextView searchTypeNewHeader, searchTypeChooseHeader, searchTypeMoreHeader;
    View searchTypeMainView;
    View searchTypeHeaderView;
    private View searchTypeLine, searchTypeLineHeader;
    private RelativeLayout.LayoutParams indicatorParams;

    private View downloadOkView;
    private View downloadCancelView;

    String cityName;

    private View titleHeaderView;
    private View cityLayout, searchItemView;
    private TextView cityText;
    private TextView emptyTipView;
    /**
     * Preference sent with every feed request. It is loaded lazily from PreferenceHelper in
     * onRefresh and overwritten by the result for request code 666.
     */
    String preference;
    private TextView choosePreferenceView;

    /**
     * Code sent to the server for the selected tab: "0", "1" or "2". The first tab ("0") is the
     * one that also loads the banner.
     */
    String searchTypeCode = "0";
    private String searchType;
    private ViewPagerImage viewPager;
    private View viewPagerHeaderView;
    private int searchTypeWidth;
    private int screenWidth;
    /**
     * Cleared by the first showDownloadDialog, so the update dialog appears at most once for each
     * fragment instance.
     */
    private boolean dialogAllowed = true;
    /**
     * 当前页码
     */
    int pageIndex;
    private AlertDialog downloadDialog;
    /**
     * Latest banner response, in the same order as the URLs handed to the banner.
     */
    HomeImgBean[] homeImages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //首页root view初始化
        rootView = inflater.inflate(R.layout.fragment_mainhome, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views are looked up here rather than in onCreateView, so rootView must already be
        // inflated. Every network callback touches views created in this step.
        super.onActivityCreated(savedInstanceState);
        //初始化view控件和相关属性
        initTopViews();
    }



    /**
     * 从根布局中拿出该有的view
     */
    private void initTopViews() {
        backToTopView = rootView.findViewById(R.id.back_to_top);
        backToTopView.setOnClickListener(this);
        loadingDialog = new LoadingDialog(getContext());
        emptyTipView = (TextView) rootView.findViewById(R.id.empty_tip_tv);
        // Example: on a 1920 px tall screen the tip sits 1920 * 2 / 3 = 1280 px from the top.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyTipView.getLayoutParams();
        //动态设置当empty tip 出现的时候距离顶部距离为屏幕高度的2/3
        params.topMargin = ScreenUtils.getScreenHeight(getActivity()) * 2 / 3;
        emptyTipView.setLayoutParams(params);

        choosePreferenceView = (TextView) rootView.findViewById(R.id.choose_preference);
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.pullToRefresh_swipeLayout);
        choosePreferenceView.setOnClickListener(new BusinessTypeClickListener(this));
        // The loading dialog stays up until the city list request (action 2) succeeds or fails.
        // Both branches dismiss it.
        loadingDialog.show();
        // No feed request is made here. The first refresh is posted only once the city list
        // callback has chosen cityName.
        MyApplication.getMainApi().requestCityList(2, CityBean.class, this);
        //搜索点击界面
        searchTypeMainView = rootView.findViewById(R.id.search_type_main);
        // The floating copy of the tabs starts invisible, so the copy inside the list header is
        // the one seen at first.
        searchTypeMainView.setVisibility(View.INVISIBLE);
        refreshLayout.setOnRefreshListener(this);
        initListHeaders();
    }

    /**
     * 初始化列表头部的view
     */
    private void initListHeaders() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.pullToRefresh_listView);
        titleHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_main_title, null);
        cityLayout = titleHeaderView.findViewById(R.id.city_layout);
        cityText = (TextView) titleHeaderView.findViewById(R.id.city);

        searchItemView = titleHeaderView.findViewById(R.id.search_item);
        searchTypeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_mainhome_search_type, null);
        searchTypeLineHeader = searchTypeHeaderView.findViewById(R.id.search_type_line);
        // searchTypeLine and the three plain tab fields come from rootView, while the *Header
        // fields come from the inflated header. That pairing is what lets each tab change update
        // both copies.
        searchTypeLine = rootView.findViewById(R.id.search_type_line);
        searchTypeNewHeader = (CheckedTextView) searchTypeHeaderView.findViewById(R.id.search_type_new);
        searchTypeChooseHeader = (CheckedTextView) searchTypeHeaderView.findViewById(R.id.search_type_choose);
        searchTypeMoreHeader = (CheckedTextView) searchTypeHeaderView.findViewById(R.id.search_type_more);

        searchTypeNew = (CheckedTextView) rootView.findViewById(R.id.search_type_new);
        searchTypeChoose = (CheckedTextView) rootView.findViewById(R.id.search_type_choose);
        searchTypeMore = (CheckedTextView) rootView.findViewById(R.id.search_type_more);

        // Must run before selectSearchType, because that method writes into indicatorParams and
        // reads screenWidth, and both are set up here.
        layoutSearchTypeLine();

        cityLayout.setOnClickListener(this);
        searchItemView.setOnClickListener(this);
        searchTypeNewHeader.setOnClickListener(this);
        searchTypeChooseHeader.setOnClickListener(this);
        searchTypeMoreHeader.setOnClickListener(this);

        searchTypeNew.setOnClickListener(this);
        searchTypeChoose.setOnClickListener(this);
        searchTypeMore.setOnClickListener(this);

        viewPagerHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.item_img_viewpager, null);
        viewPager = (ViewPagerImage) viewPagerHeaderView.findViewById(R.id.viewpage);

        mainHomeList = new ArrayList<>();
        adapter = new MainHomeAdapter(getContext(), mainHomeList, R.layout.item_mainhome_listview);
        // Headers are added in this order before setAdapter, so adapter row 0 appears at list
        // position 3, after the title, tab and banner headers.
        listView.addHeaderView(titleHeaderView);
        listView.addHeaderView(searchTypeHeaderView);

        listView.addHeaderView(viewPagerHeaderView);
        listView.setAdapter(adapter);
        //设置监听
        listView.setOnScrollListener(new ListScrollVisibilityListener(this));
        listView.setOnItemClickListener(new HomeItemClickListener(this));
        listView.setOnLoadMoreListener(new HomeLoadMoreListener(this));
        // Marks the first tab and places its indicator without sending a request. The first load
        // comes from the city list callback.
        selectSearchType(searchTypeNewHeader);
        viewPager.setOnItemClickListener(new ArticleItemClickListener(this));
    }

    private void layoutSearchTypeLine() {
        // measure(0, 0) passes unspecified specs, giving the text's natural width before any
        // layout pass.
        searchTypeNewHeader.measure(0, 0);
        searchTypeWidth = searchTypeNewHeader.getMeasuredWidth();


        indicatorParams = (RelativeLayout.LayoutParams) searchTypeLineHeader.getLayoutParams();
        indicatorParams.width = searchTypeWidth;
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // Centers the indicator under the first of three equal screen thirds. Example: screen
        // 1080, tab 120 gives (360 − 120) / 2 = 120 px.
        indicatorParams.leftMargin = (screenWidth / 3 - searchTypeWidth) / 2;
        searchTypeLineHeader.setLayoutParams(indicatorParams);
        // Both indicator lines receive the same LayoutParams object, so later changes to
        // indicatorParams apply to both.
        searchTypeLine.setLayoutParams(indicatorParams);
    }

    /**
     * Takes either copy of a tab, because both copies share view ids. It checks both copies of the
     * matching tab, moves the shared indicator and sets searchType and searchTypeCode. An id that
     * matches no case leaves every tab unchecked.
     */
    private void selectSearchType(CheckedTextView searchTypeItem) {
        searchTypeItem.measure(0, 0);
        searchTypeWidth = searchTypeItem.getMeasuredWidth();

        uncheckSearchTypes();
        switch (searchTypeItem.getId()) {
            case R.id.search_type_new:
                searchTypeNewHeader.setChecked(true);
                searchTypeNew.setChecked(true);
                indicatorParams.width = searchTypeWidth;
                indicatorParams.leftMargin = (screenWidth / 3 - searchTypeWidth) / 2;
                searchTypeLineHeader.setLayoutParams(indicatorParams);
                searchTypeLine.setLayoutParams(indicatorParams);
                searchType = "new";
                searchTypeCode = "0";
                break;
            case R.id.search_type_choose:
                searchTypeChooseHeader.setChecked(true);
                searchTypeChoose.setChecked(true);
                indicatorParams.width = searchTypeWidth;
                // Adds one third of the screen. With screen 1080 and tab 120 this gives 120 + 360
                // = 480 px.
                indicatorParams.leftMargin = (screenWidth / 3 - searchTypeWidth) / 2 + screenWidth / 3;
                searchTypeLineHeader.setLayoutParams(indicatorParams);
                searchTypeLine.setLayoutParams(indicatorParams);
                searchType = "choose";
                searchTypeCode = "1";
                break;
            case R.id.search_type_more:
                searchTypeMoreHeader.setChecked(true);
                searchTypeMore.setChecked(true);
                indicatorParams.width = searchTypeWidth;
                // Adds two thirds of the screen. With screen 1080 and tab 120 this gives 120 + 720
                // = 840 px.
                indicatorParams.leftMargin = (screenWidth / 3 - searchTypeWidth) / 2 + screenWidth / 3 * 2;
                searchTypeLineHeader.setLayoutParams(indicatorParams);
                searchTypeLine.setLayoutParams(indicatorParams);
                searchType = "more";
                searchTypeCode = "2";
                break;
            default:
                break;
        }
    }

    private void uncheckSearchTypes() {
        searchTypeNewHeader.setChecked(false);
        searchTypeChooseHeader.setChecked(false);
        searchTypeMoreHeader.setChecked(false);
        searchTypeNew.setChecked(false);
        searchTypeChoose.setChecked(false);
        searchTypeMore.setChecked(false);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over at page one. The action 1 result then replaces the list
        // instead of appending to it.
        pageIndex = 1;
        if(TextUtils.isEmpty(preference)){
            preference = PreferenceHelper.getInstance(getContext()).getString("preference");
        }
        // Tabs other than the first load only the feed. The first tab also reloads the banner
        // (action 0), and both replies come back through HttpSucceed.
        if(!"0".equals(searchTypeCode)){
            MyApplication.getMainApi().requestHomepage(1, preference, searchTypeCode, String.valueOf(pageIndex), cityName, MainHomeBean[].class, this);
        }else {
            MyApplication.getMainApi().requestHomeImage(0, HomeImgBean[].class, this);
            MyApplication.getMainApi().requestHomepage(1, preference, "0", String.valueOf(pageIndex), cityName, MainHomeBean[].class, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to_top:
                // Jumps to position 0, which is the title header, not the first feed row.
                listView.setSelection(0);
                break;
            case R.id.dialog_down_ok:
                // These two ids belong to buttons inside the update dialog. showDownloadDialog
                // routes their clicks here, so downloadDialog is already built when they arrive.
                downloadDialog.dismiss();
                openAppMarket();
                break;
            case R.id.dialog_down_cancle:
                downloadDialog.dismiss();
                break;
            case R.id.city_layout:
                Intent intent = new Intent(getContext(), CitySelectActivity.class);
                intent.putExtra("currCity", cityName);
                // onActivityResult matches request code 100 with result code 6 and reads the city
                // from the "currcity" extra.
                startActivityForResult(intent, 100);
                playPageTransition();
                break;
            case R.id.search_item:
                startActivity(new Intent(getContext(), SearchActivity.class));
                playPageTransition();
                break;
            case R.id.search_type_new:
                if (searchTypeCode != "0") {
                    // The banner header is shown only for the first tab and hidden for the other
                    // two.
                    viewPager.setVisibility(View.VISIBLE);
                    selectSearchType((CheckedTextView) v);
                    // Tab state is updated before the refresh is posted, so onRefresh reads the
                    // new searchTypeCode.
                    refreshLayout.postRefresh();
                }
                break;
            case R.id.search_type_choose:
                if (searchTypeCode != "1") {
                    viewPager.setVisibility(View.GONE);
                    selectSearchType((CheckedTextView) v);
                    refreshLayout.postRefresh();
                }
                break;
            case R.id.search_type_more:
                if (searchTypeCode != "2") {
                    viewPager.setVisibility(View.GONE);
                    selectSearchType((CheckedTextView) v);
                    refreshLayout.postRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store page for this app's own package. If no activity can handle the market URI,
     * or starting it throws, it opens a web page built from the same package name instead.
     * FLAG_ACTIVITY_NEW_TASK is added on each path.
     */
    private void openAppMarket() {
        String pkg = getContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + pkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (canResolveIntent(intent)) {
            try {
                //Android中打开指定应用的某个功能
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Uri webUri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + pkg);
                intent = new Intent(Intent.ACTION_VIEW, webUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            Uri webUri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=" + pkg);
            intent = new Intent(Intent.ACTION_VIEW, webUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * True when at least one activity matches the intent. openAppMarket uses it to decide whether
     * to try the market URI first.
     */
    public boolean canResolveIntent(Intent intent) {
        List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        return list != null && list.size() > 0;
    }

    /**
     * Builds the dialog lazily on first use and reuses it afterwards. It is not cancelable, so it
     * closes only through its OK or cancel button, both handled in onClick.
     */
    private void showDownloadDialog() {
        dialogAllowed = false;
        if (downloadDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(false);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download, null);
            builder.setView(dialogView);
            downloadDialog = builder.create();
            downloadOkView = dialogView.findViewById(R.id.dialog_down_ok);
            downloadCancelView = dialogView.findViewById(R.id.dialog_down_cancle);
            downloadOkView.setOnClickListener(this);
            downloadCancelView.setOnClickListener(this);
        }
        downloadDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 6 marks a returned choice. Any other result, such as a back press, leaves
        // city and preference unchanged.
        if (requestCode == 100 && resultCode == 6) {
            cityName = data.getStringExtra("currcity");
            cityText.setText(cityName);
            refreshLayout.postRefresh();
        } else if (requestCode == 666 && resultCode == 6) {
            preference = data.getStringExtra("type");
            // Stored so a later onRefresh can reload it through PreferenceHelper when the field is
            // empty.
            PreferenceHelper.getInstance(getContext().getApplicationContext()).putString("preference", preference);
            refreshLayout.postRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public <T> void HttpSucceed(int action, String data, T jsonBean) {
        // City list reply. The saved city is kept only if its name appears somewhere in the raw
        // response text. An empty saved city, or one not found, falls back to the fixed default
        // city, and only the second case shows a toast. Each branch posts a refresh.
        if (action == 2) {
            loadingDialog.dismiss();
            String mCity = PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("city");
            if (TextUtils.isEmpty(mCity)) {
                cityName = "成都";
                cityText.setText(cityName);
                refreshLayout.postRefresh();
            } else {
                if (data.contains(mCity)) {
                    cityName = mCity;
                    cityText.setText(cityName);
                    refreshLayout.postRefresh();
                } else {
                    cityName = "成都";
                    cityText.setText(cityName);
                    ToastUtil.show("目前只在成都提供服务，努力开拓您的城市中~");
                    refreshLayout.postRefresh();
                }
            }

        } else if (action == 0){
            // Old images are cleared first, so each banner reply replaces the set instead of
            // adding to it.
            viewPager.clearImages();
            Log.d("DY", data);
            List<String> imgUrls = new ArrayList<>();
            homeImages = (HomeImgBean[]) jsonBean;
            for (HomeImgBean homeImg : homeImages) {
                // Each bean's image is turned into a full URL by UrlsConfig.GetImg, in response
                // order.
                imgUrls.add(UrlsConfig.GetImg(homeImg.getImage()));
            }
            int width = ScreenUtils.getScreenWidth(getActivity());
            // Banner height is two thirds of its width. Example: 1080 wide gives 1080 × 720.
            viewPager.setSize(width, width * 2 / 3);
            viewPager.setList(imgUrls);
            viewPager.initViews();
            viewPager.startAutoScroll();
        }
        else if (action == 1) {
            MainHomeBean[] homeBeans = (MainHomeBean[]) jsonBean;
            // A first-page reply replaces the list contents. When pageIndex is not 1 the list is
            // left as it is, but the jump to the top below still runs.
            if (pageIndex == 1) {
                // Removing the list from itself empties it, because every element is in the
                // argument.
                mainHomeList.removeAll(mainHomeList);
                for (MainHomeBean homeBean : homeBeans) {
                    mainHomeList.add(homeBean);
                }

                adapter.setData(mainHomeList);
                // The list receives the page size, which it can use to judge whether another page
                // may follow.
                listView.setIsLoadMore(homeBeans.length);
                refreshLayout.setRefreshing(false);
                // An empty first page shows the empty tip and the choose-preference button.
                if (homeBeans.length == 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                    choosePreferenceView.setVisibility(View.VISIBLE);
                } else {
                    emptyTipView.setVisibility(View.GONE);
                    choosePreferenceView.setVisibility(View.GONE);
                }
            }
            listView.setSelection(0);
        } else if (action == 3) {
            // Load-more reply. The page is appended to the list the adapter already holds, so
            // notifyDataSetChanged is enough here.
            MainHomeBean[] homeBeans = (MainHomeBean[]) jsonBean;
            for (MainHomeBean bean : homeBeans) {
                mainHomeList.add(bean);
            }
            // finishLoading receives the page size, and the list can use it to stop offering more
            // pages.
            listView.finishLoading(homeBeans.length);
            adapter.notifyDataSetChanged();
            emptyTipView.setVisibility(View.GONE);
            choosePreferenceView.setVisibility(View.GONE);
        }else if (action == UrlsConfig.FLAG_UPDATA) {
            // Shown only while dialogAllowed is true, so later update replies after the first
            // display do nothing.
            if (dialogAllowed) showDownloadDialog();
        }
    }

    @Override
    public void HttpFail(int action) {
        // If the city list fails, any city already chosen is kept, with the default only when none
        // is set. A refresh is still posted, so the feed loads either way.
        if (action == 2) {
            loadingDialog.dismiss();
            if (TextUtils.isEmpty(cityName)) cityName = "成都";
            cityText.setText(cityName);
            refreshLayout.postRefresh();
        } else if (action == 1) {
            // A failed first page reports zero items, shows the empty tip and stops the spinner.
            // The previous rows stay in the adapter.
            listView.setIsLoadMore(0);
            emptyTipView.setVisibility(View.VISIBLE);
            choosePreferenceView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        } else if (action == 3) {
            // The failed page is asked for again at the next load-more.
            pageIndex--;
            listView.finishLoading();
        }
    }

    public void playPageTransition() {
        // Called right after startActivity, so this slide animation applies to that transition.
        getActivity().overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    @Override
    public void onPause() {
        super.onPause();
        // viewPager is null until initListHeaders has run, so the auto-scroll calls here and in
        // onResume are guarded.
        if (viewPager != null) viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null) viewPager.resumeAutoScroll();
    }


}
