/*
 * Shows the user's SpO2 history as a sectioned list built from local database records. There is
 * one section per day, with days and readings inside each day ordered newest first. onCreateView
 * creates the helpers and views, then loadHistory fills sectionAdapter before it is attached to
 * the RecyclerView. onActivityCreated wires the select-all checkbox and the delete button, which
 * are static members of HistoryDetailActivity; selection state is shared through that activity's
 * static lists and HistoryReportAdapter's static flags. Deletion runs on a worker thread and
 * reports back through HistoryEvent posts on EventBus, which this fragment receives only between
 * onStart and onStop.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import app.adapter.HistoryReportAdapter;
import callback.ResultCallback2;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import util.SessionManager;
import app.util.VitalAnalyzer;
import app.util.ViewUtils;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.DataModelHistory;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.spo2.SPO2DataRequest;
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

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Spo2HistoryFragment extends Fragment {

    RecyclerView recyclerView;
    SectionedRecyclerViewAdapter sectionAdapter;
    SessionManager sharedPrefs;
    Context context;
    TextView placeholderTitle;
    TextView placeholderDesc;
    TextView clickHereLink;
    VitalAnalyzer spo2Classifier;
    HealthDatabase dbHelper;
    /**
     * Records returned by the database query; loadHistory sorts this list in place.
     */
    List<HealthDatabaseModel> healthRecords;
    HealthDatabaseModel healthRecord;
    /**
     * Ids of every card in historyCards, as strings and in the same order; select-all copies them
     * into HistoryDetailActivity.tempList.
     */
    ArrayList<String> healthIds;
    HealthandUserDetailsData userDetails;
    /**
     * Used only to remove duplicate day strings from healthDates.
     */
    Set<String> uniqueDates = new HashSet<>();
    List<String> healthDates = new ArrayList<>();
    /**
     * Holds the last section adapter loadHistory created; the delete flow calls
     * deleteSelectedReports on this one instance.
     */
    HistoryReportAdapter currentSection;
    JsonApiResponse apiResponse;
    RelativeLayout emptyLayout;
    List<DataModelHistory> historySections;
    /**
     * Every card across all sections; its size is the count shown on select-all.
     */
    ArrayList<CategoryHistoryModel> historyCards;
    DataBody bodyData;
    RequestAttributes requestAttributes;
    private Button spo2Button;

    /**
     * The username goes into the arguments because loadHistory and each section read it back with
     * getArguments(); a fragment built without this method has null arguments, and those reads
     * throw NullPointerException.
     */
    public static Spo2HistoryFragment newInstance(String username) {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        Spo2HistoryFragment spo2TabFragment = new Spo2HistoryFragment();
        spo2TabFragment.setArguments(bundle);
        return spo2TabFragment;
    }

    /* Load the user's SpO2 records from the database and group them by date into sections */
    private void loadHistory(){

        // Cleared so that a reload after deletion does not append cards, ids or dates to the
        // previous ones.
        historyCards.clear();
        healthIds.clear();
        uniqueDates.clear();
        healthDates.clear();

        healthRecords = dbHelper.getHealthByUserAndType(getArguments().getString("username"), "SPO2");

        if (healthRecords.size() > 0) {
            Gson gson = new Gson();

            for (int i = 0; i < healthRecords.size(); i++) {


                // The first 10 characters of the timestamp are taken as the yyyy-MM-dd day key; a
                // timestamp shorter than 10 characters throws StringIndexOutOfBoundsException.
                healthDates.add(healthRecords.get(i).timeStamp.substring(0,10));

            }


            // Passing the days through the HashSet drops duplicates, but the set's order is
            // arbitrary, so the list is sorted next.
            uniqueDates.addAll(healthDates);
            healthDates.clear();
            healthDates.addAll(uniqueDates);

            // Days are parsed as dates for comparison; a day that fails to parse throws
            // IllegalArgumentException out of the sort and aborts loadHistory.
            Collections.sort(healthDates, new Comparator<String>() {
                @SuppressLint("SimpleDateFormat")
                DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                @Override
                public int compare(String s, String t1) {
                    try {
                        return f.parse(s).compareTo(f.parse(t1));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            // Reversing the ascending order puts the most recent day first.
            Collections.reverse(healthDates);

            // Timestamps are compared as plain strings, which is chronological only while every
            // timestamp has the same fixed-width format; the reverse that follows lists the latest
            // reading first.
            Collections.sort(healthRecords, new Comparator<HealthDatabaseModel>() {
                @Override
                public int compare(HealthDatabaseModel em1, HealthDatabaseModel em2) {
                    return em1.timeStamp.compareTo(em2.timeStamp);
                }
            });


            Collections.reverse(healthRecords);


            // Each day scans the whole record list, so 3 records spread over 2 days take 6
            // comparisons and produce 2 sections; within a section, cards keep the newest-first
            // record order.
            for (int i = 0; i < healthDates.size(); i++) {

                ArrayList<CategoryHistoryModel> categories = new ArrayList<>();
                DataModelHistory section = new DataModelHistory();

                for (int j = 0; j < healthRecords.size(); j++) {

                    if( healthDates.get(i).equals(healthRecords.get(j).timeStamp.substring(0,10))){

                        // The stored JSON is parsed, and only the first element of its data list
                        // supplies the SpO2 value and creation time.
                        SPO2DataRequest result = gson.fromJson(healthRecords.get(j).healthJsonData, SPO2DataRequest.class);


                        // record is already synced
                        if (healthRecords.get(j).syncStatus.equals("true")) {

                            int spo2Result = result.getData().get(0).getAttributes().getSpo2();
                            // The card holds the classifySpo2 result, a label such as "97 % ", and
                            // createdTs formatted as "hh:mm a".
                            CategoryHistoryModel mHistoryCard = new CategoryHistoryModel(spo2Classifier.classifySpo2(spo2Result),
                                    Integer.toString(result.getData().get(0).getAttributes().getSpo2()) + " % ", AppUtils.formatUtcTime(result.getData().get(0).getAttributes().getCreatedTs(),"hh:mm a")
                                    , ContextCompat.getColor(context, R.color.HistoryCard), false);
                            mHistoryCard.setHealthId(healthRecords.get(j).id);
                            categories.add(mHistoryCard);
                            historyCards.add(mHistoryCard);
                            healthIds.add("" + mHistoryCard.getHealthId());

                        }
                        // if data is not synced

                        else {

                            int spo2Result = result.getData().get(0).getAttributes().getSpo2();
                            CategoryHistoryModel mHistoryCard = new CategoryHistoryModel(spo2Classifier.classifySpo2(spo2Result),
                                    Integer.toString(spo2Result) + " % ", AppUtils.formatUtcTime(result.getData().get(0).getAttributes().getCreatedTs(),"hh:mm a")
                                    , ContextCompat.getColor(context, R.color.HistoryCard), true);
                            mHistoryCard.setHealthId(healthRecords.get(j).id);
                            categories.add(mHistoryCard);
                            historyCards.add(mHistoryCard);
                            healthIds.add("" + mHistoryCard.getHealthId());

                        }


                    }

                }

                section.setHeaderTitle(healthDates.get(i));

                section.setAllItemsInSection(categories);

                // Each day gets its own HistoryReportAdapter section, given the username,
                // "from_spo2" and 2.
                currentSection = new HistoryReportAdapter(context, section, getArguments().getString("username"), "from_spo2", 2);

                sectionAdapter.addSection(currentSection);

                // historySections is never cleared in loadHistory, so it keeps the sections from
                // earlier loads as well.
                historySections.add(section);
            }
        }
        else {

            // For the "friend_data" session flag, the delete button is hidden, the placeholder
            // title is replaced, and the description is emptied and made non-clickable.
            if (sharedPrefs.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                placeholderDesc.setText("");
                placeholderTitle.setText("No vitals available");
                placeholderDesc.setClickable(false);
            }

            // With no records, the empty layout replaces the list.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        }
    }


    /* Set the Checked changed listener for the check box for select all features */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The checkbox belongs to the hosting activity, so this listener replaces any listener set
        // earlier on that shared view.
        HistoryDetailActivity.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    HistoryReportAdapter.selectAll = true;

                    // The count is the total number of cards across all sections, not just the
                    // visible ones.
                    HistoryDetailActivity.selectedCountText.setText("" + historyCards.size());

                    if (historyCards.isEmpty()) {

                        HistoryDetailActivity.tempList.addAll(healthIds);

                        HistoryDetailActivity.categoryHistory.addAll(historyCards);

                    } else {

                        // The shared lists are cleared before refilling so that reports already
                        // picked one by one are not added twice.
                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();

                        HistoryDetailActivity.categoryHistory.addAll(historyCards);
                        HistoryDetailActivity.tempList.addAll(healthIds);

                    }

                    // Redraws the list so each item's checkbox reflects the selectAll flag.
                    sectionAdapter.notifyDataSetChanged();

                } else {

                    // Unchecking clears the selection only if select-all had set it, and the shown
                    // count then reads 0.
                    if (HistoryReportAdapter.selectAll) {

                        HistoryReportAdapter.selectAll = false;

                        sectionAdapter.notifyDataSetChanged();

                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();
                        HistoryDetailActivity.selectedCountText.setText("" + HistoryDetailActivity.tempList.size());
                    }

                }
            }
        });

        // On tap of delete/ cancel delete icon, the cancel/deleted reports or to enable checkbox and delete mode of reports

        HistoryDetailActivity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible selection layout means delete mode is active, so a tap asks to delete;
                // otherwise the tap enters delete mode.
                if (HistoryDetailActivity.selectionLayout.getVisibility()== View.VISIBLE) {

                    // Check if at least one checkbox is checked
                    if (HistoryDetailActivity.tempList.size() != 0) {
                        AppUtils.showConfirmDialog(context,"HealthMonitor", "Are you sure you want to delete?", true, true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {

                                // The dialog callback passes a Boolean that is true for the "Yes"
                                // answer.
                                if ((Boolean) result) {
                                    // Deletion requires a network connection; when offline, a
                                    // message is shown and the selection is kept.
                                    if (AppUtils.isNetworkAvailable(context) ) {

                                        /* Notify subscribers through the event bus */
                                        EventBus.getDefault().post(new HistoryEvent(1));

                                        // The button stays disabled until the case 2 handler or
                                        // the failure path below enables it again.
                                        HistoryDetailActivity.deleteButton.setEnabled(false);
                                        HistoryDetailActivity.viewPager.setPagingEnabled(true);

                                        HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);

                                        // Deletion runs off the main thread. On an exception, it
                                        // posts HistoryEvent(3), which triggers the case 3 reset,
                                        // and posts to the button's view so the button is
                                        // re-enabled and the toast is shown on the UI thread.
                                        Thread t = new Thread() {
                                            @Override
                                            public void run() {
                                                try {
                                                    currentSection.deleteSelectedReports("BPhistoryFragment");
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
                                        t.start();

                                        // The label is set right away, before the worker thread
                                        // finishes.
                                        HistoryDetailActivity.deleteButton.setText("Delete");

                                    } else
                                        AppUtils.showMessage(HistoryDetailActivity.deleteButton, context, "No internet connection available");

                                }
                            }
                        });
                    }
                    }
                 else {

                    // Paging is turned off so the user stays on this tab while selecting;
                    // onMessageEvent has no case for type 10, so this fragment ignores that event.
                    HistoryDetailActivity.viewPager.setPagingEnabled(false);

                    /* Notify subscribers through the event bus */
                    EventBus.getDefault().post(new HistoryEvent(10));

                    HistoryDetailActivity.selectionLayout.setVisibility(View.VISIBLE);
                    HistoryDetailActivity.showSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                    // Shows how many ids are already in the shared selection list.
                    HistoryDetailActivity.selectedCountText.setText("" + HistoryDetailActivity.tempList.size());
                    HistoryDetailActivity.deleteButton.setText("Delete");
                    // Section adapters read this static flag to show their checkboxes.
                    HistoryReportAdapter.selectMode = true;
                    sectionAdapter.notifyDataSetChanged();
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

        // The layout is shared with blood pressure history; the view ids below are looked up in
        // it.
        View view = inflater.inflate(R.layout.tab_fragment_history_bp, container, false);

        historySections = new ArrayList<>();
        historyCards = new ArrayList<>();
        healthIds = new ArrayList<>();
        userDetails = new HealthandUserDetailsData();
        spo2Classifier = new VitalAnalyzer();
        requestAttributes = new RequestAttributes();
        bodyData = new DataBody();
        apiResponse = new JsonApiResponse();
        dbHelper = new HealthDatabase(context);
        sharedPrefs = new SessionManager(context);
        healthRecord = new HealthDatabaseModel();



        placeholderDesc = view.findViewById(R.id.placeholder_desc);
        placeholderTitle = view.findViewById(R.id.placeholder_title);
        spo2Button = view.findViewById(R.id.spo2_btn);
        clickHereLink = view.findViewById(R.id.click_here_spo2);
        clickHereLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shop page in any app that handles ACTION_VIEW; startActivity throws
                // ActivityNotFoundException if no such app exists.
                Intent browse = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://shop.example/collections/all"));

                startActivity(browse);
            }
        });
        spo2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the SpO2 measuring screen.
                Spo2HistoryFragment.this.startActivity(new Intent(getContext(), SpO2Activity.class));
            }
        });
        emptyLayout = view.findViewById(R.id.relativeLayout);
        recyclerView = view.findViewById(R.id.my_recycler_view_bp);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


        // The adapter must exist before loadHistory adds sections to it, and it is attached only
        // after it has been filled.
        sectionAdapter = new SectionedRecyclerViewAdapter();


        loadHistory();

        recyclerView.setAdapter(sectionAdapter);

        return view;
    }

    /**
     * Events are delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(final HistoryEvent deleteHistoryEvent) {
         switch (deleteHistoryEvent.type) {

            // deletion finished
            case 2:
                // A fresh adapter drops the old sections; the RecyclerView keeps showing the old
                // adapter until the delayed task attaches the new one.
                sectionAdapter = new SectionedRecyclerViewAdapter();
                HistoryReportAdapter.selectMode = false;
                // A Handler built without a looper uses the current thread's looper, which is the
                // main thread here, so after 2000 ms the list is reloaded and the controls are
                // restored.
                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {


                        HistoryDetailActivity.deleteButton.setText("Delete");
                        HistoryDetailActivity.deleteButton.setEnabled(true);
                        loadHistory();
                        recyclerView.setAdapter(sectionAdapter);

                        ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                        Toast.makeText(context, "Reports deleted", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
                break;

            // delete mode cancelled
            case 3:

                // Leaves delete mode completely: hides the selection views, clears both flags and
                // both shared lists, and unlocks the tabs and paging.
                HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);

                HistoryReportAdapter.selectMode = false;

                HistoryReportAdapter.selectAll = false;

                HistoryDetailActivity.deleteButton.setText("Delete");

                HistoryDetailActivity.categoryHistory.clear();
                HistoryDetailActivity.tempList.clear();

                HistoryDetailActivity.viewPager.setPagingEnabled(true);

                ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);

                sectionAdapter.notifyDataSetChanged();

                break;

            // deletion started
            case 1:

                // Sent just before deletion starts, so only a toast is shown.
                Toast.makeText(context, "Deleting reports", Toast.LENGTH_SHORT).show();


                break;


        }

    }

    @Override
    public void onStart() {
        super.onStart();
        /* Register the event bus */
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        /* Unregister the event bus */
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Remembers whether delete mode was on when the fragment paused, so setUserVisibleHint can
        // restore it.
        if (HistoryReportAdapter.selectMode) {
            HistoryReportAdapter.selectModeOnClick = true;
        } else
            HistoryReportAdapter.selectModeOnClick = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        // When the tab is hidden, delete mode stays on only if it was on at the last pause;
        // otherwise both selection flags are reset.
        if (!isVisibleToUser) {

            if (HistoryReportAdapter.selectModeOnClick)
                HistoryReportAdapter.selectMode = true;
            else {
                HistoryReportAdapter.selectMode = false;
                HistoryReportAdapter.selectAll = false;
            }

        } else {

            // When the tab becomes visible, the delete button is hidden only if the "friend_data"
            // key exists and is true.
            if (HistoryDetailActivity.sessionManager.contains("friend_data") && HistoryDetailActivity.sessionManager.getBoolean("friend_data"))
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);

        }


    }
}
