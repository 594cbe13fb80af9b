/*
 * Bottom, screen-wide dialog that lists fixed strings to pick from. The type given to the
 * constructor chooses the set: "goodsType" gives six goods categories and any other value gives
 * three others. onCreate builds the list through initViews, which fills items, wraps them in a
 * DialogStringAdapter and sends taps to StringItemClickListener, which reports the item to
 * listener.
 */
package com.lanrera.oyoo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.adapter.DialogStringAdapter;
import com.lanrera.oyoo.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条目选择器
 */
public class StringSelectDialog extends AlertDialog {


    /**
     * listener and adapter are package-visible so StringItemClickListener can reach the callback
     * and the item strings.
     */
    ResultListener listener;
    DialogStringAdapter adapter;
    private Window window = null;
    /**
     * Must be an Activity, because onCreate casts it to get the screen width.
     */
    private Context context;
    private ListView listView;
    private String type;
    private List<String> items;



    /**
     * type selects the item set and must be non-null, because loadItems calls equals on it.
     */
    public StringSelectDialog(Context context, int theme, String type, ResultListener listener){
        super(context,theme);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_string_select);

        window = getWindow();
        window.setWindowAnimations(R.style.popupAnimation);
        window.setGravity(Gravity.BOTTOM);
        int width = ScreenUtils.getScreenWidth((Activity)context);
        window.setLayout(width, RelativeLayout.LayoutParams.WRAP_CONTENT);

        initViews();

    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.dialog_string_listview);
        loadItems();
        adapter = new DialogStringAdapter(context,items,R.layout.item_dialog_string);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StringItemClickListener(StringSelectDialog.this));
    }

    /**
     * Each call builds a new list and reassigns items; initViews calls it before creating the
     * adapter, so a later call leaves the list the adapter was given unchanged.
     */
    public List<String> loadItems(){
        items = new ArrayList<>();
        if(type.equals("goodsType")){
            items.add("日用品");
            items.add("食品");
            items.add("家电");
            items.add("建材");
            items.add("化妆品");
            items.add("汽车");
        }else {
            items.add("直营");
            items.add("代理");
            items.add("其他");
        }

        return items;
    }

}
