package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.HistoryDetailActivity;
import com.ixviza.sanket.model.CategoryHistoryModel;
import com.ixviza.sanket.model.DataModelHistory;
import com.ixviza.sanket.model.DeleteApiResponse;
import com.ixviza.sanket.model.HealthDatabaseModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import api.ApiClient;
import app.database.HealthDatabase;
import app.event.HistoryEvent;
import app.util.AppUtils;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One day of a vitals history tab (BP, SpO2, temperature, stress): a header with the day and one
 * row per record. The selection is kept in HistoryDetailActivity.categoryHistory (the items) and
 * HistoryDetailActivity.tempList (their health ids), which every tab shares.
 */
public class HistoryReportAdapter extends StatelessSection {

    /**
     * Static, so every day section of every tab shows or hides its check boxes together.
     */
    public static boolean selectMode, selectAll, selectModeOnClick;

    /**
     * The application context and user of the last day section built. The selection is shared by
     * every tab, so deleting it is one operation of the class: the delete button may belong to a
     * tab that has no section of its own (see deleteSelectedReports).
     */
    private static Context appContext;
    private static String lastUsername;
    private static final AtomicInteger pendingDeletes = new AtomicInteger();

    private final Context context;
    private final DataModelHistory section;
    private final String username;
    private final int historyType;

    /**
     * @param historyType the tab: 1 stress, 2 SpO2, 3 BP, 4 temperature
     */
    public HistoryReportAdapter(Context context, DataModelHistory section, String username, String className, int historyType) {
        super(R.layout.list_item_section, R.layout.list_item_history);
        this.context = context;
        this.section = section;
        this.username = username;
        this.historyType = historyType;
        appContext = context.getApplicationContext();
        lastUsername = username;
    }

    @Override
    public int getContentItemsTotal() {
        return section.getAllItemsInSection().size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.headerTitle.setTypeface(AppUtils.getTypeface(context));
        headerHolder.headerTitle.setText(section.getHeaderTitle());
    }

    /**
     * Binds one record: its label, its reading, its time and its card colour, and the check box
     * that adds it to or removes it from the shared selection.
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CategoryHistoryModel item = section.getAllItemsInSection().get(position);
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.nameText.setTypeface(AppUtils.getTypeface(context));
        itemHolder.nameText.setText(item.getName());
        itemHolder.readingText.setTypeface(AppUtils.getTypeface(context));
        itemHolder.readingText.setText(item.getUsername());
        itemHolder.timeText.setTypeface(AppUtils.getTypeface(context));
        itemHolder.timeText.setText(item.getLocation());
        itemHolder.cardView.setCardBackgroundColor(item.getImageUser());

        itemHolder.selectBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The old listener is detached first, so the setChecked below does not change the
        // selection.
        itemHolder.selectBox.setOnCheckedChangeListener(null);
        itemHolder.selectBox.setChecked(selectAll || HistoryDetailActivity.tempList.contains(item.getHealthId()));
        itemHolder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!HistoryDetailActivity.tempList.contains(item.getHealthId())) {
                        HistoryDetailActivity.categoryHistory.add(item);
                        HistoryDetailActivity.tempList.add(item.getHealthId());
                    }
                } else {
                    if (selectAll) {
                        selectAll = false;
                        HistoryDetailActivity.selectAllCheckBox.setChecked(false);
                    }
                    HistoryDetailActivity.categoryHistory.remove(item);
                    HistoryDetailActivity.tempList.remove(item.getHealthId());
                }
                HistoryDetailActivity.selectedCountText.setText("" + HistoryDetailActivity.tempList.size());
            }
        });
    }

    /**
     * Deletes every selected record on the server, then its local row. The last answer clears the
     * selection and posts HistoryEvent(2), which makes the tab reload. Runs on a worker thread, so
     * the toasts and the event go through the main looper by Retrofit's callbacks. Static: the tab
     * that owns the delete button calls it through its last section, which is null when that tab
     * has no records, while the selection may come from another tab.
     *
     * @param tag the tab that asked, for the log
     */
    public static void deleteSelectedReports(String tag) {
        Log.d("HistoryReportAdapter", tag + " deletes " + HistoryDetailActivity.tempList.size() + " records");
        final ArrayList<String> ids = new ArrayList<>(HistoryDetailActivity.tempList);
        HealthDatabase reportStore = new HealthDatabase(appContext);
        pendingDeletes.addAndGet(ids.size());
        for (int i = 0; i < ids.size(); i++) {
            HealthDatabaseModel record = reportStore.getHealthById(ids.get(i));
            deleteReport(reportStore, record.userName != null ? record.userName : lastUsername, record.timeStamp, ids.get(i), i, ids.size());
        }
    }

    private static void deleteReport(final HealthDatabase reportStore, String userName, String timeStamp, final String reportId, final int index, final int size) {
        final Context context = appContext;
        ApiClient.getInstance(context).getSecondaryService().deleteHealthReport(userName, timeStamp).enqueue(new Callback<DeleteApiResponse>() {
            @Override
            public void onFailure(Call<DeleteApiResponse> call, Throwable t) {
                Toast.makeText(context.getApplicationContext(), "Poor internet connection. Report not deleted.", Toast.LENGTH_SHORT).show();
                finishDelete();
            }

            @Override
            public void onResponse(Call<DeleteApiResponse> call, Response<DeleteApiResponse> response) {
                if (response.code() == 200) {
                    reportStore.deleteById(reportId);
                } else {
                    Toast.makeText(context.getApplicationContext(), "Some issue in deleting report. Report not deleted.", Toast.LENGTH_SHORT).show();
                }
                finishDelete();
            }
        });
    }

    private static void finishDelete() {
        if (pendingDeletes.decrementAndGet() == 0) {
            HistoryDetailActivity.categoryHistory.clear();
            HistoryDetailActivity.tempList.clear();
            EventBus.getDefault().post(new HistoryEvent(2));
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final CheckBox selectBox;
        final TextView readingText;
        final TextView timeText;
        final CardView cardView;

        public ItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_name);
            selectBox = view.findViewById(R.id.cb_select);
            readingText = view.findViewById(R.id.reading);
            timeText = view.findViewById(R.id.time);
            cardView = view.findViewById(R.id.cardview_history);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView headerTitle;

        public HeaderViewHolder(View view) {
            super(view);
            headerTitle = view.findViewById(R.id.sectionTitle);
        }
    }
}
