/*
 * Opens a screen when a row in MyInfoActivity's list is tapped, chosen by activity.type. Type 0
 * opens ContentActivity with the item's title as "name"; types 1 and 2 open DetialActivity with an
 * "id"; any other type does nothing. Each launch is followed by overrideRightTransition.
 */
package com.lanrera.oyoo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener{
    final MyInfoActivity activity;

    InfoItemClickListener(MyInfoActivity activity_){
        activity = activity_;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (activity.type){
            case 0:
                // intent is declared here but its scope is the whole switch block, so cases 1 and
                // 2 reuse it without redeclaring.
                Intent intent = new Intent(activity,ContentActivity.class);
                intent.putExtra("name", activity.attentionAdapter.getItem(position).getTitle());
                Log.d("test", "name=" + activity.attentionAdapter.getItem(position).getTitle());
                activity.startActivity(intent);
                activity.overrideRightTransition();
                break;
            case 1:
                // A notice opens a detail screen only when its article id is non-empty and not
                // "0"; otherwise the tap is ignored.
                if (!TextUtils.isEmpty(activity.noticeAdapter.getItem(position).getArticleId())
                        && !"0".equals(activity.noticeAdapter.getItem(position).getArticleId())) {
                    intent = new Intent(activity, DetialActivity.class);
                    intent.putExtra("id", activity.noticeAdapter.getItem(position).getArticleId());
                    activity.startActivity(intent);
                    activity.overrideRightTransition();
                }
                break;
            case 2:
                intent = new Intent(activity,DetialActivity.class);
                // Type 2 passes the item's own id rather than an article id.
                intent.putExtra("id", activity.mainHomeAdapter.getItem(position).getId());
                activity.startActivity(intent);
                activity.overrideRightTransition();
                break;
        }
    }
}
