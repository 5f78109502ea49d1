/*
 * Shows one user's stored temperature readings as a list grouped by calendar day, and runs the
 * host activity's select-and-delete mode for them. onCreateView builds the views and a new
 * sectioned adapter, then loadHistory reads the local database, sorts the readings newest first
 * and adds one section per distinct day, or shows a placeholder when there are none.
 * onActivityCreated wires the select-all checkbox and the delete button, which are static members
 * of HistoryDetailActivity, and shares selection lists and flags with HistoryReportAdapter.
 * EventBus events delivered between onStart and onStop report deletion progress, after which the
 * list is rebuilt with a new adapter.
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
import android.widget.ImageView;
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
import com.ixviza.sanket.activity.TemperatureActivity;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.DataModelHistory;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.HealthandUserDetailsData;
import com.ixviza.sanket.model.JsonApiResponse;
import com.ixviza.sanket.model.RequestAttributes;
import com.ixviza.sanket.model.temperature.TemperatureDataRequest;

import app.adapter.HistoryReportAdapter;
import callback.ResultCallback2;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import util.SessionManager;
import app.util.VitalAnalyzer;
import app.util.ViewUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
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

public class TemperatureHistoryFragment extends Fragment {

    TextView clickHereLink;
    /**
     * Day keys, which are the first ten characters of each timestamp. loadHistory first fills this
     * with every reading's day, then refills it with the distinct days sorted newest first.
     */
    List<String> dates = new ArrayList<>();
    /**
     * Used only to drop repeated days before they are copied back into dates; cleared on every
     * reload.
     */
    Set<String> uniqueDates = new HashSet<>();
    /**
     * Set in onCreateView to the pattern "#.##", so 98.6 prints as "98.6", 98.0 prints as "98" and
     * 98.456 prints with at most two decimals.
     */
    private DecimalFormat temperatureFormat;
    /**
     * Replaced by a new instance before every reload, because loadHistory only adds sections to it
     * and never removes any.
     */
    io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter sectionAdapter;
    /**
     * Ends up holding the adapter for the last day built, which is the oldest day since days are
     * built newest first; the delete thread calls deleteSelectedReports on this instance.
     */
    HistoryReportAdapter historySection;
    List<HealthDatabaseModel> records;
    RecyclerView recyclerView;
    RequestAttributes requestAttributes;
    DataBody dataBody;
    JsonApiResponse apiResponse;
    HealthandUserDetailsData userDetails;
    ArrayList<String> healthIds;
    RelativeLayout placeholderLayout;
    VitalAnalyzer temperatureConverter;
    HealthDatabase healthDatabase;
    HealthDatabaseModel healthRecord;
    Context context;
    TextView placeholderDesc, placeholderTitle;
    SessionManager preferences;
    private Button spo2Button;
    private ImageView spo2Image;
    List<DataModelHistory> sections;
    /**
     * historyItems and healthIds are filled in step, so an item and its id share the same index;
     * select-all copies both into the activity's selection lists.
     */
    ArrayList<CategoryHistoryModel> historyItems;


    /**
     * loadHistory and each section adapter read the "username" argument, so the fragment needs it;
     * without arguments getArguments() returns null.
     */
    public static TemperatureHistoryFragment newInstance(String username) {
        Bundle args = new Bundle();
        args.putString("username", username);
        TemperatureHistoryFragment fragment = new TemperatureHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on the main thread and expects sectionAdapter to be newly created, because it appends
     * sections to it; each caller then attaches the adapter to the recycler view. The outer lists
     * are cleared first so that a reload starts empty.
     */
    private void loadHistory() {
        {
            historyItems.clear();
            healthIds.clear();
            dates.clear();
            uniqueDates.clear();
            // Only rows of type "TEMPERATURE" for the username in the arguments are read.
            records = healthDatabase.getHealthByUserAndType(getArguments().getString("username"), "TEMPERATURE");

            if (records.size() > 0) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                for (int i = 0; i < records.size(); i++) {
                    // Each timestamp is expected to begin with a yyyy-MM-dd date; substring throws
                    // if a timestamp is shorter than ten characters.
                    dates.add(records.get(i).timeStamp.substring(0, 10));
                }

                // Distinct days, newest first
                uniqueDates.addAll(dates);
                dates.clear();
                dates.addAll(uniqueDates);
                // The day keys are sorted by parsed date and not as plain text, and a key that
                // fails to parse ends the sort with IllegalArgumentException. For days A older
                // than B the list becomes A, B and then B, A after the reverse.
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
                // Readings are ordered by comparing the timestamp strings, which follows time
                // order only while every timestamp has the same fixed-width format. The reverse
                // then puts the newest reading first, and each day keeps that order.
                Collections.sort(records, new Comparator<HealthDatabaseModel>() {
                    @Override
                    public int compare(HealthDatabaseModel lhs, HealthDatabaseModel rhs) {
                        return lhs.timeStamp.compareTo(rhs.timeStamp);
                    }
                });
                Collections.reverse(records);
                // One section per day holding that day's readings
                for (int i1 = 0; i1 < dates.size(); i1++) {
                    ArrayList<CategoryHistoryModel> historySectionItem = new ArrayList<>();
                    DataModelHistory section = new DataModelHistory();
                    for (int x = 0; x < records.size(); x++) {
                        if (dates.get(i1).equals(records.get(x).timeStamp.substring(0, 10))) {
                            // Only the first element of the stored JSON's data list is read, so a
                            // record with an empty list throws here.
                            TemperatureDataRequest apiResponse = gson.fromJson(records.get(x).healthJsonData, TemperatureDataRequest.class);
                            // A syncStatus of exactly "true" passes false as the item's last
                            // constructor argument, and any other value passes true. The two
                            // branches build the item the same way apart from that flag.
                            if (records.get(x).syncStatus.equals("true")) {
                                CategoryHistoryModel itemModel = new CategoryHistoryModel(temperatureConverter.classifyTemperature(apiResponse.getData().get(0).getTemperatureAttributes().getTemp()),
                                        temperatureFormat.format(apiResponse.getData().get(0).getTemperatureAttributes().getTemp()) + " °F",
                                        AppUtils.formatTimestamp(apiResponse.getData().get(0).getTemperatureAttributes().getCreatedTs(), "hh:mm a"),
                                        ContextCompat.getColor(context, R.color.HistoryCard), false);
                                itemModel.setHealthId(records.get(x).id);
                                historySectionItem.add(itemModel);
                                historyItems.add(itemModel);
                                healthIds.add("" + itemModel.getHealthId());
                            } else {
                                CategoryHistoryModel itemModel = new CategoryHistoryModel(temperatureConverter.classifyTemperature(apiResponse.getData().get(0).getTemperatureAttributes().getTemp()),
                                        temperatureFormat.format(apiResponse.getData().get(0).getTemperatureAttributes().getTemp()) + " °F",
                                        AppUtils.formatTimestamp(apiResponse.getData().get(0).getTemperatureAttributes().getCreatedTs(), "hh:mm a"),
                                        ContextCompat.getColor(context, R.color.HistoryCard), true);
                                itemModel.setHealthId(records.get(x).id);
                                historySectionItem.add(itemModel);
                                historyItems.add(itemModel);
                                healthIds.add("" + itemModel.getHealthId());
                            }
                        }
                    }
                    // The header shows the raw day key, and every item collected for that day is
                    // attached to the section.
                    section.setHeaderTitle(dates.get(i1));
                    section.setAllItemsInSection(historySectionItem);
                    historySection = new HistoryReportAdapter(context, section, getArguments().getString("username"), "from_temperature", 4);
                    sectionAdapter.addSection(historySection);
                    sections.add(section);
                }
            } else {
                // When the "friend_data" preference is true, the activity's delete button is
                // hidden and the placeholder text is replaced with a fixed title and an empty,
                // non-clickable description.
                if (preferences.getBoolean("friend_data")) {
                    HistoryDetailActivity.deleteButton.setVisibility(View.GONE);

                    placeholderDesc.setText("");
                    placeholderTitle.setText("No vitals available");
                    placeholderDesc.setClickable(false);
                }
                // The placeholder replaces the list only when the user has no temperature rows.
                placeholderLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Sets the listeners on the activity's shared checkbox and delete button, replacing any
     * listener set earlier, so the fragment that ran this most recently is the one that handles
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HistoryDetailActivity.selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box sets the adapter-wide selectAll flag, shows the number of
                // readings as the count, and copies every reading and id into the activity's
                // selection lists, clearing those lists first when readings exist.
                if (isChecked) {
                    HistoryReportAdapter.selectAll = true;
                    HistoryDetailActivity.selectedCountText.setText("" + historyItems.size());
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
                    // Unchecking clears the selection only while selectAll is set, so ids picked
                    // one by one are not touched when that flag is already off.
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
        HistoryDetailActivity.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has two roles. While the selection layout is visible it deletes the
                // selected ids after a confirmation dialog; otherwise it switches the screen into
                // selection mode.
                if (HistoryDetailActivity.selectionLayout.getVisibility() == View.VISIBLE) {

                    // With nothing selected the tap does nothing.
                    if (HistoryDetailActivity.tempList.size() != 0) {
                        AppUtils.showConfirmDialog(context, "VitalCare", "Are you sure you want to delete?", true, true, "Yes", "No", new ResultCallback2() {
                            @Override
                            public void onResult(Object result) {
                                final boolean result2 = (boolean) result;
                                if (result2) {
                                    // Deleting needs a network connection. Event 1 makes
                                    // onMessageEvent show a "Deleting reports" toast, the
                                    // selection views are hidden, and the delete itself runs on a
                                    // separate thread.
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        EventBus.getDefault().post(new HistoryEvent(1));
                                        HistoryDetailActivity.deleteButton.setEnabled(false);
                                        HistoryDetailActivity.viewPager.setPagingEnabled(true);
                                        HistoryDetailActivity.hideSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                                        new Thread() {
                                            public void run() {
                                                try {
                                                    // On success nothing here reloads the list; the
                                                    // reload happens when onMessageEvent receives event
                                                    // 2. If the delete throws, the UI is restored on the
                                                    // main thread through recyclerView.post with a new
                                                    // adapter and a reload.
                                                    historySection.deleteSelectedReports("from_temperature");

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    recyclerView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            HistoryReportAdapter.selectMode = false;
                                                            HistoryDetailActivity.deleteButton.setEnabled(true);
                                                            sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
                                                            loadHistory();
                                                            recyclerView.setAdapter(sectionAdapter);
                                                            ViewUtils.setEnabled(HistoryDetailActivity.tabLayout, true);
                                                        }
                                                    });
                                                }
                                            }
                                        }.start();
                                        // This runs right after the thread starts, without waiting
                                        // for the delete to finish.
                                        HistoryDetailActivity.deleteButton.setText("Delete");
                                    } else {
                                        AppUtils.showSnackbar(HistoryDetailActivity.deleteButton, context, "No internet connection available");
                                    }
                                }
                            }
                        });

                    }
                } else {
                    // Entering selection mode turns off paging, posts event 10, which this
                    // fragment's own handler does not act on, shows the selection views and sets
                    // selectMode so the adapter redraws its rows for selection.
                    HistoryDetailActivity.viewPager.setPagingEnabled(false);
                    EventBus.getDefault().post(new HistoryEvent(10));
                    HistoryDetailActivity.selectionLayout.setVisibility(View.VISIBLE);
                    HistoryDetailActivity.showSelectionViews(HistoryDetailActivity.selectAllCheckBox, HistoryDetailActivity.selectedCountText, HistoryDetailActivity.selectionHeader);
                    HistoryDetailActivity.selectedCountText.setText("" + HistoryDetailActivity.tempList.size());
                    HistoryDetailActivity.deleteButton.setText("Delete");
                    HistoryReportAdapter.selectMode = true;
                    sectionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * The context is stored here because onCreateView and loadHistory use it for the database,
     * preferences and colours.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's ids carry another vital's names, so the button text, image and placeholder
        // text are set here for temperature.
        View rootview = inflater.inflate(R.layout.tab_fragment_history_bp, container, false);
        sections = new ArrayList<>();
        historyItems = new ArrayList<>();
        healthIds = new ArrayList<>();
        userDetails = new HealthandUserDetailsData();
        temperatureConverter = new VitalAnalyzer();
        requestAttributes = new RequestAttributes();
        dataBody = new DataBody();
        apiResponse = new JsonApiResponse();
        healthDatabase = new HealthDatabase(context);
        preferences = new SessionManager(context);
        healthRecord = new HealthDatabaseModel();
        spo2Button = rootview.findViewById(R.id.spo2_btn);
        spo2Image = rootview.findViewById(R.id.spo2_image);
        placeholderDesc = rootview.findViewById(R.id.placeholder_desc);
        placeholderTitle = rootview.findViewById(R.id.placeholder_title);
        clickHereLink = rootview.findViewById(R.id.click_here_spo2);
        // The link opens a fixed store page in a browser through an ACTION_VIEW intent.
        clickHereLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/collections/all"));
                startActivity(browserIntent);
            }
        });
        spo2Button.setText("Get Your Temperature Test Now");
        spo2Image.setImageResource(R.drawable.temp_image);

        placeholderTitle.setText("Temperature Not Recorded Yet");
        placeholderDesc.setText("Place the sensor of the device near your forehead. Maintain a distance of 1 inch approximately to get an exact reading.");


        // Must be set before loadHistory, which formats every reading with it.
        temperatureFormat = new DecimalFormat("#.##");


        spo2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), TemperatureActivity.class));
            }
        });
        placeholderLayout = rootview.findViewById(R.id.relativeLayout);
        recyclerView = rootview.findViewById(R.id.my_recycler_view_bp);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter has to exist before loadHistory adds sections to it, and it is attached to
        // the view only after that.
        sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
        loadHistory();
        recyclerView.setAdapter(sectionAdapter);
        return rootview;
    }

    /**
     * Delivered on the main thread while the fragment is registered. Type 1 shows a toast, type 2
     * rebuilds the list after a delete, type 3 leaves selection mode and clears the selection, and
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryEvent event) {
        switch (event.type) {
            case 1:
                Toast.makeText(context, "Deleting reports", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The new adapter is created at once, but it is filled and attached only when the
                // delayed task runs 2000 ms later; until then the recycler view keeps showing the
                // old adapter.
                sectionAdapter = new io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter();
                HistoryReportAdapter.selectMode = false;
                // Reload after the deletion has had time to finish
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
            case 3:
                // Cancelling resets the shared flags and both selection lists so that no previous
                // choice carries over into the next selection.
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

        }

    }

    /**
     * Saves whether selection mode was on when the fragment paused, so that setUserVisibleHint can
     * keep it when the page is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (HistoryReportAdapter.selectMode) {
            HistoryReportAdapter.selectModeOnClick = true;
        } else {
            HistoryReportAdapter.selectModeOnClick = false;
        }
    }


    /**
     * Registering here and unregistering in onStop means events posted while the fragment is
     * stopped do not reach it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the page is hidden, selection mode stays on only if onPause recorded it; otherwise
     * selectMode and selectAll are both cleared. When the page is shown, the delete button is
     * hidden if the stored "friend_data" value is true. The contains check means the value is read
     * only when it has been saved.
     */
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
            if (HistoryDetailActivity.sessionManager.contains("friend_data")) {
                if (HistoryDetailActivity.sessionManager.getBoolean("friend_data")) {
                    HistoryDetailActivity.deleteButton.setVisibility(View.GONE);
                }

            }
        }

    }
}
