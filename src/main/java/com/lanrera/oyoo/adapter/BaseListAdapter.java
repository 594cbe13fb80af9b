/*
 * Gives list adapters a shared base: a subclass supplies only bindView. getView gets a
 * CommonViewHolder for the row layout, passes it the item at that position and returns its root
 * view. Count and lookups read straight from the held list, and the item id is the position.
 * setData swaps in a new list while replaceItems refills the current one, and both call
 * notifyDataSetChanged.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanrera.oyoo.utils.CommonViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    private int layoutId;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(context, view, parent,
                layoutId, position);
        bindView(holder, this.getItem(position));
        return holder.getConvertView();

    }

    public abstract void bindView(CommonViewHolder holder, T item);

    /**
     * Takes the given list as the adapter's items.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        if (newItems != null) {
            // The held list is emptied and refilled in place, so the list given to the constructor
            // or setData changes too. A null argument leaves everything as it was.
            items.clear();
            for (T item : newItems) {
                this.items.add(item);
            }
            notifyDataSetChanged();
        }
    }
}
