/*
 * Screen for changing the bound phone: it sets the title and wires the phone and code fields, the
 * send-code button and the next button to listener classes that are given this activity. The next
 * button starts disabled, and each field gets its own RebindPhoneWatcher instance. Both HTTP
 * callbacks do nothing.
 */
package com.lanrera.oyoo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.utils.VerificationCodeButton;

public class ReBindPhone extends BaseActivity implements HttpCallback {

    View nextButton;
    EditText phoneInput,codeInput;
    VerificationCodeButton sendCodeButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind);
        initTitle("更改绑定");
        initViews();
    }

    private void initViews() {
        nextButton=findViewById(R.id.rebind_next);
        phoneInput=(EditText) findViewById(R.id.rebind_phone);
        codeInput=(EditText) findViewById(R.id.rebind_code);
        sendCodeButton=(VerificationCodeButton) findViewById(R.id.rebind_btn_sendCode);

        // Disabled until a listener enables it; nothing in this class does.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(new RebindNextClickListener(this));
        sendCodeButton.setOnClick(new RebindCodeListener(this));

        phoneInput.addTextChangedListener(new RebindPhoneWatcher(this));
        codeInput.addTextChangedListener(new RebindPhoneWatcher(this));
    }

    @Override
    public <T> void HttpSucceed(int code, String msg, T result) {

    }

    @Override
    public void HttpFail(int code) {

    }

}
