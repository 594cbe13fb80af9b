/*
 * Hosts three tab fragments in one container, home, side list and my-info, switched by radio
 * buttons. showFragment hides every fragment it knows of, then shows the chosen one or creates and
 * adds it on first use. Each fragment is created lazily and found again by tag. Back on the home
 * tab needs two presses to exit, and back on another tab returns to home. recreateMyInfoFragment
 * swaps in a fresh my-info fragment.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.fragment.MainHomeFragment;
import com.lanrera.oyoo.fragment.MainMyInfo;
import com.lanrera.oyoo.fragment.SideListFragment;
import com.lanrera.oyoo.utils.ToastUtil;

public class MainActivity extends FragmentActivity implements View.OnClickListener{
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private MainHomeFragment homeFragment;
	private SideListFragment sideFragment;
	private MainMyInfo myInfoFragment;
	private RadioButton sideRadio, homeRadio, myInfoRadio;
	
	/**
	 * Starts at 0, so the first back press on home always shows the toast instead of exiting.
	 */
	private long lastBackPressTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private boolean pendingFlag = false;

	private void initViews(){
		sideRadio = (RadioButton) findViewById(R.id.main_btn_side);
		homeRadio = (RadioButton) findViewById(R.id.main_btn_home);
		myInfoRadio = (RadioButton) findViewById(R.id.main_btn_myInfo);
		
		this.fragmentManager = getSupportFragmentManager();
		// Looking up by tag picks up fragments the fragment manager restored itself, so
		// showFragment shows those instead of adding duplicates.
		homeFragment = (MainHomeFragment) this.fragmentManager.findFragmentByTag("mainHome");
		sideFragment = (SideListFragment) this.fragmentManager.findFragmentByTag("mainSide");
		myInfoFragment = (MainMyInfo) this.fragmentManager.findFragmentByTag("mainMyInfo");
		this.showFragment(0);
		
		sideRadio.setOnClickListener(this);
		homeRadio.setOnClickListener(this);
		myInfoRadio.setOnClickListener(this);
	}
	
	/**
	 * Index 0 is home, 1 is side and 2 is my-info; any other index only hides everything. A
	 * fragment added here is visible because hideFragments only affects fragments already held in
	 * the fields.
	 */
	private void showFragment(int index) {
		fragmentTransaction = this.fragmentManager.beginTransaction();
		this.hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			if (homeFragment == null) {
				homeFragment = new MainHomeFragment();
				fragmentTransaction.add(R.id.main_fragment, homeFragment, "mainHome");
			}else {
				fragmentTransaction.show(homeFragment);
			}
			break;
		case 1:
			if (sideFragment == null) {
				sideFragment = new SideListFragment();
				fragmentTransaction.add(R.id.main_fragment, sideFragment, "mainSide");
			}else {
				fragmentTransaction.show(sideFragment);
			}
			break;
		case 2:
			if (myInfoFragment == null) {
				myInfoFragment = new MainMyInfo();
				fragmentTransaction.add(R.id.main_fragment, myInfoFragment, "mainMyInfo");
			}else {
				fragmentTransaction.show(myInfoFragment);
			}
			break;
		default:
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * A fragment not created yet is skipped, since its field is still null.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (sideFragment != null) {
			fragmentTransaction.hide(sideFragment);
		}
		if (myInfoFragment != null) {
			fragmentTransaction.hide(myInfoFragment);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_btn_home:
			this.showFragment(0);
			// The radio is checked by hand so the tab bar stays in step when the fragment changes.
			this.homeRadio.setChecked(true);
			break;
		case R.id.main_btn_side:
			this.showFragment(1);
			this.sideRadio.setChecked(true);
			break;
		case R.id.main_btn_myInfo:
			this.showFragment(2);
			this.myInfoRadio.setChecked(true);
			break;
		}
	}    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event is consumed whatever happens: the method returns true, so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// On the home tab a second back press within 2 seconds exits; elsewhere back returns home
			if (keyCode == KeyEvent.KEYCODE_BACK && this.homeFragment.isVisible()) {
				// Example: a press at 10000 ms shows the toast and stores that time. A press at
				// 11500 ms is 1500 ms later, not over 2000, so the activity finishes. A press at
				// 12500 ms instead shows the toast again.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					ToastUtil.show("再按一次退出程序");
					lastBackPressTime = System.currentTimeMillis();
				} else {
					MainActivity.this.finish();
				}
			}else {
				// On the side or my-info tab, back switches to home and checks its radio instead
				// of leaving.
				this.showFragment(0);
				this.homeRadio.setChecked(true);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The old my-info fragment is removed and a new one is added in one transaction, after hiding
	 * the others. The new fragment ends up visible, but no radio button is changed here.
	 */
	public void recreateMyInfoFragment() {
		this.fragmentTransaction = this.fragmentManager.beginTransaction();
		this.fragmentTransaction.remove(this.myInfoFragment);
		this.hideFragments(this.fragmentTransaction);
		this.myInfoFragment = new MainMyInfo();
		this.fragmentTransaction.add(R.id.main_fragment, this.myInfoFragment, "mainMyInfo");
		this.fragmentTransaction.commit();
	}
}
