/*
 * Enables the register screen's Complete button from the length of the edited text, or whenever
 * the activity's registerType is "rebind".
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordWatcher implements TextWatcher {
    final RegisterActivity activity;

    PasswordWatcher(RegisterActivity activity_){
        activity = activity_;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Uses s, the field this watcher is attached to: "abcde" (5) disables the button and "abcdef"
     * (6) enables it, unless the type is rebind.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Complete needs a password of 6 or more, the length login accepts. Rebind sends no
        // password, so it keeps the button enabled.
        activity.completeButton.setEnabled(s.length() > 5 || "rebind".equals(activity.registerType));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
