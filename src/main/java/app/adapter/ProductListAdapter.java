/*
 * Shows store products with image, name and price. Tapping the image opens a detail screen for
 * that product, and tapping the add button posts the product to the cart service. A successful add
 * marks the product as added, redraws the list and tells an optional AddToCartListener so the host
 * can refresh its cart state. The network call runs through Retrofit's enqueue behind a blocking
 * progress dialog until the reply arrives.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiService;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ProductDetailActivity;
import com.ixviza.sanket.model.AddToCartPost;
import com.ixviza.sanket.model.AddToCartResponse;
import com.ixviza.sanket.model.Shopify;
import com.ixviza.sanket.utils.RetrofitClientShpNew;
import com.squareup.picasso.Picasso;

import util.SessionManager;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductViewHolder> {
    public ArrayList<Shopify.Product> products;
    private Context context;
    public SessionManager session;

    public ProductListAdapter(Context context, ArrayList<Shopify.Product> products) {
        this.context = context;
        this.products = products;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
        return new ProductViewHolder(v);
    }

    /**
     * Optional; when it is null, cart updates are not reported.
     */
    private AddToCartListener listener;

    public void setListener(AddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // The session is rebuilt on every bind and the user name is read from the key "header user
        // name"; that name becomes the id argument of the add-to-cart call.
        session = new SessionManager(context);
        String userName = session.getString("header user name");
        products.get(position)
                .getAddedToCart();
        // Picasso loads the image asynchronously and shows the placeholder until it arrives; fit()
        // waits for the view to be measured and scales the image to its size.
        Picasso.get()
                .load(products.get(position)
                        .getProductUrl())
                .placeholder(R.drawable.img)
                .fit()
                .into(holder.productImage);

        holder.productName.setText(products.get(position).getProductName());
        // The price is shown as a currency symbol, a space, the price's toString and a fixed
        // ".00", so a price of 499 reads as the symbol followed by "499.00".
        holder.priceText.setText("\u20B9 "+products.get(position).getPrice().toString()+".00");

        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casting the view's context requires this list to be hosted directly by an
                // AppCompatActivity; any other context makes the cast throw.
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // Passing the product object as an extra requires Shopify.Product to be
                // Serializable or Parcelable.
                intent.putExtra("product_data", products.get(position));
                activity.startActivity(intent);
            }
        });

            holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap adds one unit of the product at the bound position, with no
                    // delivery fee.
                    AddToCartPost post = new AddToCartPost();
                    post.setProductId(products.get(position).getProductId());
                    post.setQuantity(1);
                    post.setDeliveryFee(0);
                    holder.addToCart(post, userName, position);
                }
            });

    }

    public interface AddToCartListener {
        void onCartUpdated();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Inner, not static, so addToCart can reach the adapter's context, products, listener and
     * notifyDataSetChanged.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView productImage;
        TextView productName;
        TextView priceText;
        AppCompatButton addToCartButton;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            priceText = itemView.findViewById(R.id.product_price);
            addToCartButton = itemView.findViewById(R.id.add_to_cart);
        }

        private void addToCart(AddToCartPost post, String id, int position) {
            // The dialog cannot be cancelled, so the user waits until Retrofit calls onResponse or
            // onFailure, and each of those dismisses it.
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait....");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // enqueue runs the request off the main thread and, on Android, delivers the callbacks
            // on the main thread, so they can touch views and show toasts.
            RetrofitClientShpNew.getClient(context)
                    .create(ApiService.class)
                    .addToCart(id, post)
                    .enqueue(new Callback<AddToCartResponse>() {

                        @Override
                        public void onFailure(Call<AddToCartResponse> apiCall, Throwable t) {
                            progressDialog.dismiss();
                            t.printStackTrace();
                            Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<AddToCartResponse> apiCall, Response<AddToCartResponse> response) {
                            progressDialog.dismiss();
                            // Only a 2xx response marks the product as added. Other codes show a
                            // generic error toast, and network failures log and show the same toast.
                            if (response.isSuccessful()) {
                                products.get(position).setAddedToCart(true);
                                Toast.makeText(context, "Item added to cart successfully", Toast.LENGTH_SHORT).show();

                                // Redraws every row after the flag changes, not only the added
                                // product.
                                notifyDataSetChanged();
                                if (listener != null) {
                                    listener.onCartUpdated();
                                }
                            } else {
                                Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        }
    }
}
