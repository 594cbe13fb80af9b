/*
 * Keeps the set-password screen's Complete button in step with the length of the confirmation
 * field, re-checked on each change.
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    /**
     * Owner whose completeButton and confirmEdit are read. This watcher never looks at the length
     * of the first password field.
     */
    final SetPassWordActivity activity;

    PasswordTextWatcher(SetPassWordActivity activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Complete is enabled once the confirmation has 6 or more characters, the length login
        // accepts.
        activity.completeButton.setEnabled(activity.confirmEdit.getText().length() > 5);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
