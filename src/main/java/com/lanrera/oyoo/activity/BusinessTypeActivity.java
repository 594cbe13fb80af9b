/*
 * Lets the user tick any number of shopping or business categories and returns them to the caller.
 * Each CheckedTextView click goes through toggleDomain, which flips its check mark, adds or
 * removes its label in selected, and enables or disables the complete button. Complete joins the
 * labels in tick order, separated by commas, and returns them under "type" with result code 6. A
 * "type" extra of "main" picks the shopping-field title and tip; any other value, or none, shows
 * the business-type ones.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeActivity extends BaseActivity {
	private CheckedTextView manView;
	private CheckedTextView womanView;
	private CheckedTextView sportView;
	private CheckedTextView babyView;
	private CheckedTextView makeupView;
	private CheckedTextView carView;
	private CheckedTextView clotheView;
	private CheckedTextView furnitureView;
	private CheckedTextView commodityView;
	private CheckedTextView foodView;
	private View completeView;
	private TextView tipText;
	/**
	 * Labels in tick order. A label is present exactly when its view is checked, because only
	 * toggleDomain changes either one.
	 */
	private List<String> selected;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_type);
		initViews();
	}
	
	private void setupTitle() {
		type = getIntent().getStringExtra("type");
		if ("main".equals(type)) {
		initTitle("选择购物领域");
		tipText.setText("请您选择购物领域，让购物信息更精准~");
		} else {
			initTitle("选择经营类型");
			tipText.setText("请选择经营类型");
		}
	}
	
	private void initViews() {
		manView = (CheckedTextView) findViewById(R.id.select_domain_man);
		womanView = (CheckedTextView) findViewById(R.id.select_domain_woman);
		sportView = (CheckedTextView) findViewById(R.id.select_domain_sport);
		babyView = (CheckedTextView) findViewById(R.id.select_domain_baby);
		makeupView = (CheckedTextView) findViewById(R.id.select_domain_makeup);
		carView = (CheckedTextView) findViewById(R.id.select_domain_car);
		clotheView = (CheckedTextView) findViewById(R.id.select_domain_clothe);
		furnitureView = (CheckedTextView) findViewById(R.id.select_domain_furniture);
		commodityView = (CheckedTextView) findViewById(R.id.select_domain_commodity);
		foodView = (CheckedTextView) findViewById(R.id.select_domain_food);
		completeView = findViewById(R.id.business_type_complete);
		// Starts disabled because nothing is ticked yet.
		completeView.setEnabled(false);
		tipText = (TextView) findViewById(R.id.domain_tip);
		
		// Must run after tipText is found, since it writes the tip text.
		setupTitle();
		
		completeView.setOnClickListener(this);
		selected = new ArrayList<String>();
		
		manView.setOnClickListener(this);
		womanView.setOnClickListener(this);
		sportView.setOnClickListener(this);
		babyView.setOnClickListener(this);
		makeupView.setOnClickListener(this);
		carView.setOnClickListener(this);
		clotheView.setOnClickListener(this);
		furnitureView.setOnClickListener(this);
		commodityView.setOnClickListener(this);
		foodView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.select_domain_man:
			toggleDomain(v, "男士");
			break;
			
		case R.id.select_domain_woman:
			toggleDomain(v, "女士");
			break;
			
		case R.id.select_domain_sport:
			toggleDomain(v, "运动");
			break;
		
		case R.id.select_domain_baby:
			toggleDomain(v, "母婴");
			break;
			
		case R.id.select_domain_makeup:
			toggleDomain(v, "个人化妆");
			break;
			
		case R.id.select_domain_car:
			toggleDomain(v, "汽车用品");
			break;
			
		case R.id.select_domain_clothe:
			toggleDomain(v, "服饰鞋包");
			break;
			
		case R.id.select_domain_furniture:
			toggleDomain(v, "家居家装");
			break;
			
		case R.id.select_domain_commodity:
			toggleDomain(v, "日用百货");
			break;
			
		case R.id.select_domain_food:
			toggleDomain(v, "食品保健");
			break;
			
		case R.id.business_type_complete:
			// The button is disabled while nothing is ticked, so this toast only acts as a guard.
			if (selected.size()==0) {
				ToastUtil.show("至少选一种");
			}else{
				int size=selected.size();
				StringBuffer buffer=new StringBuffer();
				// Only the last label gets no trailing comma: ticking 男士 then 运动 gives "男士,运动".
				for(int i=0;i<size;i++){
					if (i == size-1) {
						buffer.append(selected.get(i));
					} else {
						buffer.append(selected.get(i)+",");
					}
				}
				Intent intent=new Intent();
				intent.putExtra("type", buffer.toString());
				// The caller's onActivityResult must match result code 6 to read "type".
				setResult(6, intent);
				finish();
				overrideLeftTransition();
			}

			break;
		}
		
	}
	
	public void toggleDomain(View view, String key) {
		CheckedTextView ctv=(CheckedTextView) view;
		if (ctv.isChecked()) {
			ctv.setChecked(false);
			// Removes by value, so the key must be the same label that was added when the view was
			// checked.
			selected.remove(key);
		} else {
			ctv.setChecked(true);
			selected.add(key);
		}
		
		updateCompleteState();
	}
	
	private void updateCompleteState() {
		if (selected.size() == 0) {
			completeView.setEnabled(false);
		} else {
			completeView.setEnabled(true);
		}
	}
	
}
