/*
 * Asks for a verification code for ReBindPhone's number: when the phone field is not empty it
 * sends request code 0 with code type "3" and then starts the button countdown; an empty field
 * does nothing.
 */
package com.lanrera.oyoo.activity;

import android.text.TextUtils;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.VerificationCodeButton;

class RebindCodeListener implements VerificationCodeButton.CodeSendListener {
    final ReBindPhone activity;

    RebindCodeListener(ReBindPhone activity_){
        activity = activity_;
    }

    @Override
    public void onRequestCode() {
        if(!TextUtils.isEmpty(activity.phoneInput.getText())) {
            MyApplication.getUserApi().sendCode(0, activity.phoneInput.getText().toString(), "3", activity);
            activity.sendCodeButton.startCountDown();
        }
    }
    }
