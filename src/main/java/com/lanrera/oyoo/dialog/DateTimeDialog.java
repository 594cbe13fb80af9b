/*
 * Bottom, screen-wide date picker dialog with three cyclic wheels for year, month and day.
 * onCreate inflates the wheel layout as the single page of a pager, and initWheels fills the
 * wheels from today's date. One shared DateWheelListener calls updateDays whenever the year or
 * month changes, so the day wheel matches that month's length. OK converts the chosen date to
 * epoch milliseconds at local midnight and passes it as a string to the StringSelectListener;
 * Cancel only dismisses.
 */
package com.lanrera.oyoo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.SansSerifNumericWheelAdapter;
import com.lanrera.oyoo.adapter.StringWheelAdapter;
import com.lanrera.oyoo.adapter.ViewListPagerAdapter;
import com.lanrera.oyoo.utils.ScreenUtils;
import com.lanrera.oyoo.utils.ViewPagerCompat;
import com.lanrera.oyoo.wheel.OnWheelChangedListener;
import com.lanrera.oyoo.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期选择器
 */
public class DateTimeDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Must be an Activity, since onCreate casts it to read the screen width; DateWheelListener
     * also reads it.
     */
    Context context;
    private Window window = null;
    private StringSelectListener callback;

    private View wheelLayout;
    private Button okButton;
    private Button cancelButton;
    private ViewPagerCompat viewPager;
    private List<View> views = new ArrayList<>();
    /**
     * The wheels are package-visible so DateWheelListener can pass them to updateDays.
     */
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    /**
     * Captured once in initWheels; OK adds the year wheel's item index to this calendar's year.
     */
    private Calendar calendar;

    public DateTimeDialog(Context context, StringSelectListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_definitetime);
        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        int width = ScreenUtils.getScreenWidth((Activity)context);
        window.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Clearing the window background leaves only the layout's own drawing visible.
        window.setBackgroundDrawable(null);
        
        viewPager = (ViewPagerCompat) findViewById(R.id.dialog_definiteTime_viewPager);
        okButton = (Button) findViewById(R.id.dialog_definiteTime_btn_ok);
        cancelButton = (Button) findViewById(R.id.dialog_definiteTime_btn_cancel);

        okButton.setText("确定");
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The wheels sit in this separately inflated layout, and initWheels looks them up inside
        // wheelLayout, so it must run after this inflate.
        wheelLayout = LayoutInflater.from(context).inflate(R.layout.layout_definitetime_one, null);
        views.add(wheelLayout);
        viewPager.setAdapter(new ViewListPagerAdapter(views));

        initWheels();
    }


    private void initWheels() {
        dayWheel = (WheelView) wheelLayout.findViewById(R.id.dialog_definiteTime_wheel_day);
        yearWheel = (WheelView) wheelLayout.findViewById(R.id.dialog_definiteTime_wheel_year);
        monthWheel = (WheelView) wheelLayout.findViewById(R.id.dialog_definiteTime_wheel_month);
        yearWheel.setCyclic(true);
        yearWheel.setScale(WheelView.ScaleEnum.Right);

        dayWheel.setCyclic(true);
        dayWheel.setScale(WheelView.ScaleEnum.Left);

        monthWheel.setCyclic(true);

        OnWheelChangedListener listener = new DateWheelListener(DateTimeDialog.this);

        calendar = Calendar.getInstance();

        String[] textMonth = {"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
        // Calendar.MONTH is zero-based, so it serves both as the index into textMonth and as the
        // wheel item: March gives 2, which shows "03月".
        int monthOffset = calendar.get(Calendar.MONTH);
        monthWheel.setViewAdapter(new StringWheelAdapter(context,textMonth,monthOffset));
        monthWheel.setCurrentItem(monthOffset);
        monthWheel.addChangingListener(listener);

        int curYear = calendar.get(Calendar.YEAR);
        // The year wheel offers only the current year and the next, so item 0 is this year and
        // item 1 is next year.
        yearWheel.setViewAdapter(new SansSerifNumericWheelAdapter(context,curYear,curYear + 1,0));
        yearWheel.setCurrentItem(0);
        yearWheel.addChangingListener(listener);
        // The listeners are added after the initial setCurrentItem calls, so no change event fires
        // for them and this explicit call builds the day wheel.
        updateDays(context, yearWheel, monthWheel, dayWheel);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Day items are zero-based: the 15th is item 14.
        dayWheel.setCurrentItem(day - 1);
    }

    /**
     * Rebuilds the day wheel for the selected year and month. It starts from today, adds the year
     * item to the year, sets the month item, and reads that month's length; the new adapter gets
     * min(today, maxDay) - 1, and the wheel then scrolls to the previous day clamped to the new
     * length.
     */
    final void updateDays(Context context, WheelView year,
                          WheelView month, WheelView day) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.DATE);
        // 先置为1号，避免切换到天数较少的月份时日期溢出到下个月
        c.set(Calendar.DATE, 1);
        c.set(Calendar.YEAR,  c.get(Calendar.YEAR) + year.getCurrentItem());
        c.set(Calendar.MONTH, month.getCurrentItem());

        // getActualMaximum accounts for leap years: February gives 29 in a leap year and 28
        // otherwise.
        int maxDay = c.getActualMaximum(Calendar.DATE);
        day.setViewAdapter(new SansSerifNumericWheelAdapter(context, 1, maxDay,
                Math.min(today, maxDay) - 1));
        // With the 31st selected (item 30) and February of a common year chosen, maxDay is 28, and
        // min(28, 31) - 1 = 27 scrolls to item 27, the 28th.
        day.scrollToItem(Math.min(maxDay, day.getCurrentItem() + 1) - 1, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_definiteTime_btn_ok:
                StringBuffer sb = new StringBuffer();
                // Month and day items are zero-based, hence the +1: year item 1, month item 0 and
                // day item 4 give next year's "-1-5".
                sb.append((calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem())).append("-")
                        .append((monthWheel.getCurrentItem() + 1)).append("-")
                        .append((dayWheel.getCurrentItem() + 1));
                // The parser accepts unpadded numbers such as 1 and 5 for MM and dd, and it uses
                // the default time zone, so the date is local midnight.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(sb.toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This local Calendar shadows the field and only turns the parsed date into epoch
                // milliseconds.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // The listener receives the milliseconds as a decimal string, not a formatted
                // date.
                callback.onSelected(String.valueOf(calendar.getTimeInMillis()));

                this.dismiss();
                break;
            case R.id.dialog_definiteTime_btn_cancel:
                this.dismiss();
                break;
        }
    }


}
