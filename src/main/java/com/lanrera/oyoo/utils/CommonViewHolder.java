/*
 * A view passed back into get must carry a holder in its tag, so only views built by this class
 * can be recycled through it. Lookups go through getView, which fills the cache on first use.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row holder for list adapters: inflates the row once, keeps itself in the row's tag and caches
 * the looked-up views.
 */
public class CommonViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent only supplies layout params, and the adapter returns
        // the view itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId);
        }
        // Casts the stored tag. A recycled view made elsewhere gives a ClassCastException, or null
        // if it has no tag.
        return (CommonViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The id must name a TextView, or the cast fails.
     */
    public CommonViewHolder setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public View getSizedView(int id, RelativeLayout.LayoutParams params) {
        View view = getView(id);
        // The given params replace the view's own, so they must suit the view's actual parent.
        view.setLayoutParams(params);
        return view;
    }
}
