/*
 * Enables the next button only while the phone field holds exactly 11 characters and the code
 * field exactly 4. It reads both fields rather than the changed text, so one instance can watch
 * either field.
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RebindPhoneWatcher implements TextWatcher {
    final ReBindPhone activity;

    RebindPhoneWatcher(ReBindPhone activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A 10-character phone or a 5-character code disables the button; the checks count
        // characters, not digits.
        if (activity.phoneInput.getText().length() == 11
                && activity.codeInput.getText().length() == 4) {
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
