/*
 * Lets the user type a keyword or pick one from the search history, and returns it to the calling
 * screen as the result. SearchAdapter shows the history kept by SearchHistory. A typed keyword is
 * added to the history before returning, while a picked one is returned as is. Both paths end in
 * returnKeyword, which sets result 2001 with the keyword in the "key" extra and closes the
 * activity.
 */
package com.lorvadex.parking.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvadex.parking.R;
import com.lorvadex.parking.base.BaseActivity;
import com.lorvadex.parking.widget.DividerItemDecoration;

import unnamed.KeywordListener;
import unnamed.SearchAdapter;
import unnamed.SearchHistory;

public class SearchActivity extends BaseActivity {
    
    private SearchHistory presenter;
    
    EditText searchField;
    Button searchButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.toolbar_textStyle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
    
        presenter = SearchHistory.getInstance();
        final SearchAdapter adapter = new SearchAdapter(this, presenter);
        
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_listview);
    
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerView.setAdapter(adapter);
        
        searchField = (EditText) findViewById(R.id.editText);
        searchButton = (Button) findViewById(R.id.id_search_btn);
        
        findViewById(R.id.id_del_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearSearchHistory();
            }
        });
        
        searchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes it focusable and focused and reveals the search button,
                // which is the only way to submit a typed keyword.
                searchField.setFocusable(true);
                searchField.requestFocus();
                searchButton.setVisibility(View.VISIBLE);
            }
        });
        
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchField.getEditableText().toString();
                // An empty keyword is neither stored nor returned. The hint asks for one and the
                // screen stays open.
                if (!TextUtils.isEmpty(keyword)) {
                    adapter.addSearchHistory(keyword);
                    returnKeyword(keyword);
                } else {
                    searchField.setHint("请输入关键字");
                }
            }
        });
    
        adapter.setOnItemSelectedListener(new KeywordListener() {
            @Override
            public void onKeywordSelected(String keyword) {
                // A history entry is returned without being added to the history again.
                returnKeyword(keyword);
            }
        });
        
    }
    
    /**
     * ParkListAcivity.onActivityResult matches result code 2001 and reads "key" to reload its list
     * by that keyword.
     */
    final void returnKeyword(String keyword) {
        //返回关键字到前一页
        Intent intent = new Intent();
        intent.putExtra("key", keyword);
        setResult(2001, intent);
        finish();
    }
    
}
