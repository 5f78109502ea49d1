/*
 * Lists saved BMI reports as cards showing name, age, gender, height and fat value, and hands a
 * tapped card's report to the ReportClickListener given at construction. updateReports swaps in a
 * whole new list and redraws every row, so the adapter only ever shows the list it was last given.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.bmiModel.BmiHistoryData;

import java.util.ArrayList;

import listener.ReportClickListener;

public class BmiHistoryAdapter extends RecyclerView.Adapter<BmiHistoryAdapter.BmiHistoryViewHolder> {

    ArrayList<BmiHistoryData> reports;
    Context context;
    ReportClickListener listener;

    public BmiHistoryAdapter(Context context, ArrayList<BmiHistoryData> reports, ReportClickListener listener) {
        this.context = context;
        this.reports = reports;
        this.listener = listener;
    }

    /**
     * Replaces the list reference rather than copying it; notifyDataSetChanged makes RecyclerView
     * rebind all visible rows against the new list.
     */
    public void updateReports(ArrayList<BmiHistoryData> reports) {
        this.reports = reports;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BmiHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bmi_history_list_layout, parent, false);
        return new BmiHistoryViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull BmiHistoryViewHolder holder, int position) {
        final BmiHistoryData data = reports.get(position);

        holder.nameView.setText(data.getName());
        // Age and height go through string concatenation so setText receives text; an int passed
        // directly to setText would be read as a string resource id.
        holder.ageView.setText(""+data.getAge());
        holder.genderView.setText(data.getGender());
        holder.heightView.setText(""+data.getHeight());
        holder.fatView.setText(data.getFat());

        // The lambda captures this bind's position and data, so a tap reports the values from when
        // the row was last bound.
        holder.cardView.setOnClickListener(view -> onItemClick(position, data, view));
    }

    /**
     * Only the row's report is forwarded, with the bound position.
     */
    private void onItemClick(int position, BmiHistoryData data, View view) {
        listener.onReportClick(position, data.getReport());
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    /**
     * Finds the six views once per inflated row; the card is the tap target for the whole row.
     */
    public class BmiHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView ageView;
        private TextView genderView;
        private TextView heightView;
        private TextView fatView;
        private CardView cardView;

        public BmiHistoryViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardViewBackBtn);
            nameView = itemView.findViewById(R.id.nameText);
            genderView = itemView.findViewById(R.id.genderTextView);
            ageView = itemView.findViewById(R.id.ageText);
            heightView = itemView.findViewById(R.id.heightTextView);
            fatView = itemView.findViewById(R.id.fatValueBmi);
        }
    }
}
