/*
 * Lists the locally stored accounts the user can switch between and records the chosen one in
 * session preferences under "selected". On create, the primary account matching the stored "header
 * user name" is added to the shared userHistory list first, followed by every corporate account.
 * The adapter reads that list directly, so each load appends to it and reassigns the adapter to
 * refresh. Picking a row clears the lists and reloads both, which moves the "SELECTED ACCOUNT"
 * marker. The add button asks for a referral and opens AddCorporateAccount; a RESULT_OK return for
 * request 100 restarts this screen to show the new entry.
 */
package com.ixviza.sanket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SecondaryUserAdapter;
import app.database.AccountDatabase;
import app.util.AppUtils;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;

import listener.SecondaryUserListener;

import java.util.ArrayList;
import java.util.List;

public class AccountSelectionActivity extends BaseActivity implements View.OnClickListener, SecondaryUserListener {
    Button backButton;
    Button addCorporateButton;

    private RecyclerView recyclerView;
    private SecondaryUserAdapter adapter;
    /**
     * Backing list shared with the adapter; the loaders only append to it, so it must be cleared
     * before a reload or rows repeat.
     */
    private List<SecondaryUserHistoryModel> userHistory = new ArrayList<>();
    SecondaryUserHistoryModel historyModel;
    AccountDatabase accountDb;
    private SessionManager prefs;
    AccountDatabaseModel accountModel2;
    List<AccountDatabaseModel> corporateAccounts;
    List<AccountDatabaseModel> primaryAccounts;

    /**
     * Adds one row per account of type "corporate", labelled with the name alone and the type
     * upper-cased. The row whose user name matches the stored "selected" value, ignoring case,
     * gets the "SELECTED ACCOUNT" label and a message. Setting the adapter inside the loop
     * refreshes the list after each add; an empty result adds nothing.
     */
    private void loadCorporateAccounts() {
        corporateAccounts = accountDb.getAccountsByType("corporate");
        if (corporateAccounts.size() > 0) {
            for (int i = 0; i < corporateAccounts.size(); i++) {
                historyModel = new SecondaryUserHistoryModel(corporateAccounts.get(i).name,
                        corporateAccounts.get(i).userName, corporateAccounts.get(i).accountType.toUpperCase(), R.mipmap.icon_user);
                if (prefs.getString("selected").equalsIgnoreCase(corporateAccounts.get(i).userName)) {
                    historyModel.setLocation("SELECTED ACCOUNT");
                    AppUtils.showMessage(recyclerView, AccountSelectionActivity.this, "Account selected:" + historyModel.getUsername());
                }
                userHistory.add(historyModel);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Only a primary account whose user name equals "header user name" exactly is shown, labelled
     * with first and last name; other primary accounts are skipped. The selection check that
     * follows ignores case, unlike this match.
     */
    private void loadPrimaryAccounts() {
        primaryAccounts = accountDb.getAccountsByType("primary");
        if (primaryAccounts.size() > 0) {
            for (int i = 0; i < primaryAccounts.size(); i++) {
                if (primaryAccounts.get(i).userName.equals(prefs.getString("header user name"))){
                    historyModel = new SecondaryUserHistoryModel(primaryAccounts.get(i).name+" "+primaryAccounts.get(i).lastname,
                            primaryAccounts.get(i).userName, primaryAccounts.get(i).accountType.toUpperCase(), R.mipmap.icon_user);
                    if (prefs.getString("selected").equalsIgnoreCase(primaryAccounts.get(i).userName)) {
                        historyModel.setLocation("SELECTED ACCOUNT");
                        AppUtils.showMessage(recyclerView, AccountSelectionActivity.this, "Account selected:" + historyModel.getUsername());
                    }
                    userHistory.add(historyModel);
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    private void init() {
        backButton = findViewById(R.id.button_back);
        addCorporateButton = findViewById(R.id.button_user_add_corporate);
        recyclerView = findViewById(R.id.recycler_select_user);
        accountDb = new AccountDatabase(this);
        accountModel2 = new AccountDatabaseModel();
        prefs = new SessionManager(this);

        backButton.setOnClickListener(this);
        addCorporateButton.setOnClickListener(this);

    }

    @Override
    public void onUserSelected(SecondaryUserHistoryModel model) {
        prefs.putString("selected", model.getUsername());
        model.setLocation("SELECTED ACCOUNT");
        recyclerView.setAdapter(adapter);
        AppUtils.showMessage(recyclerView, AccountSelectionActivity.this, "Account selected:" + model.getUsername());
        corporateAccounts.clear();
        primaryAccounts.clear();
        userHistory.clear();
        loadPrimaryAccounts();
        loadCorporateAccounts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK){
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finish();
                break;
            case R.id.button_user_add_corporate:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Add corporate account");
                alertDialog.setMessage("Enter your Corporate referral");

                // A one-line text field is the dialog body; its text is read only when OK is
                // pressed.
                final EditText input = new EditText(this);
                input.setLines(1);
                alertDialog.setView(input);

                alertDialog.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // The referral is passed on exactly as typed; AddCorporateAccount
                                // matches it against fixed upper-case codes, so other spellings
                                // fall through to its placeholder case.
                                String referral = input.getEditableText().toString();
                                Intent intent = new Intent(AccountSelectionActivity.this, AddCorporateAccount.class);
                                intent.putExtra("referral", referral);
                                startActivityForResult(intent, 100);
                            }
                        });

                alertDialog.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                alertDialog.create().show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_selection);
        init();

        // The adapter is created before the loaders run because they pass it to setAdapter; it
        // wraps userHistory itself, so rows added later appear without a new adapter.
        adapter = new SecondaryUserAdapter(AccountSelectionActivity.this, userHistory, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AccountSelectionActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(AccountSelectionActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        loadPrimaryAccounts();
        loadCorporateAccounts();
    }
}
