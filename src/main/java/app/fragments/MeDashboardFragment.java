/*
 * Shows the signed-in user's health records as charts grouped by feature, and opens a detail
 * screen when a row is tapped. onCreateView sets up the database handle, an empty map of records
 * by feature and the ordered feature list. onActivityCreated then fills the map with placeholder
 * lists, shows an adapter at once and starts a background load. That load replaces each map entry
 * with the user's stored records and rebuilds the adapter when it finishes. The database, map and
 * scratch list are static, so every instance of the fragment shares them.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ChartDetailsActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;

import app.adapter.ChartAdapter;
import app.database.HealthDatabase;
import com.ixviza.sanket.activity.RecyclerItemClickListener;
import app.util.AppUtils;
import util.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeDashboardFragment extends BaseFragment {
    private View rootView;

    private Context context;

    private RecyclerView recyclerView;

    private SessionManager prefManager;
    String username;

    @SuppressLint("StaticFieldLeak")
    static HealthDatabase healthDatabase;
    /**
     * Scratch reference: the background load points it at each query result in turn, so after
     * loading it holds only the last feature's records.
     */
    static List<HealthDatabaseModel> healthRecords;
    private ArrayList<String> featureNames;
    /**
     * Feature name to that feature's records. onCreateView rebuilds it for every new view, and the
     * adapter reads it.
     */
    static Map<String, List<HealthDatabaseModel>> recordsByFeature;

    /**
     * Reset by newInstance; nothing else in this class reads it.
     */
    static HealthDatabaseModel currentModel;


    /**
     * Also resets the shared static model and scratch list, so state left by an earlier instance
     * does not carry over into the new one.
     */
    public static MeDashboardFragment newInstance() {
        Bundle args = new Bundle();
        MeDashboardFragment fragment = new MeDashboardFragment();
        fragment.setArguments(args);
        currentModel = new HealthDatabaseModel();
        healthRecords = new ArrayList<>();
        return fragment;
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        recyclerView = rootView.findViewById(R.id.rv_me_dashboard);
    }

    @Override
    public void onInitData() {
        super.onInitData();
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context field was set in onAttach, which runs before this callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        prefManager = new SessionManager(context);
        healthRecords = new ArrayList<>();
        // The stored header user name is used both as the database query key and as the extra
        // passed to the detail screen.
        username = prefManager.getString("header user name");

        // empty placeholders until the records are loaded
        recordsByFeature.put("ECG", healthRecords);
        // All five keys point at the same empty list until the background task replaces them.
        recordsByFeature.put("FITNESS", healthRecords);
        recordsByFeature.put("bp", healthRecords);
        recordsByFeature.put("sugar", healthRecords);
        recordsByFeature.put("cholesterol", healthRecords);

        // loading records from the database in background
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... strings) {
                // Runs off the main thread. Each type is queried and stored under the same key
                // used in featureNames, so a tapped row can find its records.
                healthRecords = healthDatabase.getHealthByUserAndType(username, "ECG");
                recordsByFeature.put("ECG", healthRecords);
                healthRecords = healthDatabase.getHealthByUserAndType(username, "FITNESS");
                recordsByFeature.put("FITNESS", healthRecords);
                healthRecords = healthDatabase.getHealthByUserAndType(username, "bp");
                recordsByFeature.put("bp", healthRecords);
                healthRecords = healthDatabase.getHealthByUserAndType(username, "sugar");
                recordsByFeature.put("sugar", healthRecords);
                healthRecords = healthDatabase.getHealthByUserAndType(username, "cholesterol");
                recordsByFeature.put("cholesterol", healthRecords);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // used to delay progress dialog close a bit
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits about a second before closing the dialog. Because the dismiss
                            // is in finally, it runs even if the sleep is interrupted.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            AppUtils.progressDialog.dismiss();
                        }
                    }
                });
                thread.start();

                // Swaps in a new adapter over the loaded map, replacing the placeholder adapter
                // set below.
                recyclerView.setAdapter(new ChartAdapter(context, 5, username, recordsByFeature));
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(context, "Please wait....");
            }
        }.execute();

        // execute returns at once, so this first adapter is built while the map still holds the
        // empty placeholder lists.
        recyclerView.setAdapter(new ChartAdapter(context, 5, username, recordsByFeature));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, ChartDetailsActivity.class);
                intent.putExtra("username", username);
                // Relies on adapter rows being in featureNames order: position 0 is ECG, position
                // 4 is cholesterol.
                intent.putExtra("featureName", featureNames.get(position));
                MeDashboardFragment.this.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //    Health records of each feature for a user are kept in a Hashmap with feature name as its key
        if (healthDatabase == null) {
            // Uses the application context so the static handle is not tied to one activity.
            healthDatabase = new HealthDatabase(context.getApplicationContext());
        }
        // A fresh map per view. onActivityCreated fills it after this point.
        recordsByFeature = new HashMap<>();

        //        All existing features
        featureNames = new ArrayList<>();
        // The order here sets which feature a click position maps to.
        featureNames.add("ECG");
        featureNames.add("FITNESS");
        featureNames.add("bp");
        featureNames.add("sugar");
        featureNames.add("cholesterol");

        rootView = inflater.inflate(R.layout.fragment_pager_me, container, false);
        return rootView;
    }
}
