/*
 * Lists report rows on item_report cards, each with an attribute name, a reading and a finding,
 * and a card background colour taken from the model. The finding text takes its colour from two
 * fixed label sets: abnormal labels turn red and normal ones turn green. All three text views get
 * the typeface from AppUtils.getTypeface on every bind.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ReportModel;

import app.util.AppUtils;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    private List<ReportModel> reports;
    private Context context;

    public ReportAdapter(Context context, List<ReportModel> reports) {
        this.reports = reports;
        this.context = context;
    }

    @Override
    public ReportAdapter.ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report, parent, false);
        return new ReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportAdapter.ReportViewHolder holder, int position) {

        ReportModel report = reports.get(position);
        holder.attribute.setText(report.getAttribute());
        holder.attribute.setTypeface(AppUtils.getTypeface(context));
        holder.reading.setText(report.getReading());
        holder.reading.setTypeface(AppUtils.getTypeface(context));
        holder.finding.setText(report.getFinding());
        holder.finding.setTypeface(AppUtils.getTypeface(context));
        // getCardView supplies a colour int that is used directly as the card background.
        holder.card.setCardBackgroundColor(report.getCardView());
        // Matching is exact and case-sensitive against the finding text just set. For example,
        // "High" turns red (#F56262), but "high" matches nothing. Eleven labels turn red, from
        // High and Low through Out of control, Pre diabetic, Borderline and Diabetes. A label in
        // neither set leaves the text colour unchanged.
        if (holder.finding.getText().equals("High"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Low"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Dangerously Low"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Possible too low"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Very low"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Very high"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Too high"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Out of control"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Pre diabetic"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Borderline"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        if (holder.finding.getText().equals("Diabetes"))
        {
            holder.finding.setTextColor(Color.parseColor("#F56262"));
        }
        // Four labels count as normal and turn green (#2C9F32): Normal, Above Average, Desirable
        // and Near optimal.
        if (holder.finding.getText().equals("Normal"))
        {
            holder.finding.setTextColor(Color.parseColor("#2C9F32"));
        }
        if (holder.finding.getText().equals("Above Average"))
        {
            holder.finding.setTextColor(Color.parseColor("#2C9F32"));
        }
        if (holder.finding.getText().equals("Desirable"))
        {
            holder.finding.setTextColor(Color.parseColor("#2C9F32"));
        }
        if (holder.finding.getText().equals("Near optimal"))
        {
            holder.finding.setTextColor(Color.parseColor("#2C9F32"));
        }
        holder.finding.setText(report.getFinding());

    }

    @Override
    public void onViewDetachedFromWindow(ReportViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }
    @Override
    public int getItemCount() {
        // Row count is the list's current size.
        return reports.size();
    }

    /**
     * Caches the three text views and the card found in each inflated item_report row.
     */
    public class ReportViewHolder extends RecyclerView.ViewHolder {

        public TextView attribute, reading, finding;
        private CardView card;

        public ReportViewHolder(View view) {
            super(view);

            attribute = view.findViewById(R.id.text_report_attribute);
            reading = view.findViewById(R.id.text_name);
            finding = view.findViewById(R.id.text_report_finding);
            card = view.findViewById(R.id.cardview_history);

        }
    }

}
