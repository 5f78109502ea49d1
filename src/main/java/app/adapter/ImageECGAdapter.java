/*
 * Shows ECG image thumbnails, one image_ecg_home_screen row per ImageECGModel.Datum, loading each
 * URL with Picasso into the row's single image view. The images list is public and held by
 * reference, so rows reflect changes to it after a notify call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ImageECGModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageECGAdapter extends RecyclerView.Adapter<ImageECGAdapter.ImageViewHolder> {
    private Context context;
    public ArrayList<ImageECGModel.Datum> images;

    public ImageECGAdapter(Context context, ArrayList<ImageECGModel.Datum> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_ecg_home_screen,parent,false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        // Unlike the insights cards, every URL is handed to Picasso along with image_view_new;
        // an empty URL is passed as null so the placeholder shows.
        String url = images.get(position).getUrl();
        // fit() waits until the image view has been measured and resizes the bitmap to that size,
        // so a large source image is not kept at full resolution.
        Picasso.get().load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.image_view_new).fit().into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Row count is the list's current size, so an empty list produces no rows.
        return images.size();
    }

    /**
     * Holds the single image view found once per inflated row, so binding needs no lookup.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView image;
        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_new_for_adapter);
        }
    }
}
