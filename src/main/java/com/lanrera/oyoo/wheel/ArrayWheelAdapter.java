/*
 * Each element of the array is one wheel item, shown through its toString(). The count is the
 * array's length, and the array reference itself is held.
 */
package com.lanrera.oyoo.wheel;

import android.content.Context;

/**
 * The items of an array, shown by toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
