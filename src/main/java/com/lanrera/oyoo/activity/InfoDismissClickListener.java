/*
 * Closes MyInfoActivity's tipDialog on click and does nothing else.
 */
package com.lanrera.oyoo.activity;

import android.view.View;

class InfoDismissClickListener implements View.OnClickListener {
    final MyInfoActivity activity;

    InfoDismissClickListener(MyInfoActivity activity_){
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        activity.tipDialog.dismiss();
    }
}
