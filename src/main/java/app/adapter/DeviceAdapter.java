/*
 * Shows registered devices with their ID, activation time, ECG and review counts, validity date
 * and a blocked status. For each row, bind reads the device from the static devices list and asks
 * SessionManager whether the device has a plan; with a plan it fills the counts from the stored
 * DeviceInfo, otherwise, or when reading the plan throws, it shows an unlimited layout. Rows also
 * read static state from PairedDeviceListActivity to highlight a newly added device, and the
 * refresh control calls that activity's syncHealthRecords with the row's device ID. Because
 * holders are recycled, bind first restores the background and status text captured in the
 * holder's constructor.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.PairedDeviceListActivity;
import com.ixviza.sanket.model.HealthDatabaseModel;
import com.ixviza.sanket.model.RegisteredDeviceModel;

import app.database.HealthDatabase;
import app.util.AppUtils;
import util.DeviceInfo;
import util.SessionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder> {
    /**
     * Static, so every instance and the refresh click handlers share one list; constructing a new
     * adapter replaces it for all of them.
     */
    public static List<RegisteredDeviceModel> devices;
    SessionManager planStore;
    Context context;
    HealthDatabase dbHelper;
    List<HealthDatabaseModel> healthRecords;
    /**
     * IDs compared case-insensitively against each device ID in bind to mark the row as blocked.
     */
    List<String> blockedDevices;
    int totalCount;

    public DeviceAdapter(Context context, List<RegisteredDeviceModel> devices, List<String> blockedDevices) {
        DeviceAdapter.devices = devices;
        this.context = context;
        this.blockedDevices = blockedDevices;
        planStore = new SessionManager(context);
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.item_registered_devices, parent, false);

        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
        // Resets to the layout's own background before the highlight check, so a recycled holder
        // does not keep the gray highlight of a previously bound new device.
        holder.parentLayout.setBackground(holder.defaultBackground);
        // The highlight applies only while PairedDeviceListActivity.deviceAdded is set and the
        // row's ID matches newDeviceId, ignoring case.
        if (PairedDeviceListActivity.deviceAdded) {
            if (devices.get(position).deviceId.equalsIgnoreCase(PairedDeviceListActivity.newDeviceId)) {
                holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            }
        }

        holder.statusView.setTypeface(AppUtils.getTitleTypeface(context));
        holder.deviceIdLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.deviceIdView.setTypeface(AppUtils.getTextTypeface(context));
        holder.ecgLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.ecgCountView.setTypeface(AppUtils.getTextTypeface(context));
        holder.deviceIdLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.reviewLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.reviewCountView.setTypeface(AppUtils.getTextTypeface(context));
        holder.timeView.setTypeface(AppUtils.getTextTypeface(context));
        holder.timeLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.validLabel.setTypeface(AppUtils.getTextTypeface(context));
        holder.validView.setTypeface(AppUtils.getTextTypeface(context));

        holder.deviceIdView.setText(devices.get(position).deviceId);

        String activateTs = null;

        // Prefers the device's own activeTs, formatted by AppUtils; only when it is null or empty
        // does the activation time come from the stored plan, and it stays null if there is no
        // plan.
        if (devices.get(position).activeTs != null && !devices.get(position).activeTs.isEmpty()) {
            activateTs = AppUtils.formatDate(devices.get(position).activeTs);
        } else {
            if (planStore.hasDevicePlan(devices.get(position).deviceId))
                activateTs = planStore.getActivationTime(devices.get(position).deviceId);
        }

        if (planStore.hasDevicePlan(devices.get(position).deviceId)) {

            try {
                DeviceInfo deviceInfo = planStore.getDeviceInfo(devices.get(position).deviceId);

                // The pattern treats Z as a literal letter, so timestamps are parsed in the
                // default time zone; formatting now with the same pattern and parsing it back
                // makes both sides of each comparison use that one interpretation.
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                String systemDate = simpleDateFormat.format(new Date());
                int ecgCount = 0;
                // A non-positive count skips its date check and is added as is. Example:
                // subscriptionCount 10 with validUpto in the future and defCount 5 with
                // defCreationDate in the past gives 15; once validUpto has passed the result is 5.
                try {
                    // Plan ECGs count only before the plan expires, bonus ECGs only after their start date
                    if (deviceInfo.subscriptionCount <= 0 || simpleDateFormat.parse(systemDate).compareTo(simpleDateFormat.parse(deviceInfo.validUpto)) < 0) {
                        ecgCount += deviceInfo.subscriptionCount;
                    }
                    if (deviceInfo.defCount <= 0 || simpleDateFormat.parse(systemDate).compareTo(simpleDateFormat.parse(deviceInfo.defCreationDate)) > 0) {
                        ecgCount += deviceInfo.defCount;
                    }
                } catch (Exception e) {
                    // A parse failure ends both checks at once: with subscriptionCount 10 and an
                    // unparsable validUpto, defCount is never considered and the row shows 0.
                    e.printStackTrace();
                }

                if (deviceInfo.planName != null && !deviceInfo.planName.isEmpty()) {
                    holder.planNameLabelView.setVisibility(View.VISIBLE);
                    holder.planNameView.setText("" + deviceInfo.planName);
                } else {
                    holder.planNameLabelView.setVisibility(View.INVISIBLE);
                    holder.planNameView.setVisibility(View.INVISIBLE);
                }

                // Prefixing with an empty string turns the int into text; passing an int straight
                // to setText would be taken as a string resource ID.
                holder.reviewCountView.setText("" + deviceInfo.reviewCount);

                holder.ecgCountView.setText("" + ecgCount);

                holder.validView.setText(AppUtils.formatDate(deviceInfo.validUpto));
                holder.reviewCountView.setVisibility(View.VISIBLE);
                holder.reviewLabel.setVisibility(View.VISIBLE);
                holder.validView.setVisibility(View.VISIBLE);
                holder.validLabel.setVisibility(View.VISIBLE);
                holder.rechargeButton.setVisibility(View.VISIBLE);
                holder.refreshView.setVisibility(View.VISIBLE);
            } catch (Exception e) {

                // Any exception while reading or showing the plan, including one from
                // getDeviceInfo, falls back to the same layout as a device with no plan, except
                // that the plan name text is left as it was.
                holder.ecgCountView.setText("Unlimited");
                holder.reviewCountView.setText("0");
                holder.rechargeButton.setVisibility(View.INVISIBLE);
                holder.refreshView.setVisibility(View.GONE);

                holder.reviewCountView.setVisibility(View.GONE);
                holder.reviewLabel.setVisibility(View.GONE);
                holder.validView.setVisibility(View.GONE);
                holder.validLabel.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
            }

        } else {

            holder.ecgCountView.setText("Unlimited");
            holder.planNameView.setText("Unlimited");
            holder.reviewCountView.setText("0");
            holder.rechargeButton.setVisibility(View.INVISIBLE);
            holder.refreshView.setVisibility(View.GONE);

            holder.reviewCountView.setVisibility(View.GONE);
            holder.reviewLabel.setVisibility(View.GONE);
            holder.validView.setVisibility(View.GONE);
            holder.validLabel.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        }

        // When neither the device nor its stored plan provides an activation time, a fixed
        // placeholder text is shown.
        if (activateTs != null)
            holder.timeView.setText(activateTs);
        else
            holder.timeView.setText("12:30pm");

        // Restores the status colour and text captured from the layout before the blocked check,
        // since a recycled holder may still show "Blocked" in red.
        holder.statusView.setTextColor(holder.defaultStatusColors);
        holder.statusView.setText(holder.defaultStatusText);
        // The loop does not stop at a match; duplicates in blockedDevices just set the same text
        // again.
        for (String blockedId : blockedDevices) {
            if (devices.get(position).deviceId.equalsIgnoreCase(blockedId)) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.red));
                holder.statusView.setText("Blocked");
            }
        }

        holder.rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Animation rotate = new RotateAnimation(0, 800,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        rotate.setDuration(2000);

        rotate.setRepeatCount(50);

        rotate.setInterpolator(new LinearInterpolator());

        // The listener captures the bind position but reads the static devices list at click time,
        // so it sends the ID stored at that index when tapped.
        holder.refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PairedDeviceListActivity.syncHealthRecords(devices.get(position).deviceId);
            }
        });

        // These run after every branch above, so the plan name, its label and the recharge button
        // end up hidden on every row.
        holder.planNameView.setVisibility(View.GONE);
        holder.planNameLabelView.setVisibility(View.GONE);

        holder.rechargeButton.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Each call opens a HealthDatabase helper on the application context and reloads the
        // unsynced ECG and fitness records and the unsynced ECG count into fields; the returned
        // size depends only on devices.
        dbHelper = new HealthDatabase(context.getApplicationContext());
        healthRecords = new ArrayList<>();
        healthRecords = dbHelper.getUnsyncedEcgRecords();
        healthRecords.addAll(dbHelper.getUnsyncedFitnessRecords());
        totalCount = dbHelper.countUnsyncedEcg();
        return devices.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        TextView deviceIdView;
        TextView deviceIdLabel;
        TextView refreshView;
        private TextView timeLabel;
        private TextView timeView;
        TextView ecgCountView;
        TextView ecgLabel;
        private TextView statusView;
        private TextView reviewCountView;
        private TextView reviewLabel;
        private TextView validView;
        private TextView validLabel;
        private Button rechargeButton;
        private ProgressBar refreshProgress;
        private ImageView iconView;
        private LinearLayout parentLayout;
        private TextView planNameView;
        private TextView planNameLabelView;
        private Drawable defaultBackground;
        private ColorStateList defaultStatusColors;
        private CharSequence defaultStatusText;

        /**
         * Captures the status text, its colours and the row background as inflated, before any
         * bind changes them, so bind can restore them on reuse.
         */
        public DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIdView = itemView.findViewById(R.id.tv_dev_id);
            deviceIdLabel = itemView.findViewById(R.id.tv_dev_id_label);
            refreshView = itemView.findViewById(R.id.tv_refresh);
            timeLabel = itemView.findViewById(R.id.tv_time_label);
            timeView = itemView.findViewById(R.id.tv_time);
            ecgCountView = itemView.findViewById(R.id.tv_ecg_count);
            ecgLabel = itemView.findViewById(R.id.tv_ecg_label);
            statusView = itemView.findViewById(R.id.tv_status);
            defaultStatusColors = statusView.getTextColors();
            defaultStatusText = statusView.getText();
            reviewCountView = itemView.findViewById(R.id.tv_review_count);
            reviewLabel = itemView.findViewById(R.id.tv_review_label);
            validView = itemView.findViewById(R.id.tv_valid);
            validLabel = itemView.findViewById(R.id.tv_valid_label);
            rechargeButton = itemView.findViewById(R.id.btn_recharge);
            refreshProgress = itemView.findViewById(R.id.progress_refresh);
            iconView = itemView.findViewById(R.id.iv_icon);
            parentLayout = itemView.findViewById(R.id.ll_parent);
            defaultBackground = parentLayout.getBackground();
            planNameView = itemView.findViewById(R.id.tv_plan_name);
            planNameView.setTypeface(AppUtils.getTextTypeface(context));
            planNameLabelView = itemView.findViewById(R.id.tv_plan_name_label);
            planNameLabelView.setTypeface(AppUtils.getTextTypeface(context));
        }
    }

}
