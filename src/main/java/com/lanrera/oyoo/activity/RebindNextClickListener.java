package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.view.View;

class RebindNextClickListener implements View.OnClickListener {
    final ReBindPhone activity;

    RebindNextClickListener(ReBindPhone activity_){
        activity = activity_;
    }

    /**
     * Passes the old phone number and code to RegisterActivity in "rebind" mode. It then finishes,
     * so Back does not return here; the new phone goes back to the screen that opened this one.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("type", "rebind");
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtra("oldcode", activity.codeInput.getText().toString());
        intent.putExtra("oldphone", activity.phoneInput.getText().toString());
        activity.startActivity(intent);
        activity.finish();
    }
}
