/*
 * Binds a list of PlanItem objects to rows inflated from item_plans, one row for each list entry.
 * Each bound row shows the plan's description, its price after the ₹ sign and its report count. A
 * tap on a row goes to the OnPlanClickListener given at construction, along with the row's current
 * adapter position and the plan bound to that row.
 */
package com.ixviza.sanket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.plan.PlanItem;

import java.util.List;

/**
 * The recharge plans of PricingPlanActivity: description, price and ECG report count per row;
 * a tap hands the plan to the listener.
 */
public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanViewHolder> {

    /**
     * Receives a row tap: the tapped view, the holder's position at tap time and the PlanItem
     * captured when the row was bound.
     */
    public interface OnPlanClickListener {
        void onPlanClick(View view, int position, PlanItem item);
    }

    private final Context context;
    private final List<PlanItem> plans;
    private final OnPlanClickListener listener;

    public PlansAdapter(Context context, List<PlanItem> plans, OnPlanClickListener listener) {
        this.context = context;
        // The list is stored by reference, not copied, so the caller's later edits show only after
        // a RecyclerView notify call.
        this.plans = plans;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plans, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PlanViewHolder holder, int position) {
        final PlanItem plan = plans.get(position);
        holder.planInfo.setText(plan.getDescription());
        // The price is appended to the rupee sign by plain string concatenation, so a price of 199
        // shows as ₹199, with no formatting applied here.
        holder.planPrice.setText("₹" + plan.getPrice());
        // Wrapped in String.valueOf so the count goes to setText as text; a raw int passed to
        // setText would be taken as a string resource id.
        holder.ecgCount.setText(String.valueOf(plan.getReportCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than taken from bind time, so it stays
                // current if rows have moved. It can be NO_POSITION (-1) while the holder is being
                // removed, whereas plan is always the item captured at bind.
                listener.onPlanClick(view, holder.getAdapterPosition(), plan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat findViewById.
     */
    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView planInfo;
        final TextView planPrice;
        final TextView ecgCount;

        PlanViewHolder(View itemView) {
            super(itemView);
            planInfo = itemView.findViewById(R.id.planInfo);
            planPrice = itemView.findViewById(R.id.planPrice);
            ecgCount = itemView.findViewById(R.id.ecgCount);
        }
    }
}
