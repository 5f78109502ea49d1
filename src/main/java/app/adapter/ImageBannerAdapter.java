/*
 * Shows library banner pictures in a RecyclerView, one image per entry, loaded with Picasso into
 * the row's image view and fitted to its size. The public list is held by reference and sets the
 * row count.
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
import com.ixviza.sanket.model.ImageHomeScreenModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageBannerAdapter extends RecyclerView.Adapter<ImageBannerAdapter.ImageBannerViewHolder> {
    private Context context;
    public ArrayList<ImageHomeScreenModel.Datum> banners;

    public ImageBannerAdapter(Context context, ArrayList<ImageHomeScreenModel.Datum> banners) {
        this.context = context;
        this.banners = banners;
    }

    @NonNull
    @Override
    public ImageBannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_library_screen, parent, false);
        return new ImageBannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageBannerViewHolder holder, int position) {
        String url = banners.get(position).getBannerPicture();
        // A null or empty URL is turned into null because Picasso rejects an empty path with an
        // exception but treats a null path as a request that only shows the placeholder.
        Picasso.get().load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.new_home_screen_image).fit().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class ImageBannerViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        public ImageBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.library_image_home_screen);
        }
    }
}
