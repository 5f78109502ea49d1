/*
 * Lists discount coupons in a RecyclerView, showing each coupon's code and a "Get extra N % off"
 * line. A tap on a row goes to the listener registered through setOnCouponClickListener, carrying
 * the row position. Registering the listener is optional: before it is set, taps do nothing.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.CouponResponseModel;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {

    private Context context;
    /**
     * Public and shared with the caller, which can use the clicked position to read the chosen
     * coupon from this list.
     */
    public ArrayList<CouponResponseModel.Datum> coupons;

    private OnCouponClickListener listener;

    public CouponAdapter(Context context, ArrayList<CouponResponseModel.Datum> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    public class CouponViewHolder extends RecyclerView.ViewHolder {
        TextView couponCodeText;
        AppCompatImageView couponImage;
        TextView explanationText;
        TextView saveText;
        LinearLayout couponContainer;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            couponCodeText = itemView.findViewById(R.id.coupon_code);
            couponImage = itemView.findViewById(R.id.image1445);
            explanationText = itemView.findViewById(R.id.explanation);
            saveText = itemView.findViewById(R.id.save_rs);
            couponContainer = itemView.findViewById(R.id.linear_layout_card);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        holder.couponCodeText.setText(coupons.get(position).getCouponCode());
        // A percentage of 10 gives "Get extra 10 % off".
        holder.saveText.setText("Get extra " + coupons.get(position).getPercentage() + " % off");
        // The position is captured when the row is bound, so the listener gets the index the row
        // had at that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The second argument is always the fixed string "coupon_data", whatever
                    // coupon was tapped.
                    listener.onCouponClick(position,"coupon_data");
                }
            }
        });
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon, parent, false);
        return new CouponViewHolder(view);
    }
    /**
     * Replaces any earlier listener; passing null turns click reporting off again.
     */
    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.listener = listener;
    }
    public interface OnCouponClickListener {
        void onCouponClick(int position, String imageUrl);


    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
