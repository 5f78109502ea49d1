/*
 * Lists the user's locally stored FITNESS health records, grouped into date sections, newest
 * first. Each card shows a stress label from VitalAnalyzer, the heart rate and the time. The
 * fragment shares a multi-select delete flow with HistoryDetailActivity through that activity's
 * static views and lists, and through static flags on HistoryReportAdapter. onCreateView builds
 * helpers and the empty-state text, then loadHistory fills a static SectionedRecyclerViewAdapter
 * with one HistoryReportAdapter per date. Delete progress arrives as HistoryEvent types 1, 2 and 3
 * over EventBus, which is subscribed between onStart and onStop.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import com.ixviza.sanket.activity.StressActivity;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.DataModelHistory;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.HistoryReportAdapter;
import app.database.HealthDatabase;
import app.util.AppUtils;
import util.SessionManager;
import app.util.ViewUtils;
import app.util.VitalAnalyzer;

import callback.ResultCallback2;

import app.event.HistoryEvent;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StressHistoryFragment extends Fragment {
    /**
     * A public static field: one instance is shared by every StressHistoryFragment. It is replaced
     * in onCreateView and on event type 2, and loadHistory adds sections to whichever instance is
     * current.
     */
    public static SectionedRecyclerViewAdapter historyAdapter;
    /**
     * Record ids as strings, added in step with the cards in categoryHistory. The select-all
     * listener copies them into HistoryDetailActivity.tempList.
     */
    ArrayList<String> healthIds;
    /**
     * Every card from every section, in build order. Its size is the count select-all displays.
     */
    ArrayList<CategoryHistoryModel> categoryHistory;
    List<DataModelHistory> sections;
    VitalAnalyzer healthUtils;
    SessionManager prefs;
    RelativeLayout emptyLayout;
    RequestAttributes requestAttributes;
    JsonApiResponse apiResponse;
    DataBody dataBody;
    Context context;
    RecyclerView recyclerView;
    List<HealthDatabaseModel> healthRecords;
    HealthandUserDetailsData userDetails;
    /**
     * Scratch storage for loadHistory. The list collects date keys, and the set removes duplicates
     * before they are sorted.
     */
    List<String> dates = new ArrayList<>();
    Set<String> uniqueDates = new HashSet<>();
    HealthDatabaseModel healthModel;
    HealthDatabase healthDataStore;
    TextView placeholderTitle, placeholderDesc;
    private Button fitnessButton;
    TextView clickHereView;
    /**
     * After loadHistory this holds the adapter of the last section built. The delete flow calls
     * deleteSelectedReports on it.
     */
    HistoryReportAdapter sectionAdapter;

    public static StressHistoryFragment newInstance(String userName) {
        Bundle args = new Bundle();
        args.putString("username", userName);
        StressHistoryFragment fragment = new StressHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the card, id and date lists but not the section adapter. Callers therefore install a
     * fresh historyAdapter first, as onCreateView and event type 2 do; otherwise the sections
     * would be added twice.
     */
    private void loadHistory() {
        categoryHistory.clear();
        healthIds.clear();
        dates.clear();
        uniqueDates.clear();
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        healthRecords = healthDataStore.getHealthByUserAndType(getArguments().getString("username"), "FITNESS");
        if (healthRecords.size() > 0) {
            Gson healthData = new Gson();
            for (int m = 0; m < healthRecords.size(); m++) {
                // The date key is the first ten characters of the timestamp, matching the
                // yyyy-MM-dd pattern the comparator parses. A timestamp shorter than ten
                // characters makes substring throw.
                dates.add(healthRecords.get(m).timeStamp.substring(0, 10));
            }
            // A HashSet drops duplicates but loses order, so the list is refilled from the set and
            // then sorted.
            uniqueDates.addAll(dates);
            dates.clear();
            dates.addAll(uniqueDates);
            // Keys are sorted by parsed date ascending, then reversed, so the newest day becomes
            // the first section. A key that fails to parse throws IllegalArgumentException out of
            // loadHistory.
            Collections.sort(dates, new Comparator<String>() {
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                public int compare(String o1, String o2) {
                    try {
                        return f.parse(o1).compareTo(f.parse(o2));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });
            Collections.reverse(dates);

            // Timestamps are compared as plain strings, which is chronological only while every
            // timestamp has the same fixed-width format. The reverse puts each section's cards
            // newest first.
            Collections.sort(healthRecords, new Comparator<HealthDatabaseModel>() {
                @Override
                public int compare(HealthDatabaseModel lhs, HealthDatabaseModel rhs) {

                    return lhs.timeStamp.compareTo(rhs.timeStamp);
                }
            });

            Collections.reverse(healthRecords);

            // For each date, every record is scanned and the ones whose key matches go into that
            // section. The cost is dates times records.
            for (int m = 0; m < dates.size(); m++) {
                ArrayList<CategoryHistoryModel> categoryHistoryModels = new ArrayList<>();
                DataModelHistory dataModel = new DataModelHistory();
                for (int n = 0; n < healthRecords.size(); n++) {
                    if (dates.get(m).equals(healthRecords.get(n).timeStamp.substring(0, 10))) {
                        // The record's stored JSON is decoded, and only the first data element's
                        // attributes are read.
                        JsonApiRequestWithListData bloodOxygenData = healthData.fromJson(healthRecords.get(n).healthJsonData, JsonApiRequestWithListData.class);
                        // The stress label is computed from seven attributes: sdnn, rmssd, pnn50,
                        // nn150, nn2k, maxHR and minHR.
                        String status = VitalAnalyzer.stressLevelLabel(bloodOxygenData.data.get(0).attributes.sdnn, bloodOxygenData.data.get(0).attributes.rmssd, bloodOxygenData.data.get(0).attributes.pnn50, bloodOxygenData.data.get(0).attributes.nn150, bloodOxygenData.data.get(0).attributes.nn2k, bloodOxygenData.data.get(0).attributes.maxHR, bloodOxygenData.data.get(0).attributes.minHR);

                        // The two branches differ only in the last constructor argument. A
                        // syncStatus of exactly "true" passes false, and any other value passes
                        // true.
                        if (healthRecords.get(n).syncStatus.equals("true")) {
                            CategoryHistoryModel cardView = new CategoryHistoryModel(status, "HR " + bloodOxygenData.data.get(0).attributes.hr, AppUtils.formatDate(bloodOxygenData.data.get(0).attributes.createdTs, "hh:mm a")
                                    , ContextCompat.getColor(context, R.color.HistoryCard), false);
                            cardView.setHealthId(healthRecords.get(n).id);
                            categoryHistoryModels.add(cardView);
                            categoryHistory.add(cardView);
                            // The id is added at the same index as the card in categoryHistory,
                            // which keeps the two lists aligned for select-all.
                            healthIds.add(cardView.getHealthId() + "");
                        } else {
                            CategoryHistoryModel cardView = new CategoryHistoryModel(status, "HR " + bloodOxygenData.data.get(0).attributes.hr, AppUtils.formatDate(bloodOxygenData.data.get(0).attributes.createdTs, "hh:mm a")
                                    , ContextCompat.getColor(context, R.color.HistoryCard), true);
                            cardView.setHealthId(healthRecords.get(n).id);

                            categoryHistoryModels.add(cardView);
                            categoryHistory.add(cardView);
                            healthIds.add(cardView.getHealthId() + "");
                        }

                    }
                }
                dataModel.setHeaderTitle(dates.get(m));
                dataModel.setAllItemsInSection(categoryHistoryModels);
                // Each section gets its own HistoryReportAdapter, tagged with this fragment's name
                // and the value 1. Because it is reassigned on every pass, sectionAdapter ends on
                // the last section.
                sectionAdapter = new HistoryReportAdapter(context, dataModel, getArguments().getString("username"), "StressHistoryFragment", 1);
                historyAdapter.addSection(sectionAdapter);
                sections.add(dataModel);

            }
        } else {
            // When the friend_data flag is set, the activity's delete button is hidden and the
            // placeholder text is replaced with a non-clickable message.
            if (prefs.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                placeholderDesc.setText("");
                placeholderTitle.setText("No vitals available");
                placeholderDesc.setClickable(false);
            }

            // With no records, the empty-state layout replaces the list.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These listeners go on the activity's static views, and each set call replaces the
        // previous listener. Whichever history fragment last reached onActivityCreated handles
        // these controls.
        HistoryDetailActivity.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking turns on selectAll and shows the card count. With cards present, the
                // activity lists are cleared and refilled with every id and card; for example, 5
                // cards give a count of 5 and a tempList of 5 ids.
                if (isChecked) {
                    HistoryReportAdapter.selectAll = true;
                    HistoryDetailActivity.selectedCountText.setText(categoryHistory.size() + "");
                    if (categoryHistory.isEmpty()) {
                        HistoryDetailActivity.tempList.addAll(healthIds);
                        HistoryDetailActivity.categoryHistory.addAll(categoryHistory);
                    } else {

                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();
                        HistoryDetailActivity.tempList.addAll(healthIds);
                        HistoryDetailActivity.categoryHistory.addAll(categoryHistory);
                    }
                    historyAdapter.notifyDataSetChanged();
                } else {
                    // Clearing happens only when selectAll was on. An uncheck while selectAll is
                    // already false leaves the selections untouched.
                    if (HistoryReportAdapter.selectAll) {
                        HistoryReportAdapter.selectAll = false;
                        historyAdapter.notifyDataSetChanged();
                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();
                        HistoryDetailActivity.selectedCountText.setText(HistoryDetailActivity.tempList.size() + "");
                    }


                }

            }
        });
        HistoryDetailActivity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button has two roles. While the selection layout is visible it confirms a
                // delete; otherwise it enters select mode.
                if (HistoryDetailActivity.selectionLayout.getVisibility() == View.VISIBLE) {
                    // With nothing selected, the press does nothing.
                    if (HistoryDetailActivity.tempList.size() != 0) {
                        AppUtils.showDialog(context, "VitalsApp", "Are you sure you want to delete?", true, true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object data) {
                                // The dialog reports its answer as a Boolean, and true means
                                // "Yes".
                                boolean result = (Boolean) data;
                                if (result) {
                                    // Deletion starts only when a network is available; otherwise
                                    // a snackbar is shown and the selection stays as it is.
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        // Type 1 shows the "Deleting reports" toast. The button is
                                        // disabled to block repeat presses, and paging and the
                                        // selection views are reset before the work starts.
                                        EventBus.getDefault().post(new HistoryEvent(1));
                                        HistoryDetailActivity.deleteButton.setEnabled(false);
                                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                                        HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                                        // deleteSelectedReports runs off the main thread. On an
                                        // exception it posts type 3 to reset the selection state,
                                        // which EventBus MAIN mode delivers on the main thread,
                                        // and uses the button's post to re-enable it and show a
                                        // toast on the UI thread.
                                        Thread thread = new Thread() {
                                            @Override
                                            public void run() {

                                                try {
                                                    sectionAdapter.deleteSelectedReports("StressHistoryFragment");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    EventBus.getDefault().post(new HistoryEvent(3));
                                                    HistoryDetailActivity.deleteButton.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            HistoryDetailActivity.deleteButton.setEnabled(true);
                                                            Toast.makeText(context, "Reports could not be deleted", Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                }

                                            }
                                        };
                                        thread.start();
                                        // This runs right after the thread starts, not after the
                                        // deletion finishes.
                                        HistoryDetailActivity.deleteButton.setText("Delete");
                                    } else {
                                        AppUtils.showSnackbar(HistoryDetailActivity.deleteButton, context, "No internet connection available");
                                    }
                                }


                            }
                        });


                    }
                } else {

                    // Entering select mode disables paging so the user stays on this tab. It also
                    // posts type 10, which this fragment's switch ignores, shows the selection
                    // views with the current tempList count, and sets selectMode before redrawing.
                    HistoryDetailActivity.viewPager.setPagingEnabled(false);
                    EventBus.getDefault().post(new HistoryEvent(10));
                    HistoryDetailActivity.selectionLayout.setVisibility(View.VISIBLE);
                    HistoryDetailActivity.showSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                    HistoryDetailActivity.selectedCountText.setText(HistoryDetailActivity.tempList.size() + "");
                    HistoryDetailActivity.deleteButton.setText("Delete");
                    HistoryReportAdapter.selectMode = true;
                    historyAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_history_stress, container, false);
        sections = new ArrayList<>();
        categoryHistory = new ArrayList<>();
        healthIds = new ArrayList<>();
        userDetails = new HealthandUserDetailsData();
        healthUtils = new VitalAnalyzer();
        requestAttributes = new RequestAttributes();
        dataBody = new DataBody();
        apiResponse = new JsonApiResponse();
        // The context saved in onAttach is used here, because onAttach runs before onCreateView.
        healthDataStore = new HealthDatabase(context);
        prefs = new SessionManager(context);
        healthModel = new HealthDatabaseModel();
        placeholderDesc = rootView.findViewById(R.id.placeholder_desc);
        clickHereView = rootView.findViewById(R.id.click_here_strees);
        clickHereView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse("https://store.example/collections/all"));
                startActivity(intent);            }
        });
        placeholderTitle = rootView.findViewById(R.id.placeholder_title);
        fitnessButton = rootView.findViewById(R.id.fitness_btn);

        SpannableString placeholderSpanStr = new SpannableString(placeholderDesc.getText().toString());
        // Colours the characters from length minus 12 up to, but not including, length minus 6 of
        // the placeholder text. For a 40-character text that is indices 28 to 33. The text must be
        // at least 12 characters long, or setSpan throws.
        placeholderSpanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), placeholderDesc.getText().toString().length() - 12, placeholderDesc.getText().toString().length() - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        placeholderDesc.setText(placeholderSpanStr);


        fitnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), StressActivity.class));
            }
        });
        emptyLayout = rootView.findViewById(R.id.relativeLayout);
        recyclerView = rootView.findViewById(R.id.my_recycler_view_bp);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A fresh adapter is created before loadHistory so the sections land on a new instance,
        // and it is attached to the list only after it is filled.
        historyAdapter = new SectionedRecyclerViewAdapter();


        loadHistory();

        recyclerView.setAdapter(historyAdapter);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        // Type 1 shows a toast, type 2 rebuilds the list after the delete, and type 3 resets every
        // selection flag and list without reloading. Other types fall through and do nothing.
        switch (event.type) {
            case 1:
                Toast.makeText(context, "Deleting reports", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The new adapter is created immediately and select mode is turned off. The list
                // keeps its old adapter until the runnable 2000 ms later, which reloads into the
                // new adapter and attaches it.
                historyAdapter = new SectionedRecyclerViewAdapter();
                HistoryReportAdapter.selectMode = false;
                new Handler().postDelayed(new Runnable() {


                    @Override
                    public void run() {
                        HistoryDetailActivity.deleteButton.setText("Delete");
                        HistoryDetailActivity.deleteButton.setEnabled(true);
                        loadHistory();
                        recyclerView.setAdapter(historyAdapter);
                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                        ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                        Toast.makeText(context, "Reports deleted", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);

                break;
            case 3:
                HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                HistoryReportAdapter.selectMode = false;
                HistoryReportAdapter.selectAll = false;
                HistoryDetailActivity.deleteButton.setText("Delete");
                HistoryDetailActivity.categoryHistory.clear();
                HistoryDetailActivity.tempList.clear();
                HistoryDetailActivity.viewPager.setPagingEnabled(true);
                ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                historyAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether select mode was on when the fragment paused. setUserVisibleHint reads
        // this record when the tab is hidden.
        if (HistoryReportAdapter.selectMode) {
            HistoryReportAdapter.selectModeOnClick = true;
        } else {
            HistoryReportAdapter.selectModeOnClick = false;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The delete button is hidden again each time the fragment starts while the friend_data
        // flag is true.
        if (HistoryDetailActivity.sessionManager.contains("friend_data") && HistoryDetailActivity.sessionManager.getBoolean("friend_data")) {
            HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
        }
        // Registering here and unregistering in onStop means events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden, select mode survives only if onPause recorded it. Otherwise
        // selectMode and selectAll are both cleared. When the tab is shown, the delete button is
        // hidden for friend data.
        if (!isVisibleToUser) {
            if (HistoryReportAdapter.selectModeOnClick) {
                HistoryReportAdapter.selectMode = true;
            } else {
                HistoryReportAdapter.selectMode = false;
                HistoryReportAdapter.selectAll = false;
            }

        } else {
            if (HistoryDetailActivity.sessionManager.contains("friend_data") && HistoryDetailActivity.sessionManager.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
            }
        }
    }
}
