/*
 * Lists friend-search results, with both the results and the existing friend list passed in as
 * serializable extras. When there are results, the adapter is built from the two lists and
 * attached; with none, a "No results found" message shows instead. Both branches bind views before
 * setting up the toolbar, because setupToolbar uses the bound toolbar and title view.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FriendListAdapter;
import app.util.AppUtils;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.SearchFriendModel;

import java.util.ArrayList;

public class SearchFriendActivity extends BaseActivity {

    /**
     * The home arrow closes this screen and reports the event as handled; other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }

    }

    private RecyclerView recyclerView;
    private FriendListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<SearchFriendModel> searchList;
    /**
     * Passed to the adapter alongside the results and not otherwise read here.
     */
    ArrayList<SearchFriendModel> friendList;
    private Toolbar toolbar;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        // Both extras are cast without checks, and searchList must be non-null because its size is
        // read right after.
        friendList = (ArrayList<SearchFriendModel>) getIntent().getSerializableExtra("friend_list");

        searchList = (ArrayList<SearchFriendModel>) getIntent().getSerializableExtra("search_list");

        if (searchList.size() > 0) {
            bindViews();
            adapter = new FriendListAdapter(getApplicationContext(), searchList,friendList);
            setupToolbar();
            // The layout manager created in bindViews is attached after the adapter; the list
            // draws no rows until both are set.
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            bindViews();
            setupToolbar();
            AppUtils.showMessage(recyclerView, getApplicationContext(), "No results found");
        }
    }

    private void bindViews() {

        recyclerView = findViewById(R.id.recycler_userList);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.toolbar_title);
        titleText.setTypeface(AppUtils.getToolbarTypeface(this));
        layoutManager = new LinearLayoutManager(getApplicationContext());
    }


    /**
     * Blanks the default action bar title and puts the text in the custom title view, so the up
     * arrow shows beside a single title.
     */
    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setTitle("");
        titleText.setText("Search List");
    }
}
