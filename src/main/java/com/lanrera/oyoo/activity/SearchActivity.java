/*
 * Search screen where the user types a query, picks one category from a list fetched from the
 * server, and opens SearchResultActivity for that pair. It also keeps a history of past searches
 * in a LitePal table and shows them newest first. onCreate builds the views, loads the history and
 * sends the category request with flag 0; HttpSucceed fills typeAdapter, and doSearch refuses to
 * run until it exists. The in-memory searchHistory list and the SearchHistoryDb table are changed
 * together on every add, drop or clear, so the list on screen matches what is stored.
 */
package com.lanrera.oyoo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrera.oyoo.R;
import com.lanrera.oyoo.ViewGroup.MyRecyclerView;
import com.lanrera.oyoo.adapter.SearchHistoryAdapter;
import com.lanrera.oyoo.adapter.SearchTypeAdapter;
import com.lanrera.oyoo.api.HttpCallback;
import com.lanrera.oyoo.app.MyApplication;
import com.lanrera.oyoo.db.SearchHistoryDb;
import com.lanrera.oyoo.dialog.LoadingDialog;
import com.lanrera.oyoo.utils.ACache;
import com.lanrera.oyoo.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.litepal.crud.DataSupport;

public class SearchActivity extends Activity implements View.OnClickListener, HttpCallback {


    private View backButton;

    private EditText searchEdit;

    private View searchButton;

    /**
     * Rebuilt by loadHistory over searchHistory; it needs notifyDataSetChanged after every change
     * to that list.
     */
    SearchHistoryAdapter historyAdapter;
    private MyRecyclerView typeRecyclerView;
    /**
     * Stays null until the category reply arrives with data; doSearch and addSearchHistory read
     * getSelected() from it.
     */
    private SearchTypeAdapter typeAdapter;

    /**
     * Search records with the newest at index 0; addSearchHistory inserts at the front, and this
     * order decides which entry is dropped at the cap.
     */
    private ArrayList<SearchHistoryDb> searchHistory;

    private TextView historyTitle;
    private View clearButton;
    private ListView historyListView;
    private LoadingDialog loadingDialog;

