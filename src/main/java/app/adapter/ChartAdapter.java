/*
 * Feeds a RecyclerView of up to five trend cards, each with a title, a record count and a line
 * chart of one number per stored record. A card's position is an index into two parallel arrays,
 * the feature key and the title. The key selects the record list from the caller's map. Each
 * record's stored JSON is parsed with Gson, the feature's value is taken from the first data
 * element's attributes, and the values are plotted in list order.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.ixviza.sanket.R;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.JsonApiRequestWithListData;
import com.ixviza.sanket.model.RequestAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Trends list of MeDashboardFragment: one card per feature, in the order ECG, FITNESS, bp, sugar,
 * cholesterol (the fragment maps a tapped position to the feature by the same order). Each card
 * shows the number of stored records and a line of the feature's main value per record, read as
 * ChartDetailFragment reads them: ECG hr, FITNESS sdnn, bp systolic, sugar value, cholesterol tri.
 */
public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {

    /**
     * Index i of FEATURES and TITLES belongs to card position i. The keys must match the map keys
     * exactly, including case.
     */
    private static final String[] FEATURES = {"ECG", "FITNESS", "bp", "sugar", "cholesterol"};
    private static final String[] TITLES = {"ECG", "Fitness", "Blood Pressure", "Sugar", "Cholesterol"};

    private final Context context;
    private final int count;
    private final String username;
    /**
     * Keyed by the FEATURES strings. A key that is absent reads as an empty list.
     */
    private final Map<String, List<HealthDatabaseModel>> recordsByFeature;

    public ChartAdapter(Context context, int count, String username, Map<String, List<HealthDatabaseModel>> recordsByFeature) {
        this.context = context;
        this.count = count;
        this.username = username;
        this.recordsByFeature = recordsByFeature;
    }

    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chart, parent, false);
        return new ChartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, int position) {
        String feature = FEATURES[position];
        List<HealthDatabaseModel> records = recordsByFeature.get(feature);
        // With no list for the feature, the card still binds: it shows "0 records" and a chart
        // whose data set has no entries.
        if (records == null) {
            records = new ArrayList<>();
        }
        holder.titleText.setText(TITLES[position]);
        holder.countText.setText(records.size() + " records");

        List<Entry> entries = new ArrayList<>();
        List<String> xVals = new ArrayList<>();
        Gson gson = new Gson();
        for (HealthDatabaseModel record : records) {
            try {
                JsonApiRequestWithListData json = gson.fromJson(record.healthJsonData, JsonApiRequestWithListData.class);
                RequestAttributes attributes = json.data.get(0).attributes;
                float value;
                if (feature.equals("ECG")) {
                    value = attributes.hr;
                } else if (feature.equals("FITNESS")) {
                    value = (float) attributes.sdnn;
                } else if (feature.equals("bp")) {
                    value = attributes.systolic;
                } else if (feature.equals("sugar")) {
                    // Whatever type value has, its text form is parsed. A text that is not a
                    // number throws, and the catch below drops that record.
                    value = Float.parseFloat(String.valueOf(attributes.value));
                } else {
                    value = attributes.tri;
                }
                // The x index is the entry count before the add, so kept records get x = 0, 1, 2…
                // with no gaps for skipped ones. The label is added after, so it is 1-based: the
                // first kept record sits at x 0 with label "1".
                entries.add(new Entry(value, entries.size()));
                xVals.add(String.valueOf(entries.size()));
            } catch (Exception e) {
                // a record whose stored JSON does not hold the value is left out of the line
                e.printStackTrace();
            }
        }
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(new LineDataSet(entries, TITLES[position]));
        holder.chart.setDescription("");
        holder.chart.setData(new LineData(xVals, dataSets));
        // Called after setData so the chart recomputes its ranges for the new entries when a
        // recycled holder is rebound.
        holder.chart.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The caller's count is capped at the number of features. For example, 7 gives five cards,
        // and 3 gives only ECG, FITNESS and bp.
        return Math.min(count, FEATURES.length);
    }

    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView countText;
        LineChart chart;

        public ChartViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.text_chart_title);
            countText = view.findViewById(R.id.text_chart_count);
            chart = view.findViewById(R.id.line_chart_feature);
        }
    }
}
