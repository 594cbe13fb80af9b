package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RebindCodeWatcher implements TextWatcher {
    final ReBindPhone activity;

    RebindCodeWatcher(ReBindPhone activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same check as RebindPhoneWatcher. Both lengths are read from the activity whichever
        // field changed.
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
