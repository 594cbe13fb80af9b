/*
 * The layout id given to the constructor is passed straight to BaseListAdapter, and bindView only
 * copies each entry's title and content into two text views of the row.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.bean.ProtocolBean;
import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

/**
 * 协议详情界面的协议条目
 */
public class ProtocolAdapter extends BaseListAdapter<ProtocolBean> {

    public ProtocolAdapter(Context context, List<ProtocolBean> mDatas,
                           int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void bindView(CommonViewHolder viewHolder, ProtocolBean protocol) {
        viewHolder.setText(R.id.item_protocol_title, protocol.getTitle());
        viewHolder.setText(R.id.item_protocol_content, protocol.getContent());
    }

}
