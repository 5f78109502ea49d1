/*
 * Binds a list of banner records to image rows in a RecyclerView, loading each record's picture
 * URL with Picasso into the row's image view. The adapter keeps the caller's list by reference and
 * exposes it publicly, so whoever changes that list must also notify the adapter.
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

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
    public ArrayList<ImageHomeScreenModel.Datum> banners;
    private Context context;

    public BannerAdapter(Context context, ArrayList<ImageHomeScreenModel.Datum> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        String url = banners.get(position).getBannerPicture();
        // A null or empty URL becomes a null load, which Picasso shows as the placeholder drawable
        // rather than attempting an empty path; fit() scales the picture to the image view's
        // measured size.
        Picasso.get().load(url == null || url.isEmpty() ? null : url).placeholder(R.drawable.new_home_screen_image).fit().into(holder.banner);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.image_home_screen, viewGroup, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.banner = itemView.findViewById(R.id.image_home_screen);
        }
    }
}
