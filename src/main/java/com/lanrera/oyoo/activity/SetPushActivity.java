/*
 * On/off switch for subscription push, stored under "pushSet". An image level of 1 shows the "0"
 * state and a level of 0 shows the "1" state. initViews rewrites the stored value to match what it
 * shows, and each click flips both the image and the stored value.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.PreferenceHelper;

public class SetPushActivity extends BaseActivity {

	private ImageView pushToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_push);
		initTitle("开启订阅推送");
		initViews();
	}

	private void initViews() {
		pushToggle = (ImageView) findViewById(R.id.push_open_push);
		pushToggle.setOnClickListener(this);
		String ispush = PreferenceHelper.getInstance(getApplicationContext())
				.get("pushSet");
		// An empty value counts as "0" and is written back; any value other than "0" or empty is
		// stored as "1".
		if ("0".equals(ispush) || ispush.equals("")) {
			pushToggle.setImageLevel(1);
			PreferenceHelper.getInstance(getApplicationContext()).put("pushSet",
					"0");
		} else {
			pushToggle.setImageLevel(0);
			PreferenceHelper.getInstance(getApplicationContext()).put("pushSet",
					"1");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.push_open_push:
			// Only an exact "0" counts as off; every other stored value is switched to off, with
			// image level 1.
			if ("0".equals(PreferenceHelper.getInstance(
					getApplicationContext()).get("pushSet"))) {
				pushToggle.setImageLevel(0);
				PreferenceHelper.getInstance(getApplicationContext()).put(
						"pushSet", 1);
			} else {
				pushToggle.setImageLevel(1);
				PreferenceHelper.getInstance(getApplicationContext()).put(
						"pushSet", 0);
			}
			break;
		default:
			break;
		}
	}

}
