/*
 * Enables the login button only while the phone field holds exactly 11 characters and the password
 * more than 5. For example, lengths 11 and 6 enable it, and 10 and 8 disable it.
 */
package com.lanrera.oyoo.activity;

import android.text.Editable;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {

      private final LoginActivity activity;

      LoginTextWatcher(LoginActivity a){
         activity = a;
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

         // Both fields are read from the activity rather than from s, so one watcher can serve
         // both inputs.
         if (activity.phoneEdit.getText().length() == 11
               && activity.passwordEdit.getText().length() > 5) {
            activity.loginButton.setEnabled(true);
         } else {
            activity.loginButton.setEnabled(false);
         }
      }

      @Override public void afterTextChanged(Editable editable) {

      }
   }
