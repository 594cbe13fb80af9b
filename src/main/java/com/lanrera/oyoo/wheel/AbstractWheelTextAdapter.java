/*
 * Base class for wheel adapters. A subclass supplies only the item count and the text at an index.
 * getItem turns that text into a centred, single-line, 18 sp dark-grey TextView.
 */
package com.lanrera.oyoo.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView: one TextView per item, reused when the wheel passes one back.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        // A convertView of any other type, or null, is ignored and a new TextView is made.
        TextView view = convertView instanceof TextView
                ? (TextView) convertView : new TextView(context);
        view.setText(getItemText(index));
        // Styling is applied again to every view, reused or new, so an override of
        // configureTextView reaches all items.
        configureTextView(view);
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setLines(1);
    }
}
