/*
 * Shows the cart lines of one order in a RecyclerView, one row per line, with the product name,
 * quantity, price, product id and an image loaded from the product URL. The caller's list is
 * stored as given and read by position on every bind, so later changes to it appear once the
 * RecyclerView is told to rebind. Each holder inflates the order_detaillls layout and looks up its
 * widgets once, in its constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.MyOrderModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {

    /**
     * Public and shared with the caller; getItemCount and onBindViewHolder both read this same
     * list.
     */
    public List<MyOrderModel.Order.Order__1.Cart> cartItems;
    private Context context;

    public CartItemAdapter(Context context, List<MyOrderModel.Order.Order__1.Cart> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
    }

    @Override
    public void onBindViewHolder(@NonNull CartItemViewHolder holder, int position) {
        holder.nameText.setText(cartItems.get(position).getProductName());
        holder.quantityText.setText( cartItems.get(position).getQuantity().toString());
        // The price is printed as whole rupees with a fixed ".00" suffix, so a price of 250 shows
        // "₹ 250.00".
        holder.priceText.setText( "₹ " + cartItems.get(position).getPrice() + ".00");
        holder.productIdText.setText(cartItems.get(position).getProductId());
        // The image is loaded by URL into productImage, with R.drawable.product as placeholder.
        Picasso.get()
                .load(cartItems.get(position).getProductUrl())
                .placeholder(R.drawable.product)
                .fit()
                .into(holder.productImage);
    }

    @NonNull
    @Override
    public CartItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, not the parent's, and attaches to the parent
        // only for layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.order_detaillls, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    /**
     * Caches the five row widgets so that binding does not look them up again.
     */
    public class CartItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView quantityText;
        TextView priceText;
        TextView productIdText;
        ImageView productImage;

        public CartItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.device_name);
            quantityText = itemView.findViewById(R.id.quantity);
            priceText = itemView.findViewById(R.id.total_price);
            productIdText = itemView.findViewById(R.id.order_id);
            productImage = itemView.findViewById(R.id.receiver_image);
        }
    }
}
