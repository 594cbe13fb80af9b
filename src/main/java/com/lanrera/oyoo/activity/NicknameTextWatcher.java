/*
 * Sends a settings update on every edit of the nickname field, so each keystroke that leaves text
 * behind triggers its own request, with the activity as callback.
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.lanrera.oyoo.app.MyApplication;

/**
 * Saves each edited nickname together with the current avatar path. An empty nickname is not
 * sent.
 */
class NicknameTextWatcher implements TextWatcher {
    final MyDataActivity activity;

    NicknameTextWatcher(MyDataActivity activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
            // headPicUrl is read at each edit, so an avatar changed earlier is sent along with the
            // next nickname change.
            MyApplication.getUserApi().updatePersonalSetting(0, activity.headPicUrl, s.toString(), activity);
        }
    }
}
