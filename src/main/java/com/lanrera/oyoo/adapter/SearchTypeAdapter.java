/*
 * Lists search categories in a RecyclerView; the row equal to the selected string shows an
 * underline sized to its text. ViewHolder views are looked up once in onCreateViewHolder. Each
 * bind attaches a SearchTypeClickListener with the adapter and the row position.
 */
package com.lanrera.oyoo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrera.oyoo.R;

public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.ViewHolder> {

    private Context context;
    String[] items;
    private String selectedItem;

    public SearchTypeAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public View line;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public SearchTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_type, parent, false);

        SearchTypeAdapter.ViewHolder viewHolder = new SearchTypeAdapter.ViewHolder(view);
        viewHolder.textView = (TextView) view.findViewById(R.id.item_search_type_tv);
        viewHolder.line = view.findViewById(R.id.item_search_type_line);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SearchTypeAdapter.ViewHolder holder, int position) {
        // The width comes from the text view's own paint, so the underline matches the drawn
        // text's width in pixels for the font in use.
        float textLength = holder.textView.getPaint().measureText(items[position]);
        holder.textView.setText(items[position]);
        // A null selection matches no row, since equals is called on the item.
        if (items[position].equals(selectedItem)) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        // underline as wide as the text
        ViewGroup.LayoutParams lp = holder.line.getLayoutParams();
        lp.width = (int) textLength;
        holder.line.setLayoutParams(lp);
        holder.textView.setOnClickListener(new SearchTypeClickListener(this, position));
    }

    public String getSelected() {
        return selectedItem;
    }

    /**
     * Only stores the value; rows show the new underline after the caller notifies the adapter.
     */
    public void setSelected(String selectedItem) {
        this.selectedItem = selectedItem;
    }
}
