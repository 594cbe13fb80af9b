/*
 * Callback with a single method that receives the chosen value as a string; DateTimeDialog sends
 * epoch milliseconds.
 */
package com.lanrera.oyoo.dialog;

/**
 * 日期选择监听器
 */
public interface StringSelectListener {
	void onSelected(String str);
}
