package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SecondaryUserHistoryAdapter;
import app.database.AccountDatabase;
import listener.SecondaryUserListener;
import util.SessionManager;

/**
 * First step of the health history: lists the logged-in user and the secondary users measured on
 * this phone. A tapped user opens HistoryDetailActivity for that user, on the data source named
 * by "show_remote_or_db_data" ("ecg_history_db" local records, "ecg_history_remote" server
 * records). Without the extra the local records are shown.
 */
public class HistoryActivity extends BaseActivity implements SecondaryUserListener {

    private String dataSource;
    private List<SecondaryUserHistoryModel> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        dataSource = getIntent().getStringExtra("show_remote_or_db_data");
        if (dataSource == null) {
            dataSource = "ecg_history_db";
        }

        // The user's own history is shown from here, so a friend's view opened before is left
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.putBoolean("friend_data", false);

        AccountDatabase accountDatabase = new AccountDatabase(this);
        String headerUser = sessionManager.getString("header user name");
        AccountDatabaseModel own = accountDatabase.getAccount(headerUser);
        users.add(new SecondaryUserHistoryModel(own.name + " " + own.lastname, headerUser,
                "PRIMARY", R.mipmap.icon_user));
        for (AccountDatabaseModel secondary : accountDatabase.getAccountsByType("secondary")) {
            users.add(new SecondaryUserHistoryModel(secondary.name + " " + secondary.lastname,
                    secondary.userName, "SECONDARY", R.mipmap.icon_user));
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_history_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SecondaryUserHistoryAdapter(this, users, this));
    }

    @Override
    public void onUserSelected(SecondaryUserHistoryModel model) {
        Intent intent = new Intent(this, HistoryDetailActivity.class);
        intent.putExtra("username", model.getUsername());
        intent.putExtra("show_remote_or_db_data_stage2", dataSource);
        startActivity(intent);
    }
}
