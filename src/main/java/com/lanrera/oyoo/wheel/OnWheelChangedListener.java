/*
 * Callback a WheelView sends with the old and the new current item index.
 */
package com.lanrera.oyoo.wheel;

/**
 * Told of every change of a wheel's current item, by touch or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
