/*
 * Serves three flows chosen by the "type" extra (registering, binding a phone, or rebinding to a
 * new one) over one form of phone, code and password. The complete button checks field lengths and
 * calls the matching UserApi method tagged with a request code. HttpSucceed uses that code to
 * close the screen, and for bind and rebind it hands the typed phone back with result 666. Code
 * sending is wired to RegisterCodeListener, and a SEND_CODE reply only shows a toast.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ToastUtil;
import com.lanrera.oyoo.utils.VerificationCodeButton;

public class RegisterActivity extends BaseActivity implements HttpCallback{

    /**
     * Codes 1 to 4 tag each request so HttpSucceed can tell the replies apart.
     */
    static final int SEND_CODE = 1;
    private static final int REGISTER = 2;
    private static final int BIND = 3;
    private static final int REBIND = 4;

    private LoadingDialog loadingDialog;
    View completeButton;
    EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private ImageView passwordVisibleIcon;
    private boolean passwordVisible;
    VerificationCodeButton sendCodeButton;
    String registerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initType();
        initViews();
        loadingDialog=new LoadingDialog(this);
    }

    private void initType() {
        // Any type other than "bind" or "rebind", including a missing extra, falls back to
        // register.
        String type=getIntent().getStringExtra("type");
        if("bind".equals(type)){
            registerType="bind";
            initTitle("绑定手机");
        }else if("rebind".equals(type)){
            registerType="rebind";
            initTitle("更改绑定");
        }else{
            registerType="register";
            initTitle("新用户注册");
        }
    }

    private void initViews() {
        phoneInput=(EditText) findViewById(R.id.register_phone);
        codeInput=(EditText) findViewById(R.id.register_code);
        passwordInput=(EditText) findViewById(R.id.register_password);
        sendCodeButton=(VerificationCodeButton) findViewById(R.id.register_btn_sendCode);
        passwordVisibleIcon=(ImageView) findViewById(R.id.register_password_visible);
        completeButton=findViewById(R.id.register_complete);

        sendCodeButton.setOnClick(new RegisterCodeListener(this));

        passwordVisibleIcon.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        setPasswordVisible(passwordVisible);

        // Starts disabled, except for rebind, which sends no password; the password watcher added
        // next is the only handler of typing here.
        completeButton.setEnabled("rebind".equals(registerType));
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.register_password_visible:
                passwordVisible=!passwordVisible;
                setPasswordVisible(passwordVisible);
                break;
            case R.id.register_complete:
                // Phone must be exactly 11 characters and the code exactly 4 before any request
                // goes out.
                if(phoneInput.getText().length()!=11){
                    ToastUtil.show("请输入正确的手机号~");
                }else if(codeInput.getText().length()!=4){
                    ToastUtil.show("请输入正确的验证码~");
                }else{
                    loadingDialog.show();
                    if(registerType.equals("register")) {
                        MyApplication.getUserApi().register(REGISTER, phoneInput.getText().toString(),
                                passwordInput.getText().toString(), codeInput.getText().toString(), RegisterActivity.this);
                    }else if(registerType.equals("bind")){
                        MyApplication.getUserApi().bindPhone(BIND, phoneInput.getText().toString(),
                                passwordInput.getText().toString(), codeInput.getText().toString(), RegisterActivity.this);
                    }else if(registerType.equals("rebind")) {
                        // Rebind sends the old phone and code received as extras along with the
                        // new pair, and no password.
                        String oldphone = getIntent().getStringExtra("oldphone");
                        String oldcode = getIntent().getStringExtra("oldcode");

                        MyApplication.getUserApi().rebindPhone(REBIND,oldphone,oldcode, phoneInput.getText().toString(), codeInput.getText().toString(), RegisterActivity.this);

                    }
                }
                break;
        }
    }

    /**
     * Levels 1 and 0 switch the eye icon's drawable level; hiding also resets the input type to
     * password text before applying the masking transformation, while showing only swaps the
     * transformation.
     */
    private void setPasswordVisible(boolean visible) {
        if(visible) {
            passwordVisibleIcon.setImageLevel(1);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            passwordVisibleIcon.setImageLevel(0);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public <T> void HttpSucceed(int code, String msg, T result) {
        // Closes the dialog for every reply code before acting on it.
        loadingDialog.dismiss();
        switch (code){
            case SEND_CODE:
                ToastUtil.show("验证码已发出");
                break;
            case REGISTER:
                ToastUtil.show("注册成功");
                finish();
                overrideLeftTransition();
                break;
            // BIND has no break: after its toast it falls into REBIND and returns the typed phone
            // under "phone" with result code 666.
            case BIND:
                ToastUtil.show("绑定成功");
            case REBIND:
                Intent intent=new Intent();
                intent.putExtra("phone",phoneInput.getText().toString());
                setResult(666,intent);
                finish();
                overrideLeftTransition();
                break;

        }
    }

    /**
     * Failures only close the dialog; the typed fields stay so the user can try again.
     */
    @Override
    public void HttpFail(int code) {
        loadingDialog.dismiss();
    }
}
