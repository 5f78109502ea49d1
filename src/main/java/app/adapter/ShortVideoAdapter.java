/*
 * Shows short videos as a grid of thumbnails; tapping a row's play icon opens that video's URL in
 * whatever app handles ACTION_VIEW. The public list is held by reference and gives the row count.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ShortVideoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.VideoViewHolder> {
    private Context context;
    public ArrayList<ShortVideoModel.Datum> videos;

    public ShortVideoAdapter(Context context, ArrayList<ShortVideoModel.Datum> videos) {
        this.context = context;
        this.videos = videos;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.grid_view_for_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder,final int position) {
        // A placeholder is set only when the thumbnail field equals "Not Provided"; any other
        // value is loaded without one.
        if(videos.get(position).getThumbnail().equals("Not Provided")) {
            Picasso.get().load(videos.get(position).getThumbnail()).placeholder(R.drawable.videos_samples).fit().into(holder.thumbnailView);
        }else{
            Picasso.get().load(videos.get(position).getThumbnail()).fit().into(holder.thumbnailView);
        }

        // The click captures the bound position and reads the URL from the list at the moment of
        // the tap.
        holder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getUrl()));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored Context is not an
                // Activity; if no app can handle the URL, startActivity throws
                // ActivityNotFoundException.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView playView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.image_view2324);
            playView = itemView.findViewById(R.id.play_video2311);
        }
    }
}
