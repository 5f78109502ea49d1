/*
 * Shows the home screen feature tiles and starts the matching measurement, consultation or
 * settings screen when one is tapped. Each tile takes its title, icon and card color from a
 * SanketFeatureModel, but the tap handler chooses the screen by the row's position, not by
 * anything in the model, so the order of the features list must match the switch cases 0 to 7.
 * Every location-checked case asks the system LocationManager whether GPS or network location is
 * on; if neither is, it calls the EcgStartListener's onGpsRequired with the tapped position so the
 * host screen can prompt the user.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.PairedDeviceTable;
import app.util.AppUtils;
import util.SessionManager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.BPQuestionActivity;
import com.ixviza.sanket.activity.BPQuestionNewActivity;
import com.ixviza.sanket.activity.ConsultationActivity;
import com.ixviza.sanket.activity.MeasureECGActivity;
import com.ixviza.sanket.activity.SpO2Activity;
import com.ixviza.sanket.activity.StressActivity;
import com.ixviza.sanket.activity.TemperatureActivity;
import com.ixviza.sanket.bmi.BmiSettingActivity;
import com.ixviza.sanket.model.RegisteredDeviceModel;
import com.ixviza.sanket.model.SanketFeatureModel;

import listener.EcgStartListener;

import java.util.List;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.FeatureViewHolder> {

    private Context context;
    private List<SanketFeatureModel> features;
    /**
     * Refilled from the paired-device table each time a view holder is created, so it holds the
     * table contents as of the most recently created holder.
     */
    private List<RegisteredDeviceModel> registeredDevices;
    /**
     * Receives onGpsRequired(position) when a tapped feature needs location but no provider is
     * enabled; the position tells the host which tile was tapped.
     */
    EcgStartListener listener;

    public FeatureListAdapter(Context context, List<SanketFeatureModel> features, EcgStartListener listener) {
        this.features = features;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sanket_feature_list, parent, false);
        return new FeatureViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(FeatureViewHolder holder, final int position) {
        SanketFeatureModel feature = features.get(position);
        holder.title.setText(feature.getTitle());
        holder.title.setTypeface(AppUtils.getTypeface(context));

        // getID() is used as a drawable resource id and getBackGroundColor() as a color resource
        // id resolved through the context's resources, so the model must hold resource ids, not
        // raw ARGB values.
        holder.icon.setImageResource(feature.getID());
        holder.card.setCardBackgroundColor(context.getResources().getColor(feature.getBackGroundColor()));
        // A new click listener is set on every bind, replacing the one left from whatever item the
        // recycled row showed before.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager prefs = new SessionManager(context);

                // Features other than consultation open only while a location provider is on;
                // otherwise the listener is told which feature was tapped
                switch (position) {
                    // Position 0 opens the ECG measurement screen; any position above 7 matches no
                    // case, so such a tile does nothing when tapped.
                    case 0:
                        LocationManager lm = null;
                        boolean gps_enabled = false;
                        boolean network_enabled = false;

                        // When getSystemService returns null, both provider flags stay false and
                        // the tap falls through to onGpsRequired.
                        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm != null) {
                            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        // Either provider is enough; for example GPS off but network location on
                        // still opens the screen.
                        if (gps_enabled || network_enabled) {
                            Intent intent = new Intent(context, MeasureECGActivity.class);
                            context.startActivity(intent);
                        } else {
                            listener.onGpsRequired(position);
                        }


                        break;
                    // Position 1 opens the stress screen behind the same location check.
                    case 1:
                        LocationManager lm1 = null;
                        boolean gps_enabled1 = false;
                        boolean network_enabled1 = false;

                        lm1 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm1 != null) {
                            gps_enabled1 = lm1.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled1 = lm1.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled1 || network_enabled1) {
                            Intent intent = new Intent(context, StressActivity.class);
                            context.startActivity(intent);
                        } else {

                            listener.onGpsRequired(position);
                        }
                        break;
                    // Position 2 starts ConsultationActivity directly.
                    case 2:
                        Intent intent3 = new Intent(context, ConsultationActivity.class);
                        context.startActivity(intent3);
                        break;
                    // Position 3 opens the SpO2 screen.
                    case 3:
                        LocationManager lm2 = null;
                        boolean gps_enabled2 = false;
                        boolean network_enabled2 = false;

                        lm2 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm2 != null) {
                            gps_enabled2 = lm2.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled2 = lm2.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled2 || network_enabled2) {
                            // Reads all paired devices from the local table just before the SpO2
                            // screen starts.
                            new PairedDeviceTable(context).getAllDevices();
                            Intent intent = new Intent(context, SpO2Activity.class);
                            context.startActivity(intent);

                        } else {

                            listener.onGpsRequired(position);
                        }


                        break;
                    // Position 4 opens BPQuestionActivity, after the same paired-device read as
                    // the SpO2 case.
                    case 4:
                        LocationManager lm3 = null;
                        boolean gps_enabled3 = false;
                        boolean network_enabled3 = false;

                        lm3 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm3 != null) {
                            gps_enabled3 = lm3.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled3 = lm3.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled3 || network_enabled3) {
                            new PairedDeviceTable(context).getAllDevices();
                            Intent intent = new Intent(context, BPQuestionActivity.class);
                            context.startActivity(intent);
                        } else {
                            listener.onGpsRequired(position);
                        }

                        break;
                    // Position 5 opens the temperature screen, also preceded by a paired-device
                    // read.
                    case 5:
                        LocationManager lm4 = null;
                        boolean gps_enabled4 = false;
                        boolean network_enabled4 = false;

                        lm4 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm4 != null) {
                            gps_enabled4 = lm4.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled4 = lm4.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled4 || network_enabled4) {
                            new PairedDeviceTable(context).getAllDevices();
                            Intent intent = new Intent(context, TemperatureActivity.class);
                            context.startActivity(intent);

                        } else {
                            listener.onGpsRequired(position);
                        }

                        break;
                    // Position 6 opens BPQuestionNewActivity, with no paired-device read, unlike
                    // position 4.
                    case 6:
                        LocationManager lm5 = null;
                        boolean gps_enabled5 = false;
                        boolean network_enabled5 = false;

                        lm5 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm5 != null) {
                            gps_enabled5 = lm5.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled5 = lm5.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled5 || network_enabled5) {
                            Intent intent = new Intent(context, BPQuestionNewActivity.class);
                            context.startActivity(intent);
                        } else {
                            listener.onGpsRequired(position);
                        }
                        break;
                    // Position 7 opens the BMI settings screen.
                    case 7:
                        LocationManager lm6= null;
                        boolean gps_enabled6 = false;
                        boolean network_enabled6 = false;

                        lm6 = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                        if (lm6 != null) {
                            gps_enabled6 = lm6.isProviderEnabled(LocationManager.GPS_PROVIDER);

                            network_enabled6 = lm6.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                        }

                        if (gps_enabled6 || network_enabled6) {
                            Intent intent = new Intent(context, BmiSettingActivity.class);
                            context.startActivity(intent);
                        } else {
                            listener.onGpsRequired(position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the features list; entries beyond the eighth still appear as
        // tiles.
        return features.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public CardView card;
        private RelativeLayout layout;

        public FeatureViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_sanket_feature);
            icon = view.findViewById(R.id.image_sanket_feature);
            layout = view.findViewById(R.id.layout_sanket_feature);
            card = view.findViewById(R.id.abc);
            // Writes the outer adapter's field from inside the holder, so creating holders has the
            // side effect of querying the device table each time.
            registeredDevices = new PairedDeviceTable(context).getAllDevices();
        }
    }
}
