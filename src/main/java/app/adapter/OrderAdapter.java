/*
 * Lists past orders in a RecyclerView, one card per order, showing the payment order id, the order
 * date, the total units across its cart lines and the amount to pay. A tap on a card opens
 * OrderDetailActivity with that order's inner order object as the "order_data" extra. Dates must
 * arrive as dd/MM/yyyy; they are reformatted for display with the month as a short name.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.OrderDetailActivity;
import com.ixviza.sanket.model.MyOrderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    private Context context;
    public ArrayList<MyOrderModel.Order> orders;

    public OrderAdapter(Context context, ArrayList<MyOrderModel.Order> orders) {
        this.context = context;
        this.orders = orders;
    }
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productName;
        TextView quantityText;
        CardView cardView;

        TextView deliveryText;
        TextView orderDateText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            quantityText = itemView.findViewById(R.id.product_quantity);
            cardView = itemView.findViewById(R.id.card_view);
            deliveryText=itemView.findViewById(R.id.estimed_delivery);
            orderDateText=itemView.findViewById(R.id.order_date);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull OrderViewHolder holder, int position) {
        // The title field shows the Razorpay order id, not a product name.
        holder.productName.setText(orders.get(position).getRazorpayOrderId());
        // One formatter both parses the stored pattern and, after applyPattern, formats the
        // display pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        try {
            date = sdf.parse(orders.get(position).getOrderDate());
        } catch (ParseException e) {
            // An order date that does not match dd/MM/yyyy fails this bind with a RuntimeException
            // that wraps the ParseException.
            throw new RuntimeException(e);
        }
        sdf.applyPattern("dd-MMM-yyyy");

        String d1 = sdf.format(date);
        holder.orderDateText.setText(d1);

        // Sums quantities across cart lines, e.g. lines of 2 and 3 show "5 Unit". With an empty
        // cart the text shows "0 Unit".
        if (orders.get(position).getOrder().getCart().size()>0){
            int quantity = 0;
            for (int x = 0;x<orders.get(position).getOrder().getCart().size();x++){
                quantity = quantity + orders.get(position).getOrder().getCart().get(x).getQuantity();

            }
            holder.quantityText.setText( quantity + " Unit");
        } else {
            holder.quantityText.setText( 0 + " Unit");
        }

        // The pay amount is shown with a fixed ".00" suffix, so 499 becomes "₹ 499.00".
        holder.deliveryText.setText( "₹ "+ orders.get(position).getOrder().getPriceToPay() + ".00");

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the adapter's context, but it is started through the
                // clicked view's context, which is cast to AppCompatActivity.
                Context context = (AppCompatActivity) view.getContext();
                Intent intent = new Intent(OrderAdapter.this.context, OrderDetailActivity.class);

                // The position was captured at bind time, so this is the order the card showed
                // when it was last bound.
                intent.putExtra("order_data",orders.get(position).getOrder());
                context.startActivity(intent);

            }
        });
    }



    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order, parent, false);
        return new OrderViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return orders.size();
    }


}
