/*
 * Shows product images in a list, loading each URL with Picasso into an image view with a
 * placeholder. Tapping an image reports its adapter position to the ItemSelectListener with the
 * tag "PRODUCT_IMAGE_SELECTION".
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

import app.listener.ItemSelectListener;

import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ImageViewHolder> {

    private Context context;
    /**
     * Public and read on every bind and getItemCount call, so changes made through it show once
     * the adapter is notified.
     */
    public List<Shopify.MultipleImages> images;
    private ItemSelectListener listener;

    public ProductImageAdapter(Context context, List<Shopify.MultipleImages> images,ItemSelectListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.other_product_images, parent, false);
        return new ImageViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        Picasso.get().load(images.get(position).getImageUrl()).placeholder(R.drawable.img).fit().into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's position at click time rather than the bound position; it can
                // be RecyclerView.NO_POSITION (-1) if the item was removed while its view is still
                // on screen.
                listener.onItemSelected(holder.getAdapterPosition(),"PRODUCT_IMAGE_SELECTION");
            }
        });

    }


    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_viewwer);
        }
    }
}
