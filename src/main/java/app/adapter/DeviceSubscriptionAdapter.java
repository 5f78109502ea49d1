/*
 * Shows one row per registered device with its id and a plan label, and reports row taps to an
 * OnDeviceClickListener supplied by the host. Each bind fills the row from the devices list. It
 * also attaches a fresh click listener that asks the holder for its position when the tap happens.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.RegisteredDeviceModel;

import java.util.List;

public class DeviceSubscriptionAdapter extends RecyclerView.Adapter<DeviceSubscriptionAdapter.DeviceViewHolder> {

    Context context;
    List<RegisteredDeviceModel> devices;
    OnDeviceClickListener listener;

    public DeviceSubscriptionAdapter(Context context, List<RegisteredDeviceModel> devices, OnDeviceClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.devices = devices;
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_profileedit_subscriptionplan, parent, false);

        return (new DeviceViewHolder(view));
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout deviceIdLayout, planLayout, editLayout;
        private TextView deviceIdText, planText;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            deviceIdLayout = itemView.findViewById(R.id.device_id_layout);
            deviceIdText = itemView.findViewById(R.id.textview_deviceid);
            planLayout = itemView.findViewById(R.id.plan_layout);
            planText = itemView.findViewById(R.id.textview_plan);
            editLayout = itemView.findViewById(R.id.layout_profileedit);
        }

        public void bindClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, not bind time, so the reported index
                    // follows the row after inserts or moves; it is NO_POSITION while the row is
                    // being removed.
                    listener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }

        public void bindDevice(int position) {
            deviceIdText.setText(devices.get(position).deviceId);
            // Any non-null stored subscription for this device id gives the blue "Subscription"
            // label; with none, the row shows the green "Unlimited Version" label.
            if (AppUtils.getDeviceSubscription(context, devices.get(position).deviceId) != null) {
                planText.setTextColor(context.getResources().getColor(R.color.item_profile_blue));
                planText.setText("Subscription");
            } else {
                planText.setTextColor(context.getResources().getColor(R.color.item_profile_green));
                planText.setText("Unlimited Version");
            }
        }
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.bindDevice(position);
        // Rebinding replaces the click listener on the recycled item view, so each item view holds
        // one listener at a time.
        holder.bindClickListener();
    }

    @Override
    public int getItemCount() {
        // devices must be non-null; its size is the row count.
        return devices.size();
    }

    public interface OnDeviceClickListener {
        void onItemClick(View v, int position);
    }
}
