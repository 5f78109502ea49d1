/*
 * Shows the transaction history of one device, named by the "deviceId" intent extra, as a vertical
 * list. On start and on each swipe-to-refresh it checks connectivity. Offline, it reads the rows
 * stored locally for that device. Online, it calls the history endpoint through Retrofit, turns
 * each returned item into a TransactionHistoryModel, writes the batch to the local table and shows
 * it. Views and the table helper must be set up in onCreate before either path runs, because both
 * use them.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.TransactionHistoryModell.TransactionHistoryModel;
import com.ixviza.sanket.model.TransactionHistoryModell.TransactionHistoryResponse;

import app.adapter.TransactionHistoryAdapter;
import app.database.TransactionHistoryTable;
import app.util.AppUtils;

import app.network.ApiServiceProvider;

import java.util.ArrayList;

public class TransactionHistoryActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private RelativeLayout placeholderLayout;
    private TextView placeholderTitle;
    private TextView placeholderDesc;
    ArrayList<TransactionHistoryModel> transactions = new ArrayList<>();
    private TransactionHistoryModel model;
    private TransactionHistoryTable historyLoader;
    TransactionHistoryAdapter adapter;
    private String deviceId;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Fetches the history for deviceId asynchronously. The progress dialog shown before enqueue is
     * dismissed on every outcome. The swipe spinner is stopped at the start of each callback, so a
     * pull-to-refresh never stays spinning.
     */
    private void fetchHistory() {

        ApiServiceProvider.getInstance(TransactionHistoryActivity.this);
        Call<TransactionHistoryResponse> apiCall = ApiServiceProvider.createService(TransactionHistoryActivity.this).
                getTransactionHistory(deviceId);

            /*
               This method is used to display Progress Screen.
               Parameter - (activity, message)
            */

        AppUtils.showProgressDialog(TransactionHistoryActivity.this, "Fetching. Please wait...");

        apiCall.enqueue(new Callback<TransactionHistoryResponse>() {
            @Override
            public void onResponse(Call<TransactionHistoryResponse> call, Response<TransactionHistoryResponse> response) {
                //Stopping Refresh
                swipeRefresh.setRefreshing(false);
                //Handle response here!
                if (response.code() == 200) {
                    AppUtils.progressDialog.dismiss();
                    // On 200 with a data list, each DataBean becomes a model. Its created
                    // timestamp, type, device and value come from its attributes, and
                    // transaction_id comes from the item id. When getData() is null, nothing on
                    // screen changes.
                    if (response.body().getData() != null) {
                        ArrayList<TransactionHistoryModel> transactions = new ArrayList<>();
                        for (TransactionHistoryResponse.DataBean data : response.body().getData()) {
                            TransactionHistoryModel model = new TransactionHistoryModel();
                            model.created_ts = data.getAttributes().getCreatedts();
                            model.trans_type = data.getAttributes().getTranstype();
                            model.device_id = data.getAttributes().getDeviceid();
                            model.value = data.getAttributes().getValue();
                            model.transaction_id = data.getId();
                            transactions.add(model);
                        }
                        // An empty list shows the placeholder and stores nothing. A non-empty list
                        // is cached first and then shown through a new adapter.
                        if (response.body().getData().size() == 0) {
                            showPlaceholder();
                        } else {

                            cacheTransactions(transactions);
                            TransactionHistoryAdapter adapter = new TransactionHistoryAdapter(transactions);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } else if (response.code() == 204) {
                    AppUtils.progressDialog.dismiss();
                    Toast.makeText(TransactionHistoryActivity.this, "Device not found.", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.progressDialog.dismiss();
                    Toast.makeText(TransactionHistoryActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TransactionHistoryResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                AppUtils.progressDialog.dismiss();

                Toast.makeText(TransactionHistoryActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.history_recycler_view);
        placeholderLayout = findViewById(R.id.relativeLayout);
        placeholderTitle = findViewById(R.id.placeholder_title);
        placeholderDesc = findViewById(R.id.placeholder_desc);
        swipeRefresh = findViewById(R.id.swiperefresh_transactionhistory);
    }

    private void initHelpers() {
        model = new TransactionHistoryModel();
        historyLoader = new TransactionHistoryTable(this);
    }

    /**
     * Stores a fetched batch through the table helper, so the offline paths in onCreate and
     * onRefresh can read it back by device id.
     */
    private void cacheTransactions(
            ArrayList<TransactionHistoryModel> transactions
    ) {
        historyLoader.insertTransactions(transactions);
    }

    /**
     * Called only when the server returns an empty list.
     */
    private void showPlaceholder() {
        placeholderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Items are laid out as a single vertical list. setHasFixedSize tells RecyclerView that
     * content changes do not alter the list's own size.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Each pull checks connectivity again. Offline, it replaces the field list with the cached
     * rows for deviceId and stops the spinner at once. Online, it hands off to fetchHistory, whose
     * callbacks stop the spinner.
     */
    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!AppUtils.isNetworkAvailable(TransactionHistoryActivity.this)) {
                    transactions = historyLoader.getTransactionsByDevice(deviceId);
                    adapter = new TransactionHistoryAdapter(transactions);
                    recyclerView.setAdapter(adapter);
                    swipeRefresh.setRefreshing(false);
                } else {
                    fetchHistory();
                }
            }
        });
    }

    /**
     * Hides the default action bar title, so only toolbarTitle, in the app's primary typeface,
     * shows text.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbarTitle.setTypeface(AppUtils.getPrimaryTypeface(TransactionHistoryActivity.this));
    }

    /**
     * Views must be bound before the toolbar, list and refresh listener are set up, and
     * initHelpers must run before any read from the table. deviceId is read from the intent before
     * the first load, and the refresh listener reads that field only when a pull happens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        bindViews();
        setupToolbar();
        setupRecyclerView();
        initHelpers();
        setupRefresh();
        deviceId = getIntent().getStringExtra("deviceId");
        if (!AppUtils.isNetworkAvailable(TransactionHistoryActivity.this)) {
            transactions = historyLoader.getTransactionsByDevice(deviceId);
            adapter = new TransactionHistoryAdapter(transactions);
            recyclerView.setAdapter(adapter);
        } else {
            fetchHistory();
        }

    }

    /**
     * The toolbar's home item closes the screen, and the event is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
