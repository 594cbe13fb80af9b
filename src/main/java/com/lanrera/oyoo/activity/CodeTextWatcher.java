/*
 * Enables the activity's Next button once its code field holds at least 4 characters, re-checked
 * on every text change.
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {
    /**
     * Owner whose nextButton and codeEdit are read on each change.
     */
    final FogetPassWordActivity activity;

    CodeTextWatcher(FogetPassWordActivity activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled at 4 or more code characters, the length its click accepts.
        activity.nextButton.setEnabled(activity.codeEdit.getText().length() >= 4);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
