/*
 * Shows a list of Reports as RecyclerView rows, each inflated from item_reports.
 * onCreateViewHolder creates the rows, and onBindViewHolder fills them through bindReport. The row
 * count comes from the reports list given to the constructor, which the adapter keeps by reference
 * rather than copying. Tapping a row hands its Reports item to the ReportClickListener.
 */
package com.ixviza.sanket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.Reports;
import com.google.android.material.chip.Chip;

import listener.ReportClickListener;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.ReportsViewHolder> {
    private Context context;
    private List<Reports> reports;
    private List<Reports> reportsList = new ArrayList<>();
    private ReportClickListener listener;

    public ReportsAdapter(Context context, List<Reports> reports, ReportClickListener listener) {
        this.context = context;
        this.reports = reports;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ReportsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row root's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reports, parent, false);
        return new ReportsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportsViewHolder holder, int position) {
        // position indexes straight into reports, so the list must not change size without the
        // adapter being notified.
        Reports report = reports.get(position);
        holder.bindReport(report, position);
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    public class ReportsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.reportImageView)
        AppCompatImageView reportImageView;
        @BindView(R.id.textViewHeading)
        AppCompatTextView textViewHeading;
        @BindView(R.id.chipHeartPatient)
        Chip chipHeartPatient;
        @BindView(R.id.textViewTimestamp)
        AppCompatTextView textViewTimestamp;
        @BindView(R.id.genderChipMale)
        Chip genderChipMale;
        @BindView(R.id.genderChipFemale)
        Chip getGenderChipFeMale;
        @BindView(R.id.chipAge)
        Chip chipAge;

        public ReportsViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields from itemView here, so they are null until
            // this call returns.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Forwards the tapped item to the adapter's listener.
         */
        private void onItemClick(Reports item, View view) {
            listener.onReportClick(item);
        }

        /**
         * Every branch sets visibility in both directions, because a recycled holder keeps the
         * state of the row it showed before.
         */
        void bindReport(Reports reports, int position) {

            String heading = reports.getName();
            textViewHeading.setText(heading);

            if (reports.getGender() != null) {
                System.out.println("Reports----------------------------" + reports.getGender());
                // Any non-null gender other than the male string, compared without case, shows the
                // female chip. For example "MALE" shows male and "other" shows female.
                if (reports.getGender().equalsIgnoreCase(context.getString(R.string.text_male))) {
                    genderChipMale.setVisibility(View.VISIBLE);
                    getGenderChipFeMale.setVisibility(View.GONE);
                } else {
                    genderChipMale.setVisibility(View.GONE);
                    getGenderChipFeMale.setVisibility(View.VISIBLE);
                }
            } else {
                genderChipMale.setVisibility(View.GONE);
                getGenderChipFeMale.setVisibility(View.GONE);
            }
            if (reports.isIsHeartPatient()) {
                chipHeartPatient.setVisibility(View.VISIBLE);
            } else {
                chipHeartPatient.setVisibility(View.GONE);
            }

            // An age of 42 shows as "42 yrs". A null age hides the chip.
            if (reports.getAge() != null) {
                chipAge.setVisibility(View.VISIBLE);
                chipAge.setText(reports.getAge() + " yrs");
            } else {
                chipAge.setVisibility(View.GONE);
            }

            String createdDate = AppUtils.formatTimestamp(reports.getCreatedTs());
            textViewTimestamp.setText(createdDate);

            // Set a click listener on the entire report item
            itemView.setOnClickListener(view -> onItemClick(reports, view));
        }
    }
}
