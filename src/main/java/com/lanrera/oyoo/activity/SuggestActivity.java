/*
 * Shows the feedback screen with a fixed block of contact text and acts as the HttpCallback for a
 * submission. A successful reply closes the loading dialog, confirms with a toast and clears the
 * feedback input; a failure only closes the dialog, so the typed text stays.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ToastUtil;

public class SuggestActivity extends BaseActivity implements HttpCallback {

    private EditText feedbackInput;
    private TextView contactText;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        initTitle("反馈建议");
        showContactInfo();

    }

    /**
     * Each entry ends in "\t\n", so every line of contact text starts on its own row.
     */
    private void showContactInfo(){
        contactText = (TextView) findViewById(R.id.suggest_tv);
        contactText.setText("如果有任何的反馈与建议，请发邮件到：user@contact.example \t\n" +
                            "微信公众平台：Sample示例\t\n" +
                            "申请商户请发邮件到：apply@contact.example \t\n" +
                            "媒体资讯：press@contact.example \t\n" +
                            "合作伙伴：partner@contact.example\t\n");
    }

    @Override
    public void onClick(View view) {
        // Clicks are passed straight to BaseActivity.
        super.onClick(view);
    }

    @Override
    public <T> void HttpSucceed(int tag, String msg, T response) {
        loadingDialog.dismiss();
        ToastUtil.show("提交成功");
        feedbackInput.getText().clear();
    }

    @Override
    public void HttpFail(int tag) {
        loadingDialog.dismiss();
    }
}
