/*
 * Shows insight thumbnails in a RecyclerView and, when a card is tapped, opens that item's URL in
 * whichever app handles a VIEW intent.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ImageInSightModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InsightAdapter extends RecyclerView.Adapter<InsightAdapter.InsightViewHolder> {

    public ArrayList<ImageInSightModel.Datum> images;
    private Context context;

    public InsightAdapter(Context context, ArrayList<ImageInSightModel.Datum> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(@NonNull InsightViewHolder holder, int position) {
        // getThumbnail must not be null, because equals is called on it; an empty string sets the
        // placeholder directly and skips the network load.
        if (!images.get(position).getThumbnail().equals("")) {
            Picasso.get().load(images.get(position).getThumbnail()).placeholder(R.drawable.new_home_screen_image).fit().into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.new_home_screen_image);
        }
        // The listener reads images.get(position) at click time, so it opens whatever item sits at
        // that index of the list when tapped.
        holder.card.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The action string has the same value as Intent.ACTION_VIEW, and NEW_TASK lets
                // the start work from a non-Activity context.
                Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(images.get(position).getUrl()));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });
    }

    @NonNull
    @Override
    public InsightViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_for_insights, viewGroup, false);
        return new InsightViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class InsightViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView card;

        public InsightViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image_insdight);
            this.card = itemView.findViewById(R.id.card_new_insights);
        }
    }
}
