/*
 * Shows each InsightsModel.Datum as a blog_library card with a heading, source name, posted date
 * and thumbnail, and opens the item's URL in a viewer app when the card is tapped. The list given
 * to the constructor is stored as is in the public blogs field, so the adapter and its owner share
 * it. getItemCount and every bind read that list directly.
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
import com.ixviza.sanket.model.InsightsModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.BlogViewHolder> {
    private Context context;
    public ArrayList<InsightsModel.Datum> blogs;

    public BlogAdapter(Context context, ArrayList<InsightsModel.Datum> blogs) {
        this.context = context;
        this.blogs = blogs;
    }

    @NonNull
    @Override
    public BlogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.blog_library,parent,false);
        return new BlogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogViewHolder holder, final int position) {
        holder.heading.setText(blogs.get(position).getHeaderName());
        holder.companyName.setText(blogs.get(position).getSocialMediaName());
        holder.postedDate.setText(blogs.get(position).getPostedDate());
        // Only an exactly empty thumbnail string uses the bundled image_insights picture. Any
        // other value is loaded by Picasso, which shows image_insights while loading and scales
        // the result to fit the view.
        if (blogs.get(position).getThumbnail().equals(""))
        {
            holder.thumbnail.setImageResource(R.drawable.image_insights);
        }
        else {
            Picasso.get().load(blogs.get(position).getThumbnail()).placeholder(R.drawable.image_insights).fit().into(holder.thumbnail);
        }

        // The listener is replaced on each bind, so a recycled card opens the URL of the row it
        // now shows. The list is read at click time, using the position captured here.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(blogs.get(position).getUrl()));
                // The adapter's context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    /**
     * Looks up the card's views once per inflated row, so binding only sets their contents.
     */
    public class BlogViewHolder extends RecyclerView.ViewHolder {
        private CardView card;
        private TextView heading,companyName,postedDate;
        private AppCompatImageView thumbnail;
        public BlogViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card_view6544);
            heading  = itemView.findViewById(R.id.heading);
            companyName  = itemView.findViewById(R.id.company_name);
            postedDate  = itemView.findViewById(R.id.time32);
            thumbnail = itemView.findViewById(R.id.image_content);
        }
    }
}
