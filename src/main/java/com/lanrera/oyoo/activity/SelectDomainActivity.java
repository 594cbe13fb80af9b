/*
 * Category picker: each of the ten checkable labels toggles one category name in selectedDomains.
 * The enter button shows only while something is selected. Enter stores the picks, joined by
 * commas, under the "preference" key and opens MainActivity. The skip button opens MainActivity
 * without writing anything, and both routes finish this screen.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckedTextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.utils.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectDomainActivity extends AppCompatActivity implements View.OnClickListener {


    private CheckedTextView manCheck;
    private CheckedTextView womanCheck;
    private CheckedTextView sportCheck;
    private CheckedTextView babyCheck;
    private CheckedTextView makeupCheck;
    private CheckedTextView carCheck;
    private CheckedTextView clotheCheck;
    private CheckedTextView furnitureCheck;
    private CheckedTextView commodityCheck;
    private CheckedTextView foodCheck;
    private View enterButton;
    /**
     * Holds the picks in the order they were tapped. toggleDomain adds a name only when its view
     * was unchecked and removes it only when checked, so no name appears twice.
     */
    private List<String> selectedDomains;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_domain);
        initViews();
    }

    private void initViews() {
        manCheck = (CheckedTextView) findViewById(R.id.select_domain_man);
        womanCheck = (CheckedTextView) findViewById(R.id.select_domain_woman);
        sportCheck = (CheckedTextView) findViewById(R.id.select_domain_sport);
        babyCheck = (CheckedTextView) findViewById(R.id.select_domain_baby);
        makeupCheck = (CheckedTextView) findViewById(R.id.select_domain_makeup);
        carCheck = (CheckedTextView) findViewById(R.id.select_domain_car);
        clotheCheck = (CheckedTextView) findViewById(R.id.select_domain_clothe);
        furnitureCheck = (CheckedTextView) findViewById(R.id.select_domain_furniture);
        commodityCheck = (CheckedTextView) findViewById(R.id.select_domain_commodity);
        foodCheck = (CheckedTextView) findViewById(R.id.select_domain_food);
        enterButton = findViewById(R.id.select_domain_enter);
        enterButton.setOnClickListener(this);
        // The skip view shares onClick and falls through to goToMain alone.
        findViewById(R.id.select_domain_pass).setOnClickListener(this);
        selectedDomains = new ArrayList<>();

        manCheck.setOnClickListener(this);
        womanCheck.setOnClickListener(this);
        sportCheck.setOnClickListener(this);
        babyCheck.setOnClickListener(this);
        makeupCheck.setOnClickListener(this);
        carCheck.setOnClickListener(this);
        clotheCheck.setOnClickListener(this);
        furnitureCheck.setOnClickListener(this);
        commodityCheck.setOnClickListener(this);
        foodCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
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
            case R.id.select_domain_enter:

                // The separator is left off after the last name. Example: picks ["男士","运动"] are
                // stored as "男士,运动", and a single pick has no comma.
                StringBuffer joined= new StringBuffer();
                for (int i = 0; i < selectedDomains.size(); i++) {
                    if (i==selectedDomains.size()-1){
                        joined.append(selectedDomains.get(i));
                    }else {
                        joined.append(selectedDomains.get(i)+",");
                    }
                }
                // The whole string is written in one put, replacing any earlier value under
                // "preference".
                PreferenceHelper.getInstance(this).put("preference",joined.toString());
                goToMain();
                break;
            case R.id.select_domain_pass:
                goToMain();
                break;
        }
    }

    /**
     * The animation call comes right after startActivity so it applies to this transition.
     * finish() takes this screen off the back stack.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition( R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
        finish();

    }

    /**
     * The view's checked state decides the direction: a checked label is unchecked and its name
     * removed, otherwise it is checked and added. The enter button's visibility is then set from
     * the new list size.
     */
    public void toggleDomain(View v, String domain) {
        CheckedTextView checkedTextView = (CheckedTextView) v;
        if (checkedTextView.isChecked()) {
            checkedTextView.setChecked(false);
            selectedDomains.remove(domain);
        }else {
            checkedTextView.setChecked(true);
            selectedDomains.add(domain);
        }

        if (selectedDomains.size()>0){
            enterButton.setVisibility(View.VISIBLE);
        }else {
            enterButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with MobclickAgent.onPause so the analytics SDK can time each visit.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
