/*
 * Backs a ListView of subscription plans, filling each row with the plan's name, detail, ECG count
 * text, card colour, icon and price. The Recharge button on a row hands that row's model to the
 * SubscriptionSelectListener given at construction. add and remove change the list in place; the
 * ListView shows the change after notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.SubscriptionModel;

import app.listener.SubscriptionSelectListener;

import java.util.List;

public class SubscriptionAdapter extends BaseAdapter {

    /**
     * These widget fields belong to the adapter, not to a row, and each getView call points them
     * at the row being built, so after a pass they only refer to the last row drawn.
     */
    CardView planCardView;
    ImageView selectIcon;
    TextView nameText;
    TextView detailText;
    TextView countText;
    private List<SubscriptionModel> subscriptions;
    private SubscriptionSelectListener selectListener;

    Button rechargeButton;

    private Context context;

    public SubscriptionAdapter(List<SubscriptionModel> subscriptions, Context context, SubscriptionSelectListener selectListener) {
        this.subscriptions = subscriptions;
        this.context = context;
        this.selectListener = selectListener;
    }
    /**
     * Appends to the caller's list itself, so the change is seen by whoever else holds that list.
     */
    public void addSubscription(SubscriptionModel subscriptionModel) {
        subscriptions.add(subscriptionModel);
    }

    public void removeSubscription(int position) {
        subscriptions.remove(position);
    }

    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int i) {
        return subscriptions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is; its widgets are looked up again on every call because no
        // holder is kept.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscription_plan, parent, false);
        }

        nameText = view.findViewById(R.id.text_subscription_name);
        detailText = view.findViewById(R.id.text_subscription_detail);
        countText = view.findViewById(R.id.ecg_count_text);
        rechargeButton = view.findViewById(R.id.button_recharge_now);
        planCardView = view.findViewById(R.id.cardview_subscription_plan);
        selectIcon = view.findViewById(R.id.cb_select);
        nameText.setText(subscriptions.get(position).getSubscription_name());
        detailText.setText(subscriptions.get(position).getSubscription_detail());
        countText.setText(subscriptions.get(position).getEcg_count_text());
        // The model supplies a colour value for the card background and a drawable resource id for
        // the select icon.
        planCardView.setCardBackgroundColor(subscriptions.get(position).getCardview());

        selectIcon.setImageResource(subscriptions.get(position).getImage_subscription());
        rechargeButton.setText("₹ "+subscriptions.get(position).getPrice());
        // Each bind installs a new listener that captures this position, replacing the one from
        // the row's earlier use.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectListener.onSubscriptionSelected(subscriptions.get(position));
            }
        });

        return view;
    }

}
