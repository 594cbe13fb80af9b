/*
 * Fetches the next page for whichever list MyInfoActivity shows: getMyCare for type 0,
 * getMyNoticeList for type 1, getMyPraiseList for type 2. Each call passes that list's own
 * more-type value as the request code, the page as a string and the matching bean array class,
 * with the activity receiving the reply.
 */
package com.lanrera.oyoo.activity;

import com.lanrera.oyoo.ViewGroup.LoadMoreListView;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.bean.AttentionBean;
import com.lanrera.oyoo.bean.MainHomeBean;
import com.lanrera.oyoo.bean.NoticeBean;

class InfoLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final MyInfoActivity activity;

    InfoLoadMoreListener(MyInfoActivity activity_){
        activity = activity_;
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; a failed request rolls it back.
        activity.page ++;
        // Any other type still advances page but sends no request.
        switch (activity.type) {
            case 0:
                MyApplication.getUserApi().getMyCare
                        (activity.attentionMoreType, String.valueOf(activity.page), AttentionBean[].class, activity);
                break;
            case 1:
                MyApplication.getUserApi().getMyNoticeList
                        (activity.noticeMoreType, String.valueOf(activity.page), NoticeBean[].class, activity);
                break;
            case 2:
                MyApplication.getUserApi().getMyPraiseList
                        (activity.likeMoreType, String.valueOf(activity.page), MainHomeBean[].class, activity);
                break;
        }
    }
}
