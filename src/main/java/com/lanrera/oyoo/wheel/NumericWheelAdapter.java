/*
 * Maps index to number: item i is minValue + i, and the count is maxValue - minValue + 1. So 1 to
 * 12 gives twelve items, and index 0 shows "1".
 */
package com.lanrera.oyoo.wheel;

import android.content.Context;

/**
 * Numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(minValue + index);
    }
}
