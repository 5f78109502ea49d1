/*
 * Shows the user's cart as rows with image, name, line total and quantity, plus minus, plus and
 * delete controls that call the store API and then change the local list. A quantity change posts
 * the product id and the new quantity through addToCart, while delete posts only the product id
 * through updateCart. Both read an authorization value from SessionManager and block the screen
 * with a non-cancelable progress dialog until the reply arrives. On success each one edits
 * cartItems and redraws all rows. An optional CartListener, set with setCartListener, hears about
 * each successful change.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AddToCartPost;
import com.ixviza.sanket.model.AddToCartResponse;
import com.ixviza.sanket.model.CartModel;
import com.ixviza.sanket.utils.RetrofitClientShpNew;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import api.ApiService;
import util.SessionManager;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {
    private Context context;
    /**
     * Public and held by reference; the network callbacks remove and edit entries in this same
     * list.
     */
    public ArrayList<CartModel.Cart> cartItems;
    private CartListener cartListener;
    public SessionManager session;

    /**
     * onCartUpdated gets the row position and an action string, either update_cart or
     * delete_from_cart; onDeleteDone follows a successful delete after the list has been redrawn.
     */
    public interface CartListener {
        void onDeleteDone();

        void onCartUpdated(int position, String action);
    }

    public CartAdapter(Context context, ArrayList<CartModel.Cart> cartItems) {
        this.context = context;
        this.cartItems = cartItems;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_new, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, final int position) {
        // Quantity is stored as a String and parsed here; a non-numeric value throws
        // NumberFormatException during binding.
        final int quantity = Integer.parseInt(cartItems.get(position).getQuantity());
        Picasso.get()
                .load(cartItems.get(position).getProductUrl())
                .placeholder(R.drawable.img)
                .fit()
                .into(holder.imageView);

        holder.nameView.setText(cartItems.get(position).getProductName());
        // Multiplication runs before concatenation, so an integer price of 250 with quantity 3
        // shows "₹ 750.00".
        holder.priceView.setText("₹ " + cartItems.get(position).getPrice() * quantity + ".00");
        holder.quantityView.setText(cartItems.get(position).getQuantity());

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus button stops at 1: with quantity 1 nothing is sent, so this control
                // never takes a row below one.
                if (quantity > 1)
                    holder.updateQuantity(position, quantity - 1);
            }
        });

        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus is capped by the item's stock: with stock 5 and quantity 5 the tap does
                // nothing, and with quantity 4 it asks for 5.
                if (quantity < cartItems.get(position).getStock())
                    holder.updateQuantity(position, quantity + 1);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.deleteItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder {
        TextView quantityView;
        TextView nameView;
        TextView priceView;
        ImageView imageView;
        ImageView minusButton;
        ImageView plusButton;
        ImageView deleteButton;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            quantityView = itemView.findViewById(R.id.number_quantity);
            nameView = itemView.findViewById(R.id.product_name);
            priceView = itemView.findViewById(R.id.product_price);
            imageView = itemView.findViewById(R.id.product_image);
            minusButton = itemView.findViewById(R.id.minus);
            plusButton = itemView.findViewById(R.id.plus);
            deleteButton = itemView.findViewById(R.id.delete);
        }

        private void updateQuantity(final int position, final int quantity) {

            // A fresh SessionManager is built on every call and stored in the public session
            // field; the header user name key supplies the value passed as the request's
            // authorization argument.
            session = new SessionManager(context);

            String authorization = session.getString("header user name");


            // Sends the absolute new quantity rather than a change, with a delivery fee of 0.
            AddToCartPost addToCartPost = new AddToCartPost();
            addToCartPost.setProductId(cartItems.get(position).getProductId());
            addToCartPost.setQuantity(quantity);
            addToCartPost.setDeliveryFee(0);

            // The dialog cannot be cancelled, so the user cannot tap again until a callback
            // dismisses it.
            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Please wait....");
            progress.setCancelable(false);
            progress.show();

            retrofit2.Call<AddToCartResponse> call = RetrofitClientShpNew.getClient(context).create(ApiService.class).addToCart(authorization, addToCartPost);

            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks on the main thread, so they can touch views and the adapter.
            call.enqueue(new retrofit2.Callback<AddToCartResponse>() {
                @Override
                public void onFailure(retrofit2.Call<AddToCartResponse> call, Throwable throwable) {
                    progress.dismiss();
                    Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(retrofit2.Call<AddToCartResponse> call, retrofit2.Response<AddToCartResponse> response) {
                    progress.dismiss();
                    if (response.isSuccessful()) {
                        // The listener hears of the change before the local list is edited.
                        if (cartListener != null)
                            cartListener.onCartUpdated(position, "update_cart");
                        // A quantity of zero or less drops the row; otherwise the new count is
                        // stored back as a String, and in both cases every row is redrawn.
                        if (quantity <= 0) {
                            cartItems.remove(position);
                            notifyDataSetChanged();
                        } else {
                            cartItems.get(position).setQuantity(String.valueOf(quantity));
                            notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(context, "Some error occurred", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }

        /**
         * Unlike updateQuantity, the post carries no quantity and goes to updateCart; on failure
         * or an unsuccessful reply only the dialog is dismissed and the row stays.
         */
        public void deleteItem(final int position) {

            session = new SessionManager(context);

            String authorization = session.getString("header user name");


            AddToCartPost addToCartPost = new AddToCartPost();
            System.out.println("Product Id" + cartItems.get(position).getProductId());
            addToCartPost.setProductId(cartItems.get(position).getProductId());
            addToCartPost.setDeliveryFee(0);

            System.out.println("Product Id addToCartPost" + addToCartPost);


            final ProgressDialog progress = new ProgressDialog(context);
            progress.setMessage("Please wait....");
            progress.setCancelable(false);
            progress.show();

            retrofit2.Call<AddToCartResponse> call = RetrofitClientShpNew.getClient(context).create(ApiService.class).updateCart(authorization, addToCartPost);

            call.enqueue(new retrofit2.Callback<AddToCartResponse>() {
                @Override
                public void onFailure(retrofit2.Call<AddToCartResponse> call, Throwable throwable) {
                    progress.dismiss();
                }

                @Override
                public void onResponse(retrofit2.Call<AddToCartResponse> call, retrofit2.Response<AddToCartResponse> response) {
                    progress.dismiss();
                    // On success the order is: the listener is told of the deletion, a toast
                    // shows, the row is removed, all rows are redrawn, and then onDeleteDone runs.
                    if (response.isSuccessful()) {
                        if (cartListener != null)
                            cartListener.onCartUpdated(position, "delete_from_cart");

                        Toast.makeText(context, "Item deleted successfully", Toast.LENGTH_SHORT).show();
                        cartItems.remove(position);
                        notifyDataSetChanged();
                        if (cartListener != null)
                            cartListener.onDeleteDone();
                    }
                }
            });

        }
    }

    /**
     * The listener may be left unset; every use checks it for null first.
     */
    public void setCartListener(CartListener cartListener) {
        this.cartListener = cartListener;
    }
}
