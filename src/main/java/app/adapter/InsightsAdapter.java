/*
 * Binding follows the same steps as BlogAdapter, and the holder looks up the same view ids. Each
 * card gets a heading, source name, posted date and thumbnail, and opens the item's URL in a
 * viewer app on tap.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.HeartInsightHomeModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows each HeartInsightHomeModel.Datum as a heart_insights card. The caller's list is kept by reference,
 * not copied, so later edits to it appear only after a notify call on this adapter.
 */
public class InsightsAdapter extends RecyclerView.Adapter<InsightsAdapter.InsightsViewHolder> {
    private Context context;
    public ArrayList<HeartInsightHomeModel.Datum> insights;

    public InsightsAdapter(Context context, ArrayList<HeartInsightHomeModel.Datum> insights) {
        this.context = context;
        this.insights = insights;
    }

    @NonNull
    @Override
    public InsightsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.heart_insights,parent,false);
        return new InsightsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InsightsViewHolder holder, final int position) {
        holder.heading.setText(insights.get(position).getHeaderName());
        holder.companyName.setText(insights.get(position).getSocialMediaName());
        holder.postedDate.setText(insights.get(position).getPostedDate());
        // Only an exactly empty thumbnail string uses the bundled image_insights picture. Anything
        // else is loaded by Picasso, with image_insights shown until the download ends and the
        // result scaled to fit.
        if (insights.get(position).getThumbnail().equals(""))
        {
            holder.thumbnail.setImageResource(R.drawable.image_insights);
        }
        else {
            Picasso.get().load(insights.get(position).getThumbnail()).placeholder(R.drawable.image_insights).fit().into(holder.thumbnail);
        }

        // Set again on every bind, so a recycled card opens the URL of its current row. The list
        // is read when the card is clicked.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(insights.get(position).getUrl()));
                // Starting an activity from a context that may not be an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; without it the call throws.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Count follows the shared list's current size.
        return insights.size();
    }

    /**
     * Finds the card, the three text views and the thumbnail once per inflated row.
     */
    public class InsightsViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView heading,companyName,postedDate;
        private AppCompatImageView thumbnail;
        public InsightsViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view6544);
            heading  = itemView.findViewById(R.id.heading);
            companyName  = itemView.findViewById(R.id.company_name);
            postedDate  = itemView.findViewById(R.id.time32);
            thumbnail = itemView.findViewById(R.id.image_content);
        }
    }
}
