/*
 * Shows the user's stored ECG reports as a list grouped into one section per day, newest day
 * first, and runs a multi-select delete mode whose controls are static views on
 * HistoryDetailActivity. onCreateView reads the username argument, opens the databases and calls
 * loadReports, which fills a fresh SectionedRecyclerViewAdapter with one HistoryAdapter per day.
 * onActivityCreated wires the host's select-all checkbox and delete button to the shared selection
 * lists. Deletion runs on a background thread, and its progress comes back as HistoryEvent posts
 * handled in onMessageEvent. The fragment must be attached before its view is created, and it
 * receives events only between onStart and onStop.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.model.EcgHistoryModel;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.HistoryAdapter;
import callback.ResultCallback2;
import app.database.AccountDatabase;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import util.SessionManager;
import app.util.ViewUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the ResultCallback2 handed to each HistoryAdapter, so an adapter can ask for a
 * full reload through onResult.
 */
public class EcgHistoryFragment extends Fragment implements ResultCallback2{

    TextView placeholderTitle, placeholderDesc, clickHereText;
    private Button ecgButton;
    Context context;
    String username;
    /**
     * Static, so the last visibility hint from setUserVisibleHint is shared by every instance and
     * read in onStart.
     */
    static boolean isUserVisible;
    RecyclerView recyclerView;
    /**
     * Public and static, so the current section adapter is reachable without an instance. It is
     * replaced before every full reload because loadReports only appends sections.
     */
    public static SectionedRecyclerViewAdapter sectionAdapter;
    HistoryAdapter historyAdapter;
    HealthDatabase dbHelper;
    AccountDatabase cacheHelper;
    /**
     * Records for the user as loaded by loadReports and sorted newest first; select-all copies
     * this list wholesale.
     */
    private List<HealthDatabaseModel> reports;
    /**
     * Ids collected in database order, before reports is re-sorted.
     */
    private List<String> reportIds;
    private int reportCount;
    private List<String> reportDates;
    /**
     * Public static selection state shared across instances. It is recreated empty in each
     * onCreateView and cleared by select-all, by deselect-all and by a failed delete.
     */
    public static ArrayList<HealthDatabaseModel> selectedReports;
    public static ArrayList<String> selectedReportIds;
    RelativeLayout emptyLayout;
    ResultCallback2 reportsCallback;
    SessionManager sessionPrefs;


    /**
     * Stores the username in the arguments bundle, where onCreateView and loadReports read it
     * back.
     */
    public static EcgHistoryFragment newInstance(String username) {
        Bundle args = new Bundle();
        args.putString("username", username);
        EcgHistoryFragment ECGhistoryFragment = new EcgHistoryFragment();
        ECGhistoryFragment.setArguments(args);
        return ECGhistoryFragment;
    }