    private ACache cache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }
    private void initViews() {
        backButton = findViewById(R.id.search_btn_back);
        searchButton = findViewById(R.id.search_btn_search);
        clearButton = findViewById(R.id.search_btn_clear);
        // Hidden until loadHistory finds at least one record; updateHistoryVisibility toggles it
        // together with the title.
        clearButton.setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.search_et_search);

        typeRecyclerView = (MyRecyclerView) findViewById(R.id.search_recylerview);
        historyListView = (ListView) findViewById(R.id.search_listview);
        // The history row layout is reused as a header that holds only the "search history" title.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_search_history, null);
        historyTitle = (TextView) headerView.findViewById(R.id.search_history_tv);
        historyTitle.setText("搜索历史");
        historyTitle.setVisibility(View.GONE);

        // With isSelectable false the header cannot be clicked, but ListView still counts it as
        // position 0 in item-click positions.
        historyListView.addHeaderView(headerView, null, false);

        typeRecyclerView.setHorizontalLayout();

        cache = ACache.get(this, "search");

        // The dialog stays up until the category request ends; HttpSucceed (flag 0) or HttpFail
        // dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadHistory();


        // Flag 0 comes back in HttpSucceed and picks the branch there; String[].class tells the
        // API what type to parse the reply into.
        MyApplication.getMainApi().requestSearchClass(0, String[].class, this);
    }


    /**
     * The title and the clear button are both shown for any size above zero and both hidden at
     * zero.
     */
    public void updateHistoryVisibility(int size){
        if (size>0){
            historyTitle.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
        }else {
            historyTitle.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        }
    }

    private void loadHistory() {
        searchHistory = (ArrayList<SearchHistoryDb>) DataSupport.findAll(SearchHistoryDb.class);
        // Reversed so that rows stored later come first, the same order addSearchHistory keeps by
        // inserting at index 0.
        Collections.reverse(searchHistory);
        historyAdapter = new SearchHistoryAdapter(this, searchHistory, R.layout.item_search_history);

        historyListView.setAdapter(historyAdapter);
        updateHistoryVisibility(searchHistory.size());
        historyListView.setOnItemClickListener(new SearchItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn_back:
                // overridePendingTransition has to come right after finish() to change that exit's
                // animation.
                finish();
                playBackAnimation();
                break;
            case R.id.search_btn_search:
                doSearch();
                break;
            case R.id.search_btn_clear:
                clearHistory();
                break;
        }

    }

    private  void clearHistory(){
        // An empty history skips the table delete; otherwise the table, the list and the
        // visibility are reset together.
        if (searchHistory.size()!=0){
            DataSupport.deleteAll(SearchHistoryDb.class);
            searchHistory.clear();
            updateHistoryVisibility(0);
            historyAdapter.notifyDataSetChanged();
        }

    }

    private void doSearch() {
        // Only empty text is rejected, so a query of spaces goes through.
        if (TextUtils.isEmpty(searchEdit.getText())) {
            ToastUtil.show("搜索内容不能为空哦~");
        } else if (typeAdapter == null) {
            // The categories have not arrived, so there is none to search in.
            ToastUtil.show("数据获取失败");
        } else {
            // The name is read before the field is cleared, because clearing empties the Editable
            // that getText returns.
            String name = searchEdit.getText().toString();
            addSearchHistory(name);

            searchEdit.getText().clear();

            Intent intent = new Intent(this, SearchResultActivity.class);
            // A new record that is never saved; it only carries the name and selected type to the
            // result screen as the Serializable "search" extra.
            SearchHistoryDb record = new SearchHistoryDb();
            record.setSearchName(name);
            record.setType(typeAdapter.getSelected());
            intent.putExtra("search", record);
            startActivity(intent);
            playForwardAnimation();
        }
    }


    /**
     * Only the first entry with the same name is looked at. If its type also matches, nothing
     * changes and the entry keeps its place. If the type differs, it is removed and then re-added
     * at the top with the new type. Example: history [("shoes","A"), ("bag","B")] and a search for
     * "bag" in type A gives [("bag","A"), ("shoes","A")].
     */
    public void addSearchHistory(String name) {
        boolean isNew = true;
        for (int i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).getSearchName().equals(name)){
                if (searchHistory.get(i).getType().equals(typeAdapter.getSelected())){
                    isNew=false;
                }else {
                    // The delete matches on name alone, so every stored row with this name is
                    // removed, whatever its type.
                    DataSupport.deleteAll(SearchHistoryDb.class,"searchName = ?",searchHistory.get(i).getSearchName());
                    searchHistory.remove(i);
                    isNew=true;
                }
                break;
            }
        }

        if (isNew) {
            // With ten entries, index 9 (the oldest of the first ten) is dropped, leaving nine,
            // and the insert below brings the count back to ten.
            if (searchHistory.size() >= 10) {
                DataSupport.deleteAll(SearchHistoryDb.class,"searchName = ?",searchHistory.get(9).getSearchName());
                searchHistory.remove(9);
            }
            SearchHistoryDb record = new SearchHistoryDb();
            record.setSearchName(name);
            record.setType(typeAdapter.getSelected());
            // The row is saved before it goes into the list, so a restart reloads it.
            record.save();
            searchHistory.add(0, record);
            updateHistoryVisibility(searchHistory.size());
            historyAdapter.notifyDataSetChanged();
        }

    }

    public void playBackAnimation() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_left, R.anim.umeng_fb_slide_out_from_right);
    }

    public void playForwardAnimation() {
        overridePendingTransition(R.anim.umeng_fb_slide_in_from_right, R.anim.umeng_fb_slide_out_from_left);
    }

    /**
     * Flag 0 is the only request this screen sends. If the data is null, typeAdapter stays null
     * and doSearch keeps showing the failure toast.
     */
    @Override
    public <T> void HttpSucceed(int flag, String jsonString, T data) {
        switch (flag) {
            case 0:
                loadingDialog.dismiss();
                String[] types = (String[]) data;
                if (types!=null){
                    typeAdapter = new SearchTypeAdapter(this, types);
                    // The first category is preselected, so getSelected() has a value before the
                    // user taps anything.
                    typeAdapter.setSelected(types[0]);
                    typeRecyclerView.setAdapter(typeAdapter);
                }

                break;
        }
    }
    private final int flagStart = 0;
    private final int flagEnd = 1;



    @Override
    public void HttpFail(int flag) {


        // Only the dialog is closed; typeAdapter stays null, so searches are refused for the rest
        // of this screen's life.
        loadingDialog.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with MobclickAgent.onPause in onPause so the analytics SDK can time
        // each visit.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
