/*
 * Sends its clicks to a CodeSendListener. startCountDown starts a 60-second timer that ticks once
 * a second. The timer disables the button, writes the seconds left on each tick, and on finish
 * restores the saved label and enables the button again.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * "Send code" button: a click asks the listener for a code; startCountDown disables it for 60 s.
 */
public class VerificationCodeButton extends Button {

    public interface CodeSendListener {
        void onRequestCode();
    }

    private CharSequence idleText;

    public VerificationCodeButton(Context context) {
        super(context);
    }

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClick(final CodeSendListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called on every click while the button is enabled; during a
                // countdown it is disabled, so clicks do not reach it.
                listener.onRequestCode();
            }
        });
    }

    public void startCountDown() {
        // Saved before the ticks overwrite the label, so onFinish can put it back.
        idleText = getText();
        setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: with 59 400 ms left the button shows 59s.
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }
}
