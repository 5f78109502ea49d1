/*
 * Shows corporate details for the referral code passed in the "referral" extra and stores them as
 * a local corporate account when the user confirms. The details come from a fixed table of codes,
 * with placeholder text for any other code. Confirming saves the name and user name to session
 * preferences, builds a JSON request body with Gson as the stored account data, and inserts a row
 * into AccountDatabase. An insert that is not refused ends with RESULT_OK, which the account list
 * uses to reload.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.database.AccountDatabase;
import app.util.AppUtils;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;

public class AddCorporateAccount extends BaseActivity implements View.OnClickListener{

    Button backButton, addButton;
    TextView nameView, usernameView, addressView;
    private SessionManager prefs;
    AccountDatabase accountDb;
    AccountDatabaseModel accountModel3;

    /**
     * The String switch matches exact, case-sensitive codes; a missing extra makes referral null,
     * and switching on a null String throws NullPointerException.
     */
    private void fillCorporateDetails(){
        String referral = getIntent().getStringExtra("referral");
        switch(referral){
            case "APOLLO" : nameView.setText("Northside Hospital");
                usernameView.setText("northside_26");
                addressView.setText("2 Example Road");
                break;
            case "FORTIS" : nameView.setText("Southside Hospital");
                usernameView.setText("southside_62");
                addressView.setText("3 Example Avenue");
                break;
            case "IXVIZA" : nameView.setText("Acme Software");
                usernameView.setText("acme");
                addressView.setText("1 Example Street");
                break;
            // Any unknown code, including a known one in different letter case, shows placeholder
            // labels, and confirming would store those labels as the account.
            default: nameView.setText("Corporate name");
                usernameView.setText("Corporate Username");
                addressView.setText("Corporate address");
                break;
        }
    }

    private void init() {
        nameView = findViewById(R.id.text_corporate_name);
        usernameView = findViewById(R.id.text_userList_username);
        addressView = findViewById(R.id.text_corporate_address);
        backButton = findViewById(R.id.button_add_corporate_back);
        addButton = findViewById(R.id.button_corporate_add);

        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        prefs = new SessionManager(this);
        accountDb = new AccountDatabase(this);
        accountModel3 = new AccountDatabaseModel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_add_corporate_back:
                finish();
                break;
            case R.id.button_corporate_add:
                // Values are read back from the displayed views, so what gets saved is what the
                // user saw.
                prefs.putString("corporate_name", nameView.getText().toString());
                prefs.putString("corporate_username", usernameView.getText().toString());
                // The attributes are wrapped in a data object typed "accountCorporate" inside the
                // request; Gson turns the whole tree into the JSON string kept in accountJsonData.
                JsonApiRequest request=new JsonApiRequest();
                DataBody data = new DataBody();
                RequestAttributes attributes= new RequestAttributes();
                attributes.name = nameView.getText().toString();
                attributes.username = usernameView.getText().toString();
                attributes.type = "corporate";
                data.type="accountCorporate";
                data.attributes=attributes;
                request.data=data;
                accountModel3.userName = usernameView.getText().toString();
                accountModel3.name = nameView.getText().toString();
                accountModel3.accountJsonData = new Gson().toJsonTree(request).toString();
                accountModel3.accountType = "corporate";
                // A return of -1 from insertAccount is taken to mean the account already exists,
                // and the screen stays open.
                if (accountDb.insertAccount(accountModel3) == -1){
                    AppUtils.showMessage(usernameView, AddCorporateAccount.this, getString(R.string.account_already_exist));
                }else {
                    accountDb.insertAccount(accountModel3);
                    AppUtils.showMessage(usernameView, AddCorporateAccount.this, getString(R.string.account_added_successfully));
                    // AccountSelectionActivity checks for this RESULT_OK together with request
                    // code 100 before it restarts its list.
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    finish();
                }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_corporate_account);
        init();
        fillCorporateDetails();
    }
}
