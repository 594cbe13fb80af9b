/*
 * Hosts a three-page merchant application in a ViewPager, one step fragment per page, with three
 * checkable dot-and-label pairs marking the current step. The draft is a JoinDb record looked up
 * by the user id stored in preferences, and one is created and saved when none exists. Fragments
 * can reach that record through getJoinDb. currentStep is a zero-based page index moved by
 * nextStep and previousStep. At index 0, both the title back button and the hardware back key
 * close the screen with a slide animation instead.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.FragmentListPagerAdapter;
import com.lanrera.oyoo.db.JoinDb;
import com.lanrera.oyoo.fragment.JoinStep1Fragment;
import com.lanrera.oyoo.fragment.JoinStep2Fragment;
import com.lanrera.oyoo.fragment.JoinStep3Fragment;
import com.lanrera.oyoo.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 商家入驻
 * */
public class JoinActivity extends FragmentActivity implements View.OnClickListener {
	
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private View backButton;
	private TextView titleText;

	private CheckedTextView step1Dot, step1Text, step2Dot, step2Text, step3Dot,
			step3Text;
	
	/**
	 * pageTitle keeps the intent extra "type" as given; userId comes from preferences and keys the
	 * JoinDb lookup.
	 */
	private String pageTitle, userId;
	/**
	 * Zero-based page index, unlike setStep, which takes 1 to 3.
	 */
	int currentStep;
	private JoinDb joinDb;
	private FragmentListPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join);

		String type = getIntent().getStringExtra("type");
		setPageTitle(type);
		
		userId=PreferenceHelper.getInstance(getApplicationContext()).getString("userid");
		// LitePal query by user id; when several records match, only the first is used.
		List<JoinDb> joinDbs = DataSupport.where("userId = ?",userId).find(JoinDb.class);
		if (joinDbs == null || joinDbs.size() == 0) {
			joinDb = new JoinDb();
			joinDb.setUserId(userId);
			joinDb.save();
		} else {
			joinDb = joinDbs.get(0);
		}

		initTitleBar("申请成为商家");

		initViews();
	}

	/**
	 * 获取JoinDb,保证返回值不为空
	 * */
	public JoinDb getJoinDb() {
		// Recreates and saves a record for the current user if the field is still null, so callers
		// never receive null.
		if (joinDb == null) {
			joinDb = new JoinDb();
			joinDb.setUserId(userId);
			joinDb.save();
		}
		return joinDb;
	}

	public void setPageTitle(String type) {
		pageTitle = type;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	/**
	 * 初始化TitleBar(包括返回和标题)
	 * */
	private void initTitleBar(String title) {
		backButton = findViewById(R.id.title_base_back);
		titleText = (TextView) findViewById(R.id.title_base_title);
		titleText.setText(title);
		backButton.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		step1Dot = (CheckedTextView) findViewById(R.id.join_step1_dot);// The first step image-UI decoration
		step1Text = (CheckedTextView) findViewById(R.id.join_step1_text);// The first step text introduction-UI decoration

		step2Dot = (CheckedTextView) findViewById(R.id.join_step2_dot);// The second step image-UI decoration
		step2Text = (CheckedTextView) findViewById(R.id.join_step2_text);// The second step text introduction-UI decoration

		step3Dot = (CheckedTextView) findViewById(R.id.join_step3_dot);// The third step image-UI decoration
		step3Text = (CheckedTextView) findViewById(R.id.join_step3_text);// The third step text introduction-UI decoration
		// Marks step 1 before the pager exists; the page-change listener added below is given this
		// activity.
		setStep(1);
		viewPager = (ViewPager) findViewById(R.id.join_viewpager);// Viewpager
																// container

		createFragments();

		pagerAdapter = new FragmentListPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		viewPager.addOnPageChangeListener(new JoinPageChangeListener(this));
	}

	/**
	 * Create fragments
	 */
	private List<Fragment> createFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new JoinStep1Fragment());
		fragments.add(new JoinStep2Fragment());
		fragments.add(new JoinStep3Fragment());
		return fragments;
	}

	private void resetSteps() {
		step1Dot.setChecked(false);
		step1Text.setChecked(false);

		step2Dot.setChecked(false);
		step2Text.setChecked(false);

		step3Dot.setChecked(false);
		step3Text.setChecked(false);
	}

	/**
	 * Switching steps
	 */
	public void setStep(int step) {
		// Clearing all six views first leaves exactly one pair checked for 1 to 3, and none for
		// any other value.
		resetSteps();
		switch (step) {
		case 1:
			step1Dot.setChecked(true);
			step1Text.setChecked(true);
			break;
		case 2:
			step2Dot.setChecked(true);
			step2Text.setChecked(true);
			break;
		case 3:
			step3Dot.setChecked(true);
			step3Text.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_base_back:
			previousStep();
			break;
		default:
			break;
		}
	}
	
	
	public void goToPage(int page) {
		// Moves the pager without updating currentStep.
		viewPager.setCurrentItem(page);
	}

	public void nextStep() {
		viewPager.setCurrentItem(++currentStep);
	}
	
	public void previousStep() {
		if (currentStep != 0) {
			viewPager.setCurrentItem(--currentStep);
		} else {
			// overridePendingTransition right after finish makes the exit use the slide animation
			// instead of the default one.
			this.finish();
			JoinActivity.this.closeWithAnimation();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key routes it through previousStep, so back walks through the pages
		// before leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			previousStep();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void closeWithAnimation() {
		overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
	}
}
