/*
 * Requests a verification code for RegisterActivity. A phone field that is not exactly 11
 * characters only shows a toast; otherwise the code type sent depends on registerType, and the
 * button countdown starts after the request.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.utils.ToastUtil;
import com.lanrera.oyoo.utils.VerificationCodeButton;

class RegisterCodeListener implements VerificationCodeButton.CodeSendListener {
    final RegisterActivity activity;

    RegisterCodeListener(RegisterActivity activity_){
        activity = activity_;
    }

    @Override
    public void onRequestCode() {
        if (activity.phoneInput.getText().length() != 11) {
            ToastUtil.show("请输入正确的手机号~");
        } else {
            // "register" sends type "0", "bind" sends "2", and any other value, including null,
            // sends "3"; calling equals on the constant is what lets null fall through to the last
            // branch.
            if ("register".equals(activity.registerType)) {
                MyApplication.getUserApi().sendCode(RegisterActivity.SEND_CODE, activity.phoneInput.getText().toString(), "0", activity);
            } else if ("bind".equals(activity.registerType)) {
                MyApplication.getUserApi().sendCode(RegisterActivity.SEND_CODE, activity.phoneInput.getText().toString(), "2", activity);
            } else {
                MyApplication.getUserApi().sendCode(RegisterActivity.SEND_CODE, activity.phoneInput.getText().toString(), "3", activity);
            }
            activity.sendCodeButton.startCountDown();
        }
    }
}
