/*
 * Lists one user's stored blood pressure readings, grouped into one section per day with the
 * newest first. It also drives multi-select deletion through static views, lists and flags shared
 * with the hosting history activity and the report adapter. onCreateView loads the records from
 * the local database for the user in the arguments, builds the sections and shows a device prompt
 * placeholder when there are none. onActivityCreated wires the activity's select-all checkbox and
 * delete button, which copy ids into the shared lists and hand deletion to a section on a worker
 * thread. EventBus messages, received only between onStart and onStop, report progress, cancel
 * selection or rebuild the list after a delay.
 */
package app.fragments;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BpActivity;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.DataModelHistory;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.bloodPressure.BPDataRequest;
import com.google.gson.Gson;

import app.adapter.HistoryReportAdapter;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import util.SessionManager;
import app.util.VitalAnalyzer;
import app.util.ViewUtils;
import callback.ResultCallback2;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class  BpHistoryFragment extends Fragment {
    RecyclerView recyclerView;
    HealthandUserDetailsData userDetails;
    HealthDatabase database;
    List<HealthDatabaseModel> healthRecords;
    List<DataModelHistory> historySections;
    ArrayList<CategoryHistoryModel> historyItems;
    /**
     * String forms of the database ids, kept in the same order as historyItems; select-all copies
     * both lists into the activity together.
     */
    ArrayList<String> healthIds;
    HealthDatabaseModel healthRecord;
    VitalAnalyzer bpClassifier;
    RequestAttributes requestAttributes;
    SessionManager prefs;
    RelativeLayout emptyLayout;
    DataBody dataBody;
    JsonApiResponse apiResponse;
    Context context;
    /**
     * Reassigned for every section built, so after populateHistory it holds the section for the
     * oldest day; the delete flow calls into this one section.
     */
    HistoryReportAdapter lastSection;
    SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Scratch collections used only by populateHistory to collect, deduplicate and order day keys;
     * both are cleared at the start of each rebuild.
     */
    List<String> dates = new ArrayList<>();
    Set<String> uniqueDates = new HashSet<>();
    TextView titleText, descriptionText, clickHereText;
    private Button spo2Button;
    private ImageView deviceImage;


    /**
     * The parameter is stored under the key "username". populateHistory reads it back to choose
     * whose records to load and passes it to every section.
     */
    public static BpHistoryFragment newInstance(String tabType) {
        Bundle args = new Bundle();
        args.putString("username", tabType);
        BpHistoryFragment fragment = new BpHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_history_bp, container, false);
        historySections = new ArrayList<>();
        historyItems = new ArrayList<>();
        healthIds = new ArrayList<>();
        userDetails = new HealthandUserDetailsData();
        bpClassifier = new VitalAnalyzer();
        requestAttributes = new RequestAttributes();
        dataBody = new DataBody();
        apiResponse = new JsonApiResponse();
        // context is the field set in onAttach, which the framework calls before onCreateView, so
        // it is non-null here.
        database = new HealthDatabase(context);
        prefs = new SessionManager(context);
        healthRecord = new HealthDatabaseModel();

        spo2Button = rootView.findViewById(R.id.spo2_btn);
        deviceImage = rootView.findViewById(R.id.spo2_image);
        descriptionText = rootView.findViewById(R.id.placeholder_desc);
        titleText = rootView.findViewById(R.id.placeholder_title);
        clickHereText = rootView.findViewById(R.id.click_here_spo2);
        // Opens a shop page with an ACTION_VIEW intent, so whichever app handles web links shows
        // it.
        clickHereText.setOnClickListener(view -> {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/collections/all"));
            startActivity(i);
        });
        // The placeholder widgets carry spo2 ids; their texts and image are set here so the prompt
        // reads as a blood pressure one.
        titleText.setText("Take Blood Pressure with device");
        descriptionText.setText("Place your finger inside the device gently. Maintain your finger steady to get an exact reading.");
        spo2Button.setText("Start Blood Pressure");
        deviceImage.setImageResource(R.drawable.new_device_images);

        spo2Button.setOnClickListener(view -> startActivity(new Intent(getContext(), BpActivity.class)));


        emptyLayout = rootView.findViewById(R.id.relativeLayout);
        recyclerView = rootView.findViewById(R.id.my_recycler_view_bp);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        sectionAdapter = new SectionedRecyclerViewAdapter();
        // Must run after emptyLayout and recyclerView are found, because the no-records branch
        // toggles their visibility. Sections are added to sectionAdapter before it is attached to
        // the list.
        populateHistory();
        recyclerView.setAdapter(sectionAdapter);


        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (HistoryReportAdapter.selectModeOnClick) {
                HistoryReportAdapter.selectMode = true;
            } else {
                HistoryReportAdapter.selectMode = false;
                HistoryReportAdapter.selectAll = false;
            }

        } else {
            // The key's presence is checked before its value is read, so a missing key never hides
            // the button.
            if (HistoryDetailActivity.sessionManager.contains("friend_data")) {
                if (HistoryDetailActivity.sessionManager.getBoolean("friend_data")) {
                    HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                }
            }
        }


    }

    private void populateHistory() {
        // The lists the selection code reads are emptied first, so a repeated call, such as the
        // rebuild after deletion, does not duplicate items or ids.
        historyItems.clear();
        healthIds.clear();
        dates.clear();
        uniqueDates.clear();
        // getArguments() must be set, as newInstance does; only records of type "bp" for that user
        // are returned.
        healthRecords = database.getHealthByUserAndType(getArguments().getString("username"), "bp");
        if (healthRecords.size() > 0) {
            Gson jsonResponse = new Gson();
            for (int i = 0; i < healthRecords.size(); i++) {
                // substring(0, 10) keeps the yyyy-MM-dd prefix that the comparator below parses. A
                // timeStamp shorter than ten characters throws StringIndexOutOfBoundsException.
                String date = healthRecords.get(i).timeStamp.substring(0, 10);
                dates.add(date);
            }
            // Passing the keys through the HashSet drops repeated days but loses their order,
            // which the sort below restores; three readings on two days leave two keys.
            uniqueDates.addAll(dates);
            dates.clear();
            dates.addAll(uniqueDates);
            // Compares day keys as parsed dates rather than as strings. A key that does not parse
            // aborts the whole sort with IllegalArgumentException.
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

            // Reversing the ascending order puts the newest day in the first section.
            Collections.reverse(dates);
            // Records are ordered by raw timeStamp string and then reversed, so within a day newer
            // readings come first. This matches time order only while all timestamps share one
            // zero-padded format.
            Collections.sort(healthRecords, new Comparator<HealthDatabaseModel>() {
                public int compare(HealthDatabaseModel o1, HealthDatabaseModel o2) {
                    return o1.timeStamp.compareTo(o2.timeStamp);
                }
            });
            Collections.reverse(healthRecords);
            // For each day every record is scanned, and those whose day key matches go into that
            // day's section, so the work grows with days times records.
            for (int i = 0; i < dates.size(); i++) {
                ArrayList<CategoryHistoryModel> items = new ArrayList<>();
                DataModelHistory dataModelHistory = new DataModelHistory();
                for (int j = 0; j < healthRecords.size(); j++) {
                    if (dates.get(i).equals(healthRecords.get(j).timeStamp.substring(0, 10))) {
                        // Each record keeps its reading as JSON; only the first element of data is
                        // used, so an empty data list throws.
                        BPDataRequest bpDataRequest = jsonResponse.fromJson(healthRecords.get(j).healthJsonData, BPDataRequest.class);
                        // Both branches build the item in the same way, so the sync status does
                        // not change what is shown.
                        if (healthRecords.get(j).syncStatus.equals("true")) {
                            CategoryHistoryModel historyItem;
                            // For a highbp or lowbp condition, systolic and diastolic pass through
                            // (int)(x * 1.0) before being classified and joined into the
                            // "systolic/diastolic" label, which truncates any fraction (120.7
                            // becomes 120). Any other or missing condition uses the values exactly
                            // as returned.
                            if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition() != null && !bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().isEmpty()) {
                                if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("highbp")) {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure((int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0), (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0)), (int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0) + "/" + (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                } else if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("lowbp")) {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure((int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0), (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0)), (int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0) + "/" + (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                } else {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure(bpDataRequest.getData().get(0).getBPAttributes().getSystolic(), bpDataRequest.getData().get(0).getBPAttributes().getDiastolic()), bpDataRequest.getData().get(0).getBPAttributes().getSystolic() + "/" + bpDataRequest.getData().get(0).getBPAttributes().getDiastolic(), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                }
                            } else {
                                historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure(bpDataRequest.getData().get(0).getBPAttributes().getSystolic(), bpDataRequest.getData().get(0).getBPAttributes().getDiastolic()), bpDataRequest.getData().get(0).getBPAttributes().getSystolic() + "/" + bpDataRequest.getData().get(0).getBPAttributes().getDiastolic(), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                            }
                            // The database id is attached so deletion can find the record.
                            // healthIds receives it as a string at the same position as the item.
                            historyItem.setHealthId(healthRecords.get(j).id);
                            items.add(historyItem);
                            historyItems.add(historyItem);
                            healthIds.add(historyItem.getHealthId() + "");
                        } else {
                            CategoryHistoryModel historyItem;
                            bpDataRequest = jsonResponse.fromJson(healthRecords.get(j).healthJsonData, BPDataRequest.class);
                            if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition() != null && !bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().isEmpty()) {
                                if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("highbp")) {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure((int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0), (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0)), (int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0) + "/" + (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                } else if (bpDataRequest.getData().get(0).getBPAttributes().getBpCondition().equalsIgnoreCase("lowbp")) {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure((int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0), (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0)), (int) (bpDataRequest.getData().get(0).getBPAttributes().getSystolic() * 1.0) + "/" + (int) (bpDataRequest.getData().get(0).getBPAttributes().getDiastolic() * 1.0), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                } else {
                                    historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure(bpDataRequest.getData().get(0).getBPAttributes().getSystolic(), bpDataRequest.getData().get(0).getBPAttributes().getDiastolic()), bpDataRequest.getData().get(0).getBPAttributes().getSystolic() + "/" + bpDataRequest.getData().get(0).getBPAttributes().getDiastolic(), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                                }
                            } else {
                                historyItem = new CategoryHistoryModel(bpClassifier.classifyBloodPressure(bpDataRequest.getData().get(0).getBPAttributes().getSystolic(), bpDataRequest.getData().get(0).getBPAttributes().getDiastolic()), bpDataRequest.getData().get(0).getBPAttributes().getSystolic() + "/" + bpDataRequest.getData().get(0).getBPAttributes().getDiastolic(), AppUtils.formatDate(bpDataRequest.getData().get(0).getBPAttributes().getCreatedTs(), "hh:mm a"), ContextCompat.getColor(context, R.color.HistoryCard), false);
                            }
                            historyItem.setHealthId(healthRecords.get(j).id);
                            items.add(historyItem);
                            historyItems.add(historyItem);
                            healthIds.add(historyItem.getHealthId() + "");
                        }
                    }
                }
                // Each day becomes one HistoryReportAdapter section headed by its date, and every
                // item of that day is placed under it.
                dataModelHistory.setHeaderTitle(dates.get(i));
                dataModelHistory.setAllItemsInSection(items);
                lastSection = new HistoryReportAdapter(context, dataModelHistory, getArguments().getString("username"), "MeasureBPFragment", 3);
                sectionAdapter.addSection(lastSection);
                historySections.add(dataModelHistory);
            }
        } else {
            // For another user's data the shared delete button is hidden and the placeholder
            // becomes a plain message with an empty, non-clickable description.
            if (prefs.getBoolean("friend_data")) {
                HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                descriptionText.setText("");
                titleText.setText("No vitals available");
                descriptionText.setClickable(false);
            }
            // The placeholder replaces the list whenever the user has no bp records.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. This fragment itself posts type 1 when deletion starts and
     * type 3 when deletion throws; type 2 rebuilds the list. Any other type, such as the 10 posted
     * when select mode starts, is ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.type) {
            case 1: {
                Toast toast = Toast.makeText(context, "Deleting reports", Toast.LENGTH_SHORT);
                toast.show();
                break;
            }
            case 2: {
                // A fresh adapter is needed because populateHistory appends sections to whatever
                // sectionAdapter holds; reusing the old one would stack the new sections after the
                // old ones.
                sectionAdapter = new SectionedRecyclerViewAdapter();
                HistoryReportAdapter.selectMode = false;
                // new Handler() binds to the current thread's looper, which is the main one
                // because of ThreadMode.MAIN. The rebuild therefore runs on the UI thread 2000 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        HistoryDetailActivity.deleteButton.setText("Delete");
                        HistoryDetailActivity.deleteButton.setEnabled(true);
                        populateHistory();
                        // The new adapter has to be set on the list, since the old one stays
                        // attached until this call.
                        recyclerView.setAdapter(sectionAdapter);
                        ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                        Toast toast = Toast.makeText(context, "Reports deleted", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }, 2000);

                break;
            }
            // Cancels selection: hides the selection views, clears both flags and the shared item
            // and id lists, and re-enables paging and tabs.
            case 3:
                HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox,HistoryDetailActivity.selectedCountText,HistoryDetailActivity.selectionHeader);
                HistoryReportAdapter.selectMode = false;
                HistoryReportAdapter.selectAll = false;
                HistoryDetailActivity.deleteButton.setText("Delete");
                HistoryDetailActivity.categoryHistory.clear();
                HistoryDetailActivity.tempList.clear();
                HistoryDetailActivity.viewPager.setPagingEnabled(true);
                ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                // Rebinds the rows so they reflect the reset selection flags.
                sectionAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HistoryDetailActivity.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all copies every item and id of this fragment into the activity's lists
                // and shows their count; for example, four readings show "4". When historyItems is
                // empty, the first branch adds nothing and leaves existing entries. Otherwise both
                // lists are cleared before copying, so ids are not duplicated.
                if (isChecked == true) {
                    HistoryReportAdapter.selectAll = true;
                    HistoryDetailActivity.selectedCountText.setText(historyItems.size() + "");
                    if (historyItems.isEmpty()) {
                        HistoryDetailActivity.tempList.addAll(healthIds);
                        HistoryDetailActivity.categoryHistory.addAll(historyItems);
                    } else {
                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();
                        HistoryDetailActivity.categoryHistory.addAll(historyItems);
                        HistoryDetailActivity.tempList.addAll(healthIds);
                    }
                    sectionAdapter.notifyDataSetChanged();
                } else {
                    // Unchecking clears the shared lists only if select-all was active; when it
                    // was not, individually picked entries are kept.
                    if (HistoryReportAdapter.selectAll) {
                        HistoryReportAdapter.selectAll = false;
                        sectionAdapter.notifyDataSetChanged();
                        HistoryDetailActivity.categoryHistory.clear();
                        HistoryDetailActivity.tempList.clear();
                        HistoryDetailActivity.selectedCountText.setText(HistoryDetailActivity.tempList.size() + "");
                    }
                }
            }
        });

        // The button has two roles. While selectionLayout is hidden, a tap enters select mode.
        // While it is visible, a tap asks to delete the ids in tempList, and does nothing if that
        // list is empty.
        HistoryDetailActivity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HistoryDetailActivity.selectionLayout.getVisibility() == View.VISIBLE) {
                    if (HistoryDetailActivity.tempList.size() != 0) {
                        AppUtils.showAlertDialog(context, "VitalTrack", "Are you sure you want to delete?", true, true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                // The dialog passes a Boolean result; true means the user chose
                                // Yes.
                                boolean ans = (boolean) result;
                                if (ans) {
                                    // Deletion needs a network connection. When offline, only a
                                    // message is shown and the selection stays as it was.
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        // Type 1 shows the "Deleting reports" toast through
                                        // onMessageEvent. The button is disabled so a second tap
                                        // cannot start another deletion.
                                        EventBus.getDefault().post(new HistoryEvent(1));
                                        HistoryDetailActivity.deleteButton.setEnabled(false);
                                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                                        HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox,HistoryDetailActivity.selectedCountText,HistoryDetailActivity.selectionHeader);
                                        // Deletion runs off the UI thread. A failure leaves
                                        // selection mode, re-enables the button and shows a
                                        // message.
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    // The call runs on this worker thread, so any view
                                                    // changes it needs must be posted back to the UI
                                                    // thread.
                                                    lastSection.deleteSelectedReports("BPhistoryFragment");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    EventBus.getDefault().post(new HistoryEvent(3));
                                                    // post moves the re-enable and the Toast onto the UI
                                                    // thread, where views may be touched. The type 3
                                                    // event is delivered there as well, by
                                                    // ThreadMode.MAIN.
                                                    HistoryDetailActivity.deleteButton.post(() -> {
                                                        HistoryDetailActivity.deleteButton.setEnabled(true);
                                                        Toast.makeText(context, "Reports could not be deleted", Toast.LENGTH_SHORT).show();
                                                    });
                                                }
                                            }
                                        }.start();

                                        // Runs right after start(), before the deletion has
                                        // finished.
                                        HistoryDetailActivity.deleteButton.setText("Delete");

                                    } else {
                                        AppUtils.showMessage(HistoryDetailActivity.deleteButton, context, "No internet connection available");
                                    }

                                }
                            }
                        });

                    }
                } else {
                    // Entering select mode locks paging, so the user stays on this tab. The count
                    // shows tempList's current size, which may be 0 or may include entries left
                    // from earlier.
                    HistoryDetailActivity.viewPager.setPagingEnabled(false);
                    EventBus.getDefault().post(new HistoryEvent(10));
                    HistoryDetailActivity.selectionLayout.setVisibility(View.VISIBLE);
                    HistoryDetailActivity.showSelectionViews(HistoryDetailActivity.selectAllCheckBox,HistoryDetailActivity.selectedCountText,HistoryDetailActivity.selectionHeader);
                    HistoryDetailActivity.selectedCountText.setText(HistoryDetailActivity.tempList.size() + "");
                    HistoryDetailActivity.deleteButton.setText("Delete");
                    HistoryReportAdapter.selectMode = true;
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        if (HistoryReportAdapter.selectMode) {
            HistoryReportAdapter.selectModeOnClick = true;

        } else {
            HistoryReportAdapter.selectModeOnClick = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped never reach it. This includes the type 2 rebuild.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateView and for the callbacks and listeners that need a Context.
        this.context = context;
    }
}
