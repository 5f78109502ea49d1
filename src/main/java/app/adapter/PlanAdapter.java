/*
 * Lists a doctor's plans in a RecyclerView, showing name, price, creation time, ECG review count
 * and plan length. A tap on a plan card starts NewDoctorPlanActivity with that plan's details as
 * string extras plus its plan id. The caller's list is read by position on each bind and is not
 * changed here.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.NewDoctorPlanActivity;
import com.ixviza.sanket.model.CombinedDoctorResponseModel;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    private ArrayList<CombinedDoctorResponseModel.Plan> plans;
    private Context context;
    public class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView planNameText;
        TextView planPriceText;
        TextView createdAtText;
        TextView ecgReviewText;
        TextView daysText;
        CardView planCardView;

        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);
            planNameText = itemView.findViewById(R.id.name);
            planPriceText = itemView.findViewById(R.id.pricee);
            createdAtText = itemView.findViewById(R.id.date);
            ecgReviewText = itemView.findViewById(R.id.planecg);
            daysText = itemView.findViewById(R.id.planDayss);
            planCardView = itemView.findViewById(R.id.itemDoctorNewProfile);
        }
    }
    public PlanAdapter(Context context, ArrayList<CombinedDoctorResponseModel.Plan> plans) {
        this.context = context;
        this.plans = plans;
    }
    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        holder.planNameText.setText(plans.get(position).getPlanName());
        // A plan price of 999 shows "₹ 999", with no decimal suffix, unlike the order screens.
        holder.planPriceText.setText( "₹ " +plans.get(position).getPlanPrice());
        holder.createdAtText.setText( plans.get(position).getCreatedAt());
        // Counts are appended to fixed text, so an ECG review count of 5 gives "5 ECG in a Plan"
        // and a noOfDays of 30 gives "30 Days Plan".
        holder.ecgReviewText.setText(  plans.get(position).getEcgReview() +" ECG in a Plan");
        holder.daysText.setText( plans.get(position).getNoOfDays() +" Days Plan");

        holder.planCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, NewDoctorPlanActivity.class);
                // NEW_TASK lets the activity start even when the adapter was given a context that
                // is not an Activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("name1",plans.get(position).getPlanName());
                // Price, ECG count and days are sent as strings through String.valueOf, while
                // planId goes as its own type; the receiving screen must read each extra with the
                // matching type.
                it.putExtra("pricee1",String.valueOf(plans.get(position).getPlanPrice()));
                it.putExtra("date1",plans.get(position).getCreatedAt());
                it.putExtra("planecg1",String.valueOf(plans.get(position).getEcgReview()));
                it.putExtra("planDayss1",String.valueOf(plans.get(position).getNoOfDays()));
                // The "1"-suffixed keys carry the same values as the card, and planId identifies
                // the chosen plan.
                it.putExtra("planId",plans.get(position).getPlanId());
                context.startActivity(it);
            }
        });

    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_new_profile, parent, false);
        return new PlanViewHolder(view);

    }
    @Override
    public int getItemCount() {
        return plans.size();
    }
}
