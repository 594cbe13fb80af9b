/*
 * Shows past search terms in the home search bar's history list by writing each stored record's
 * search name into a single text view.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.db.SearchHistoryDb;
import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

/**
 * 首页搜索栏的搜索历史Adapter
 */
public class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryDb> {

    public SearchHistoryAdapter(Context context, List<SearchHistoryDb> mDatas,
                                int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, SearchHistoryDb item) {
        // Null records are skipped, which leaves that row's text untouched.
        if (item != null) {
            viewHolder.setText(R.id.search_history_tv, item.getSearchName());
        }
    }

}
