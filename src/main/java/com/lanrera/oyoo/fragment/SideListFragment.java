/*
 * Shows a pull-to-refresh list of nearby entries for the saved city, paged from the server.
 * onRefresh resets the page and requests page 1 under code 0, whose results replace the adapter.
 * SideLoadMoreListener raises the page and requests code 1, whose results are appended to the same
 * list. The city comes from preferences or, when none is saved, from a single location fix.
 * Choosing a city in CitySelectActivity updates the label and posts a refresh. The scroll, click
 * and load-more listeners read the fragment's package-private fields.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.BlankLayout;
import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.ViewGroup.MySwipeRefreshLayout;
import com.lanrera.oyoo.activity.CitySelectActivity;
import com.lanrera.oyoo.adapter.SideAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.SideBean;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SideListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, HttpCallback {

    private View rootView;
    MySwipeRefreshLayout refreshLayout;
    private BlankLayout blankLayout;

    TextView cityText;
    /**
     * Empty until a city is saved or chosen; while it is empty, a refresh loads nothing.
     */
    String cityName;

    private View searchItem;//搜索栏
    private View cityLayout;//城市选择细节
    View backToTopButton;

    /**
     * Sent with every page request and handed to the adapter.
     */
    String latitude;
    String longitude;
    LocationClient locationClient;

    private LoadMoreListView listView;

    private List<SideBean> sideBeans;
    SideAdapter sideAdapter;

    /**
     * The page last requested. onRefresh sets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    int page;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mainside, null);

        // The city is loaded before the views so that initViews can show its name.
        loadCity();
        initViews();

        return rootView;
    }

    /**
     * Coordinates are read only when a city is saved. With no city, one location fix is requested,
     * and onRefresh stops the spinner and loads nothing until it arrives.
     */
    void loadCity() {
        cityName = PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("city");
        if (TextUtils.isEmpty(cityName)) {
            requestCityLocation();
        } else {
            latitude=PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("lat");
            longitude=PreferenceHelper.getInstance(getContext().getApplicationContext()).getString("lng");
        }
    }

    private void initViews() {
        blankLayout = (BlankLayout) rootView.findViewById(R.id.pullToRefresh_blankLayout);
        blankLayout.setText(getString(R.string.blanklayout_tv));
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.pullToRefresh_swipeLayout);
        refreshLayout.postRefresh();
        refreshLayout.setOnRefreshListener(this);
        backToTopButton = rootView.findViewById(R.id.back_to_top);
        backToTopButton.setOnClickListener(this);
        cityLayout = rootView.findViewById(R.id.city_layout);
        cityText = (TextView) rootView.findViewById(R.id.city);
        if (!TextUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        }

        searchItem = rootView.findViewById(R.id.search_item);
        searchItem.setVisibility(View.GONE);
        cityLayout.setOnClickListener(this);
        initListView();
    }

    private void initListView() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.pullToRefresh_listView);

        listView.setOnItemClickListener(new SideItemClickListener(this));
        listView.setOnScrollListener(new SideScrollListener(this));
        listView.setOnLoadMoreListener(new SideLoadMoreListener(this));

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 means the next load-more asks for page 2.
        page = 1;
        if(TextUtils.isEmpty(cityName)){
            refreshLayout.setRefreshing(false);
        }else {
            MyApplication.getMainApi().requestOnesSide(0,latitude,longitude,String.valueOf(page),SideBean[].class,this);
        }
    }

    @Override
    public void onClick(View v) {
        // The current city goes to the chooser, and its answer returns under request code 1000.
        if (v == cityLayout) {
            Intent intent = new Intent(getContext(), CitySelectActivity.class);
            intent.putExtra("currCity", cityName);
            startActivityForResult(intent, 1000);
        } else if (v == backToTopButton) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 6 counts as a choice; the new name is shown and a refresh is posted.
        if (requestCode == 1000 && resultCode == 6) {
            cityName = data.getStringExtra("currcity");
            cityText.setText(cityName);
            refreshLayout.postRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void requestCityLocation() {
        locationClient = new LocationClient(getContext().getApplicationContext());
        locationClient.registerLocationListener(new SideLocationListener(this));
        // The option asks for an address along with the coordinates.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    public <T> void HttpSucceed(int requestCode, String serverCode, T result) {

        Log.d("test", serverCode);

        // Code 0 rebuilds the list and adapter from the page-1 results, then sets load-more and
        // the blank view from the result count and stops the spinner.
        if (requestCode == 0) {
            SideBean[] beans = (SideBean[]) result;
            sideBeans = new ArrayList<>();
            for (SideBean bean : beans) {
                sideBeans.add(bean);
            }
            sideAdapter = new SideAdapter(getContext(),latitude,longitude, sideBeans, R.layout.item_side_listview);
            listView.setAdapter(sideAdapter);
            listView.setIsLoadMore(beans.length);
            blankLayout.setVisible(beans.length);
            refreshLayout.setRefreshing(false);
        } else if (requestCode == 1) {
            // Code 1 appends to the existing list, so an earlier code-0 reply must already have
            // built sideBeans and the adapter.
            SideBean[] beans = (SideBean[]) result;
            for (SideBean bean : beans) {
                sideBeans.add(bean);
            }
            listView.finishLoading(beans.length);
            sideAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void HttpFail(int requestCode) {
        // Failure of either request stops the spinner, ends a running load-more and asks the user
        // to pull again. A failed further page is asked for again at the next load-more.
        refreshLayout.setRefreshing(false);
        if (requestCode == 1) page--;
        listView.finishLoading();
        ToastUtil.show("没有获取到您周边数据,请重新下拉获取~");
    }
}
