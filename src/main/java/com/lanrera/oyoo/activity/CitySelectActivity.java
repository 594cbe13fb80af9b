/*
 * Shows a loading dialog and requests the city list from the main API with type 0. On success it
 * fills the list with those names through CitySelectAdapter, which also receives the "currCity"
 * extra. Item clicks go to CitySelectItemClickListener, which is given this activity.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.CitySelectAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.CityBean;
import com.lanrera.oyoo.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CitySelectActivity extends BaseActivity implements HttpCallback{

	private ListView cityList;
	CitySelectAdapter adapter;
	String currentCity;
	private LoadingDialog loadingDialog;
	List<String> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);

		initTitle("城市");
		initViews();
	}

	private void initViews() {
		cityList = (ListView) findViewById(R.id.city_listview);
		currentCity = getIntent().getStringExtra("currCity");
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		MyApplication.getMainApi().requestCityList(0, CityBean.class, this);
		cityList.setOnItemClickListener(new CitySelectItemClickListener(this));
	}

	@Override
	public <T> void HttpSucceed(int type, String showMsg, T data) {
		loadingDialog.dismiss();
		// A fresh list is built for each response, so a repeated success replaces the names rather
		// than appending to them.
		cities = new ArrayList<String>();
		CityBean bean = (CityBean) data;
		for (String city : bean.getCity()) {
			cities.add(city);
		}
		adapter = new CitySelectAdapter(this, cities, currentCity, R.layout.item_city_list);
		cityList.setAdapter(adapter);
	}

	@Override
	public void HttpFail(int type) {
		// On failure no adapter is set, so the list stays empty.
		loadingDialog.dismiss();
	}

}
