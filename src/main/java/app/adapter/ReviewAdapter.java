/*
 * Displays a doctor's reviews, one row each with reviewer name, review time and message, taken
 * straight from the list passed at construction. The list is held by reference and is not changed
 * here, so the row count is its size at the moment RecyclerView asks.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.CombinedDoctorResponseModel;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    private Context context;
    private ArrayList<CombinedDoctorResponseModel.Review> reviews;

    public ReviewAdapter(Context context, ArrayList<CombinedDoctorResponseModel.Review> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.review_doctor, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        // Each field is read from the model at bind time; the holder caches no values.
        holder.nameView.setText(reviews.get(position).getReviewerName());
        holder.timeView.setText(reviews.get(position).getReviewTime());
        holder.messageView.setText(reviews.get(position).getReviewMsg());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Finds the three text views once per inflated row.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView messageView;

        public ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            timeView = itemView.findViewById(R.id.txt_time);
            messageView = itemView.findViewById(R.id.review_put);
        }
    }
}