    @Override
    public void onResult(Object object) {
        boolean result = (boolean) object;
        if (result) {
            sectionAdapter = new SectionedRecyclerViewAdapter();
            loadReports();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HistoryDetailActivity.selectAllCheckBox.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all sets HistoryAdapter.allSelected and refills both selection lists from
                // reports and reportIds. The lists are cleared first so nothing is duplicated;
                // with five reports the counter shows 5.
                if (isChecked) {
                    HistoryAdapter.allSelected = true;
                    HistoryDetailActivity.selectedCountText.setText(reports.size() + "");
                    selectedReports.clear();
                    selectedReportIds.clear();
                    sectionAdapter.notifyDataSetChanged();
                    selectedReports.addAll(reports);
                    selectedReportIds.addAll(reportIds);
                } else {
                    // Unchecking resets only while allSelected is true; otherwise the current
                    // selection lists are left unchanged.
                    if (HistoryAdapter.allSelected) {
                        HistoryAdapter.allSelected = false;
                        sectionAdapter.notifyDataSetChanged();
                        HistoryDetailActivity.selectedCountText.setText("0");
                        selectedReports.clear();
                        selectedReportIds.clear();
                    }
                }
            }
        });
        HistoryDetailActivity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button has two roles: while the selection header is visible it
                // deletes, otherwise it enters selection mode.
                if (HistoryDetailActivity.selectionLayout.getVisibility() == View.VISIBLE) {
                    // With an empty selection nothing happens and no dialog is shown.
                    if (selectedReportIds.size() != 0) {
                        AppUtils.showConfirmDialog(context, "VitalsApp", "Are you sure you want to delete?", true, true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object obj) {
                                boolean result = (boolean) obj;
                                if (result) {
                                    try {
                                        // Deleting needs the network; without it a message is
                                        // shown and the selection stays as it is.
                                        if (AppUtils.isNetworkAvailable(context)) {
                                            // Type 1 makes onMessageEvent show a "Deleting
                                            // reports" toast. The button is disabled and paging
                                            // and tabs are re-enabled before the work starts.
                                            EventBus.getDefault().post(new HistoryEvent(1));
                                            HistoryDetailActivity.deleteButton.setEnabled(false);
                                            HistoryDetailActivity.viewPager.setPagingEnabled(true);
                                            HistoryDetailActivity.tabLayout.setEnabled(true);
                                            HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                                            // historyAdapter is the adapter of the last section
                                            // built by loadReports, and its deleteSelectedReports
                                            // runs off the main thread. On failure, type 3 ends
                                            // selection mode, and the toast is posted through the
                                            // button so it runs on the UI thread.
                                            Thread thread = new Thread() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        historyAdapter.deleteSelectedReports();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        EventBus.getDefault().post(new HistoryEvent(3));
                                                        HistoryDetailActivity.deleteButton.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Toast.makeText(context, "Could not delete reports", Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                    }
                                                }
                                            };
                                            thread.start();
                                            HistoryDetailActivity.deleteButton.setText("Delete");
                                        } else {
                                            AppUtils.showMessage(HistoryDetailActivity.deleteButton, context, "No internet connection available");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Enter selection mode
                    EventBus.getDefault().post(new HistoryEvent(10));
                    // Paging and tabs stay locked until a type 2 or type 3 event re-enables them.
                    // The counter starts from whatever is already in selectedReportIds.
                    HistoryDetailActivity.viewPager.setPagingEnabled(false);
                    HistoryDetailActivity.tabLayout.setEnabled(false);
                    HistoryDetailActivity.showSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                    HistoryDetailActivity.deleteButton.setText("Delete");
                    HistoryDetailActivity.selectedCountText.setText(selectedReportIds.size() + "");
                    HistoryAdapter.selectionMode = true;
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        sessionPrefs = new SessionManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tab_fragment_history_ecg, container, false);

        if (getArguments() != null) {
            username = getArguments().getString("username");
        }
        dbHelper = new HealthDatabase(context);
        cacheHelper = new AccountDatabase(context);
        // Fresh, empty selection lists replace the static ones each time the view is created.
        selectedReports = new ArrayList<>();
        selectedReportIds = new ArrayList<>();
        // Passed to every HistoryAdapter so that adapter can call onResult.
        reportsCallback = this;
        placeholderDesc = view.findViewById(R.id.placeholder_desc);
        placeholderTitle = view.findViewById(R.id.placeholder_title);
        ecgButton = view.findViewById(R.id.ecg_btn);
        clickHereText=view.findViewById(R.id.click_here_ecg);
        clickHereText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sanketshop = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/collections/all"));
                startActivity(sanketshop);
            }
        });
        ecgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ecgNav = new Intent(getContext(), MeasureECGActivity.class);
                startActivity(ecgNav);
            }
        });

        // Colours part of the placeholder text red, from five characters before the end up to but
        // not including the last character. For text of length 20 that covers indices 15 to 18.
        Spannable wordTwo = new SpannableString(placeholderDesc.getText().toString());
        wordTwo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.red)), placeholderDesc.getText().toString().length() - 5, placeholderDesc.getText().toString().length() - 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        placeholderDesc.setText(wordTwo);


        emptyLayout = view.findViewById(R.id.relativeLayout);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is needed before loadReports because that method only appends sections.
        sectionAdapter = new SectionedRecyclerViewAdapter();
        loadReports();
        return view;
    }

    /**
     * Runs on the main thread even for events posted from the delete thread, because the
     * subscription uses ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.type) {
            // Type 2 replaces the adapter at once. Rebuilding the sections, ending selection mode
            // and re-enabling the controls happen only after 2000 ms.
            case 2:
                // Reload the list a moment after the reports were deleted
                sectionAdapter = new SectionedRecyclerViewAdapter();
                final android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadReports();
                        HistoryAdapter.selectionMode = false;
                        HistoryDetailActivity.deleteButton.setText("Delete");
                        HistoryDetailActivity.deleteButton.setEnabled(true);
                        ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                        Toast.makeText(context, "Reports deleted", Toast.LENGTH_SHORT).show();
                    }
                }, (long) (2000));
                break;
            // Type 3 is posted when deletion fails. It leaves selection mode, clears the shared
            // selection and re-enables paging, tabs and the button.
            case 3:
                HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                HistoryAdapter.selectionMode = false;
                HistoryAdapter.allSelected = false;
                HistoryDetailActivity.deleteButton.setText("Delete");
                selectedReports.clear();
                selectedReportIds.clear();
                HistoryDetailActivity.viewPager.setPagingEnabled(true);
                ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                HistoryDetailActivity.deleteButton.setEnabled(true);
                sectionAdapter.notifyDataSetChanged();
                break;
            case 1:
                Toast.makeText(context, "Deleting reports", Toast.LENGTH_SHORT).show();
                break;
            // Other types, including 10 posted when selection mode starts, are ignored here.
            default:
                break;
        }
    }

    private void loadReports() {
        // Loads every ECG record for the username argument. reportIds keeps database order, while
        // reports is re-sorted further down.
        reports = dbHelper.getHealthByUserAndType(getArguments().getString("username"), "ECG");
        reportIds = new ArrayList<>();
        reportCount = reports.size();

        if (reports != null && reports.size() > 0) {
            Gson gson = new Gson();
            reportDates = new ArrayList<>();
            for (int i = 0; i < reports.size(); i++) {
                reportIds.add(reports.get(i).id);
                // The first ten characters of each timestamp serve as its day key and must match
                // the yyyy-MM-dd pattern parsed by the comparator below.
                reportDates.add(reports.get(i).timeStamp.substring(0, 10));
            }
            // Keep each day only once
            Set<String> set = new HashSet<>();
            set.addAll(reportDates);
            reportDates.clear();
            reportDates.addAll(set);

            // The set loses order, so day keys are sorted by parsed date and then reversed to put
            // the newest day first. A key that fails to parse stops the sort with
            // IllegalArgumentException.
            Collections.sort(reportDates, new Comparator<String>() {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                public int compare(String o1, String o2) {
                    try {
                        return dateFormat.parse(o1).compareTo(dateFormat.parse(o2));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            Collections.reverse(reportDates);

            // Reports are ordered by plain string comparison of timeStamp and then reversed. This
            // gives newest first as long as the timestamps share one fixed-width format.
            Collections.sort(reports, new Comparator<HealthDatabaseModel>() {
                @Override
                public int compare(HealthDatabaseModel com1, HealthDatabaseModel com2) {
                    return com1.timeStamp.compareTo(com2.timeStamp);
                }
            });
            Collections.reverse(reports);

            // One section per day, newest first
            for (int i = 0; i < reportDates.size(); i++) {
                // For each day, the loop scans all reports, so the matching ones keep their
                // newest-first order. For example, three reports on the later day and one on the
                // earlier day give two sections, of three and one.
                ArrayList<HealthDatabaseModel> matchingReports = new ArrayList<>();
                EcgHistoryModel reportObj = new EcgHistoryModel();
                for (int j = 0; j < reports.size(); j++) {

                    if (reportDates.get(i).equals(reports.get(j).timeStamp.substring(0, 10))) {
                        matchingReports.add(reports.get(j));
                    }
                }

                reportObj.setHeaderTitle(reportDates.get(i));
                reportObj.setAllItemsInSection(matchingReports);
                // historyAdapter is overwritten on each pass and ends as the last section's
                // adapter, which the delete flow uses.
                historyAdapter = new HistoryAdapter(context, reportObj, getArguments().getString("username"), "ECGhistoryFragment", reportsCallback);
                sectionAdapter.addSection(historyAdapter);
                recyclerView.setAdapter(sectionAdapter);
            }
        } else {
            // With the friend_data flag set and no reports, the delete button is hidden and the
            // placeholder shows a plain, non-clickable message.
            if (sessionPrefs.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                placeholderDesc.setText("");
                placeholderTitle.setText("No vitals available");
                placeholderDesc.setClickable(false);
            }
            // With no reports, the empty layout is shown in place of the list.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every branch here hides the delete button while this page is the visible one.
        if (isUserVisible) {
            if (!sessionPrefs.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
            } else {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
            }
        }
        // Registering in onStart and unregistering in onStop limit event delivery to the started
        // state.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisibleHint) {
        super.setUserVisibleHint(isUserVisibleHint);
        if (!isUserVisibleHint) {
            isUserVisible = false;
            HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
        } else {
            isUserVisible = true;
            if (HistoryDetailActivity.sessionManager.contains("friend_data")) {
                if (!HistoryDetailActivity.sessionManager.getBoolean("friend_data")) {
                    HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                } else {
                    HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                }
            } else {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
