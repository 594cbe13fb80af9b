/*
 * Sends a code request for the number in phoneText, with the activity as the callback. It starts
 * the button's countdown right after issuing the request.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.VerificationCodeButton;

class ForgetPassWordCodeListener implements VerificationCodeButton.CodeSendListener {

   private final FogetPassWordActivity activity;

   ForgetPassWordCodeListener(FogetPassWordActivity activity){
      this.activity = activity;
   }

   @Override public void onRequestCode() {
      MyApplication.getUserApi().sendCode(0,
            activity.phoneText.getText().toString(), "1", activity);
      activity.sendCodeButton.startCountDown();
   }

}
