/*
 * Lists the accounts linked to the signed-in primary account and lets the user add a link by key
 * or remove one. Linked accounts live inside a JSON string stored per user name in a local
 * AccountDatabase. loadLinkedAccounts parses that string into adapter rows, and linkWithKeys posts
 * a key to the server and saves the returned account JSON before restarting the screen.
 * onUnlinkClick edits the parsed JSON and writes it back. The session's header user name picks the
 * account row in each path, so preferenceHelper and accountDao must exist before any of them run.
 */
package com.ixviza.sanket.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.Linked;
import com.ixviza.sanket.model.LinkedAccountModel;
import com.ixviza.sanket.model.RequestAttributes;

import api.ApiClient;

import app.adapter.LinkedAccountAdapter;
import app.database.AccountDatabase;
import app.util.AppUtils;
import util.SessionManager;

import listener.AccountSelectListener;

import java.util.ArrayList;
import java.util.List;

public class LinkAccount extends AppCompatActivity implements View.OnClickListener, AccountSelectListener {

    Button backButton;
    Button addLinkButton;
    AccountDatabase accountDao;
    AccountDatabaseModel accountModel;
    private LinkedAccountAdapter linkAdapter;
    /**
     * Backing list of the adapter. Rows are appended on load and removed on a successful unlink,
     * and each change is followed by setting or refreshing the adapter.
     */
    private List<LinkedAccountModel> linkedAccounts = new ArrayList<>();
    private RecyclerView linkRecycler;
    RequestAttributes requestAttributes;
    DataBody dataBody;
    /**
     * Holds the most recently parsed stored account JSON. Loading and unlinking both overwrite it
     * from the database before using it.
     */
    JsonApiRequest jsonRequest;
    private SessionManager preferenceHelper;
    /**
     * Reused across unlink confirmations; each one overwrites its name and username with the
     * chosen row's values.
     */
    Linked selectedLink;
    /**
     * Replaced by the stored linked list during an unlink whenever that list is present.
     */
    List<Linked> linkedList = new ArrayList<>();
    private RelativeLayout emptyLayout;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {           //oncreate for linking account screen
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_account);
        init();
    }

    private void linkWithKeys(String refKeyRec) {
        progressBar.setVisibility(View.VISIBLE);
        String refKey = refKeyRec;
        // The request body has type Primary, id "string" and only linkKeys set among its
        // attributes.
        JsonApiRequest request = new JsonApiRequest();
        DataBody data = new DataBody();
        RequestAttributes attributes = new RequestAttributes();
        // The header user name from the session is sent alongside the request body.
        String userName = preferenceHelper.getString("header user name");
        attributes.linkKeys = refKey;
        data.type = "Primary";
        data.id = "string";
        data.attributes = attributes;
        request.data = data;

        ApiClient.getInstance(this).getPrimaryService().linkAccount(userName, request).enqueue(new Callback<JsonApiResponse>() {
            @Override
            public void onFailure(Call<JsonApiResponse> call, Throwable t) {
                // Hides the bar only if it is still showing, then reports a connection problem.
                if (progressBar.getVisibility() == View.VISIBLE)
                    progressBar.setVisibility(View.INVISIBLE);
                AppUtils.showMessage(addLinkButton, LinkAccount.this, "Poor internet connection.Please try again");
            }

            @Override
            public void onResponse(Call<JsonApiResponse> call, Response<JsonApiResponse> response) {
                // Only HTTP 200 counts as success. Any other status, including other 2xx codes, is
                // reported as an invalid key.
                if (response.code() == 200) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // The body is written to a JSON tree and read back as JsonApiRequest,
                            // so it is stored in the same shape that the load and unlink paths
                            // parse.
                            JsonApiRequest accountData = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJsonTree(response.body()).toString(), JsonApiRequest.class);
                            accountDao = new AccountDatabase(LinkAccount.this);
                            accountModel = new AccountDatabaseModel();
                            accountModel.userName = accountData.data.attributes.username;
                            accountModel.accountJsonData = new com.google.gson.Gson().toJsonTree(accountData).toString();
                            // The row for the returned username gets the new JSON. Restarting runs
                            // init again, so loadLinkedAccounts shows the updated links.
                            accountDao.updateAccountJsonData(accountModel);
                            restartActivity();
                        }
                    }
                } else {
                    if (progressBar.getVisibility() == View.VISIBLE)
                        progressBar.setVisibility(View.INVISIBLE);
                    AppUtils.showMessage(addLinkButton, LinkAccount.this, "Invalid Key");
                }
            }
        });
    }

    private void loadLinkedAccounts() {
        final com.google.gson.Gson gson = new com.google.gson.Gson();
        // Nothing is read when the session user name is empty. Otherwise an account row for that
        // name has to exist and hold JSON that Gson can parse.
        if (!"".equals(preferenceHelper.getString("header user name"))) {
            jsonRequest = gson.fromJson(accountDao.getAccount(preferenceHelper.getString("header user name")).accountJsonData, JsonApiRequest.class);
            // A missing or empty links list shows the empty-state layout. A non-empty one hides it
            // and adds one row per link.
            if (jsonRequest.data.attributes.linksList != null) {
                if (jsonRequest.data.attributes.linksList.size() > 0) {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    for (int i = 0; i < jsonRequest.data.attributes.linksList.size(); i++) {
                        // Each row takes the link's name and username, an empty third value and
                        // the default user icon.
                        LinkedAccountModel accountModel = new LinkedAccountModel(
                                jsonRequest.data.attributes.linksList.get(i).name,
                                jsonRequest.data.attributes.linksList.get(i).username,
                                "", R.mipmap.icon_user);
                        linkedAccounts.add(accountModel);
                        linkRecycler.setAdapter(linkAdapter);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                //no data to show
            }
        }
    }

    private void init() {
        backButton = findViewById(R.id.button_back);
        addLinkButton = findViewById(R.id.button_add_link);
        linkRecycler = findViewById(R.id.recycler_link_list);
        emptyLayout = findViewById(R.id.relativeLayout);
        progressBar = findViewById(R.id.progressBar);

        // The database here and the session helper below are both created before
        // loadLinkedAccounts runs, because it reads from both.
        accountDao = new AccountDatabase(this);
        accountModel = new AccountDatabaseModel();

        // The activity is passed as the AccountSelectListener, so unlink taps on a row arrive in
        // onUnlinkClick.
        linkAdapter = new LinkedAccountAdapter(this, linkedAccounts, this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        linkRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        linkRecycler.setItemAnimator(new DefaultItemAnimator());
        linkRecycler.setAdapter(linkAdapter);

        backButton.setOnClickListener(this);
        addLinkButton.setOnClickListener(this);

        requestAttributes = new RequestAttributes();                //global object reference variable
        dataBody = new DataBody();
        jsonRequest = new JsonApiRequest();
        preferenceHelper = new SessionManager(this);
        selectedLink = new Linked();
        loadLinkedAccounts();
    }

    @Override
    public void onUnlinkClick(final LinkedAccountModel selectedModel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Unlink account");
        builder.setMessage("Are you sure you want to unlink this account ?");

        // Nothing changes until the user confirms, and CANCEL only closes the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                JsonApiRequest requestData = new JsonApiRequest();
                DataBody dataBody = new DataBody();
                RequestAttributes requestAttributes = new RequestAttributes();
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The account JSON is read again from the database, so the edit starts from the
                // stored state rather than from what was loaded earlier.
                jsonRequest = gson.fromJson(accountDao.getAccount(preferenceHelper.getString("header user name")).accountJsonData, JsonApiRequest.class);

                if (selectedModel != null) {
                    selectedLink.name = selectedModel.getName();
                    selectedLink.username = selectedModel.getUsername();
                    // Entries are matched by username only.
                    if (jsonRequest.data.attributes.linked != null) {
                        linkedList = jsonRequest.data.attributes.linked;
                        for (int i = 0; i < linkedList.size(); i++) {
                            if (linkedList.get(i).username.equals(selectedLink.username)) {
                                // Decrementing i after a removal makes the loop re-check the
                                // element that shifted into slot i. For usernames [a, b, b] with b
                                // selected, removing index 1 sets i to 0, the loop moves it back
                                // to 1, and the second b is removed too.
                                linkedList.remove(i--);
                            }
                        }
                    }
                    if (jsonRequest.data.attributes.linksList != null) {
                        // linksList, which feeds the visible rows, is filtered the same way, so
                        // every entry with that username is dropped.
                        jsonRequest.data.attributes.linksList.removeIf(link -> link.username.equals(selectedLink.username));
                    }
                }


                // The stored record keeps every attribute; only the unlinked entry leaves its links.
                requestAttributes.name = jsonRequest.data.attributes.name;
                requestAttributes.username = jsonRequest.data.attributes.username;
                requestAttributes.password = jsonRequest.data.attributes.password;
                requestAttributes.type = jsonRequest.data.attributes.type;
                requestAttributes.linked = linkedList;
                dataBody.type = jsonRequest.data.type;
                dataBody.attributes = requestAttributes;

                requestData.data = dataBody;
                // The edited jsonRequest is serialised and written back under its own username,
                // with the account type set to primary.
                accountModel.userName = jsonRequest.data.attributes.username;
                accountModel.name = jsonRequest.data.attributes.name;
                accountModel.accountJsonData = new com.google.gson.Gson().toJsonTree(jsonRequest).toString();
                accountModel.accountType = "primary";
                // A result of -1 is treated as a failed write, and the list on screen is left as
                // it was.
                if (accountDao.updateAccountJsonData(accountModel) == -1) {
                    AppUtils.showMessage(linkRecycler, LinkAccount.this, getString(R.string.account_linked_fail));
                } else {

                    // The row leaves the adapter's list only after a successful write, so the
                    // screen matches what is stored.
                    linkedAccounts.remove(selectedModel);
                    linkAdapter.notifyDataSetChanged();
                    linkRecycler.setAdapter(linkAdapter);
                    AppUtils.showMessage(linkRecycler, LinkAccount.this, "Linked removed with: "+(selectedModel!=null?selectedModel.getUsername():null));
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Relaunches this screen with its original intent, so init and loadLinkedAccounts run again
     * against the stored data.
     */
    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 with RESULT_OK reloads the screen the same way
        // restartActivity does.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_back:
                finish();
                break;

            case R.id.button_add_link:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Link account");
                builder.setMessage("Enter your referral to link the account");
                final EditText input = new EditText(this);
                input.setLines(1);
                builder.setView(input);
                // If any inserted character is whitespace, the filter returns an empty string and
                // the whole insertion is discarded. Pasting "ab c" adds nothing, while returning
                // null keeps the insertion unchanged.
                input.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (Character.isWhitespace(src.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // The key is sent only when a network is available and the field is not
                        // empty. An empty field just closes the dialog with no message.
                        if (AppUtils.isNetworkAvailable(LinkAccount.this)) {
                            if (!input.getEditableText().toString().isEmpty())
                                linkWithKeys(input.getEditableText().toString());
                        } else {
                            AppUtils.showMessage(addLinkButton, LinkAccount.this, "No Internet connection");

                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.show();
                break;
        }
    }
}
