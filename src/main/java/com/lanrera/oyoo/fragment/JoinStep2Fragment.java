/*
 * Shows the second page of the join form, for shop and brand details, filled from the activity's
 * JoinDb record. Watcher classes keep the typed fields in the record. The city and business type
 * come back from other activities through onActivityResult, and the authorization type comes from
 * a StringSelectDialog through JoinStep2AuthTypeListener. Each of these paths saves the record and
 * calls updateNextButton. Tapping next moves the activity on without further checks.
 */
package com.lanrera.oyoo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.activity.BusinessTypeActivity;
import com.lanrera.oyoo.activity.CitySelectActivity;
import com.lanrera.oyoo.activity.JoinActivity;
import com.lanrera.oyoo.db.JoinDb;
import com.lanrera.oyoo.dialog.StringSelectDialog;
import com.lanrera.oyoo.utils.ApprovalStatusUtil;
import com.lanrera.oyoo.utils.PreferenceHelper;

public class JoinStep2Fragment extends Fragment implements View.OnClickListener {

	/**
	 * The two tel watchers keep these in sync and join them as code, a dash, then number for the
	 * record.
	 */
	String telCode, telNumber;// 电话的编码， 电话的号码
	EditText codeEdit;
	EditText telephoneEdit;
	EditText shopNameEdit;
	EditText brandChineseNameEdit;
	EditText brandEnglishNameEdit;
	EditText brandWebEdit;
	private View rootView;
	private EditText cityEdit;
	private TextView productTypeText;
	TextView authTypeText;
	private View cityButton;
	private View productTypeButton;
	private View authTypeButton;
	private View nextButton;
	/**
	 * A new dialog is created on each tap of the auth type row, and the listener dismisses it
	 * after a pick.
	 */
	StringSelectDialog authDialog;
	JoinDb joinDb = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_step2, null);
		initViews();
		return rootView;
	}

	private View findView(int id) {
		return rootView.findViewById(id);
	}

	private void initViews() {
		codeEdit = (EditText) findView(R.id.step2_code);
		telephoneEdit = (EditText) findView(R.id.step2_telephone);
		cityEdit = (EditText) findView(R.id.step2_city_tv);
		shopNameEdit = (EditText) findView(R.id.step2_name_shop);
		brandChineseNameEdit = (EditText) findView(R.id.step2_name_brand_cn);
		brandEnglishNameEdit = (EditText) findView(R.id.step2_name_brand_eu);
		brandWebEdit = (EditText) findView(R.id.step2_wap);
		cityButton = findView(R.id.step2_choose_city);
		productTypeButton = findView(R.id.step2_type_product);
		productTypeText = (TextView) findView(R.id.step2_type_product_tv);
		productTypeText.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clickable is turned off afterwards and the
		// text view itself does not take taps. Its id has no case in onClick.
		productTypeText.setClickable(false);
		authTypeText = (TextView) findView(R.id.step2_type_auth_tv);
		authTypeText.setOnClickListener(this);
		authTypeText.setClickable(false);
		authTypeButton = findView(R.id.step2_type_auth);
		nextButton = findView(R.id.step2_next);
		cityButton.setOnClickListener(this);
		productTypeButton.setOnClickListener(this);
		authTypeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		joinDb = ((JoinActivity) getActivity()).getJoinDb();
		// The record stores the phone as code + "-" + number, so it is split at the first dash.
		// For example, "010-12345678" gives code "010" and number "12345678".
		String tel = joinDb.getTel();
		if (!TextUtils.isEmpty(tel)) {
			telCode = tel.substring(0, tel.indexOf("-"));
			telNumber = tel.substring(tel.indexOf("-") + 1);
			Log.d("test", "code=" + telCode + "phoneNum=" + telNumber);
			codeEdit.setText(telCode);
			telephoneEdit.setText(telNumber);
		}
		if (!TextUtils.isEmpty(joinDb.getCity())) {
			cityEdit.setText(joinDb.getCity());
		}
		if (!TextUtils.isEmpty(joinDb.getMall())) {
			shopNameEdit.setText(joinDb.getMall());
		}
		if (!TextUtils.isEmpty(joinDb.getBrandChineseName())) {
			brandChineseNameEdit.setText(joinDb.getBrandChineseName());
		}
		if (!TextUtils.isEmpty(joinDb.getBrandEnglishName())) {
			brandEnglishNameEdit.setText(joinDb.getBrandEnglishName());
		}
		if (!TextUtils.isEmpty(joinDb.getBrandWeb())) {
			brandWebEdit.setText(joinDb.getBrandWeb());
		}
		if (!TextUtils.isEmpty(joinDb.getManageType())) {
			productTypeText.setText(joinDb.getManageType());
		}
		if (!TextUtils.isEmpty(joinDb.getSellType())) {
			authTypeText.setText(joinDb.getSellType());
		}
		// Called after the saved values are restored so the button reflects them. Watchers are
		// added last so that restoring text does not write back into the record.
		updateNextButton();
		setEditsEnabled();
		addWatchers();
	}

	private void setEditsEnabled() {
		// When isLocked holds, the tel boxes, the shop and brand boxes and the city, business type
		// and auth type rows are disabled. The next button is left as updateNextButton set it.
		if (ApprovalStatusUtil.isLocked(((JoinActivity) getActivity()).getPageTitle())) {
			codeEdit.setEnabled(false);
			telephoneEdit.setEnabled(false);
			cityButton.setEnabled(false);
			shopNameEdit.setEnabled(false);
			brandChineseNameEdit.setEnabled(false);
			brandEnglishNameEdit.setEnabled(false);
			brandWebEdit.setEnabled(false);
			productTypeButton.setEnabled(false);
			authTypeButton.setEnabled(false);
		} else {
			codeEdit.setEnabled(true);
			telephoneEdit.setEnabled(true);
			cityButton.setEnabled(true);
			shopNameEdit.setEnabled(true);
			brandChineseNameEdit.setEnabled(true);
			brandEnglishNameEdit.setEnabled(true);
			brandWebEdit.setEnabled(true);
			productTypeButton.setEnabled(true);
			authTypeButton.setEnabled(true);
		}
	}

	private void addWatchers() {
		codeEdit.addTextChangedListener(new JoinStep2TelCodeWatcher(this));
		telephoneEdit
				.addTextChangedListener(new JoinStep2TelNumberWatcher(this));
		shopNameEdit.addTextChangedListener(new JoinStep2MallWatcher(this));
		brandChineseNameEdit
				.addTextChangedListener(new JoinStep2BrandChineseNameWatcher(
						this));
		brandEnglishNameEdit
				.addTextChangedListener(new JoinStep2BrandEnglishNameWatcher(
						this));
		brandWebEdit
				.addTextChangedListener(new JoinStep2BrandWebWatcher(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.step2_choose_city:
			intent = new Intent(getActivity(), CitySelectActivity.class);
			intent.putExtra("currCity", PreferenceHelper.getInstance(
					getContext().getApplicationContext()).getString("city"));
			// Request code 6 marks the city pick for onActivityResult. The city saved in
			// preferences is passed as the currCity extra.
			startActivityForResult(intent, 6);
			getActivity()
					.overridePendingTransition(
							R.anim.umeng_fb_slide_in_from_right,
							R.anim.umeng_fb_slide_out_from_left);
			break;
		case R.id.step2_type_product:
			intent = new Intent(getActivity(), BusinessTypeActivity.class);
			intent.putExtra("type", "join");
			// Request code 8 marks the business type pick; the extra type "join" goes to
			// BusinessTypeActivity.
			startActivityForResult(intent, 8);
			getActivity()
					.overridePendingTransition(
							R.anim.umeng_fb_slide_in_from_right,
							R.anim.umeng_fb_slide_out_from_left);
			break;
		case R.id.step2_type_auth:
			// A new dialog is built each time with the key "authType", and its listener shows and
			// stores the pick.
			authDialog = new StringSelectDialog(getContext(), R.style.Dialog,
					"authType", new JoinStep2AuthTypeListener(this));
			authDialog.show();
			break;
		case R.id.step2_next:
			((JoinActivity) getActivity()).nextStep();
			break;
		}

	}

	/**
	 * Wraps TextUtils.isEmpty, which is true for null or zero-length text.
	 */
	private boolean isEmpty(CharSequence s) {
		return TextUtils.isEmpty(s);
	}

	final void updateNextButton() {
		// The tel code and number are not required. The city, shop, both brand names, web,
		// business type and auth type must all be non-empty.
		if (!isEmpty(cityEdit.getText())
				&& !isEmpty(shopNameEdit.getText())
				&& !isEmpty(brandChineseNameEdit.getText())
				&& !isEmpty(brandEnglishNameEdit.getText())
				&& !isEmpty(brandWebEdit.getText())
				&& !isEmpty(productTypeText.getText())
				&& !isEmpty(authTypeText.getText())) {
			nextButton.setEnabled(true);
		} else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both picks must answer with result code 6. Any other code, such as a cancel, leaves the
		// fields as they are.
		if (requestCode == 6
				&& resultCode == 6) {
			// Read from the "currcity" extra of the returned intent.
			String currCity = data.getStringExtra("currcity");
			cityEdit.setText(currCity);
			updateNextButton();
			joinDb.setCity(currCity);
			joinDb.save();
		}
		if (requestCode == 8
				&& resultCode == 6) {
			String type = data.getStringExtra("type");
			Log.d("test", "type---" + type);
			productTypeText.setText(type);
			joinDb.setManageType(type);
			joinDb.save();
			updateNextButton();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
