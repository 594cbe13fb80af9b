/*
 * Click handler bound to one goods id. It shows the activity's loading dialog and calls careUser
 * with the activity's refreshAttentionType, an empty string and the id. The activity receives the
 * result.
 */
package com.lanrera.oyoo.activity;

import android.view.View;

import com.lanrera.oyoo.app.MyApplication;

class InfoDeleteClickListener implements View.OnClickListener{
    final MyInfoActivity activity;
    final String goodsId;

    InfoDeleteClickListener(MyInfoActivity activity_, String goodsId_){
        activity = activity_;
        goodsId = goodsId_;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before the request. Request code 6 marks the goods response.
        activity.loadingDialog.show();
        MyApplication.getGoodsDetialApi().careUser(activity.refreshAttentionType, "", goodsId, activity);
    }
}
