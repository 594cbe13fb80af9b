/*
 * Wraps the numeric wheel adapter for a range of values. It forces a sans-serif typeface on each
 * item's text and records the index of the most recent item requested.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrera.oyoo.wheel.NumericWheelAdapter;

public class SansSerifNumericWheelAdapter extends NumericWheelAdapter {

    int currentIndex;
    int textSize;

    public SansSerifNumericWheelAdapter(Context context, int minValue, int maxValue, int textSize) {
        super(context, minValue, maxValue);
        this.textSize = textSize;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // Applied after the base setup, so this typeface replaces any the base set.
        view.setTypeface(Typeface.SANS_SERIF);
    }


    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        this.currentIndex = index;
        return super.getItem(index, convertView, parent);
    }


}
