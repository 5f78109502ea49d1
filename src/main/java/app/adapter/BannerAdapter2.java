/*
 * Shows a list of store banners as images: each row inflates the banner layout, and Picasso
 * fetches that banner's image URL into the row's image view, fitted to its bounds. The list passed
 * to the constructor is kept by reference and is public, so callers can change it, and the row
 * count follows its current size.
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
import com.ixviza.sanket.model.Shopify;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerAdapter2 extends RecyclerView.Adapter<BannerAdapter2.BannerViewHolder> {
    private Context context;
    public ArrayList<Shopify.Banner> banners;

    public BannerAdapter2(Context context, ArrayList<Shopify.Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopify_banner, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
        // Picasso shows the banner drawable until the download finishes; fit() waits for the view
        // to be measured and then scales the image to that size.
        Picasso.get().load(banners.get(position).getBannerImage()).placeholder(R.drawable.banner).fit().into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_home_screen);
        }
    }
}
