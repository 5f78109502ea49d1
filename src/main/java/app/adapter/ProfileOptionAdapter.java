/*
 * Builds a profile/settings menu in which labels and values are indexed in parallel. The row count
 * comes from labels, so values needs at least as many entries. Icons are chosen by fixed positions
 * 0 to 12. Position 4 uses the alternate typeface. Position 7 shows a switch whose state is read
 * from and written to the "ecg_filter_status" session flag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;

import app.util.AppUtils;
import util.SessionManager;

import java.util.List;

public class ProfileOptionAdapter extends RecyclerView.Adapter<ProfileOptionAdapter.ProfileViewHolder> {
    List<String> labels;
    String[] values;
    Context context;
    int layoutStyle;
    int layoutMode;
    SessionManager prefs;

    public ProfileOptionAdapter(Context context, List<String> labels, String[] values, int layoutStyle, int layoutMode) {
        this.context = context;
        this.labels = labels;
        this.values = values;
        this.layoutStyle = layoutStyle;
        this.layoutMode = layoutMode;
        prefs = new SessionManager(context);
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView title, value;
        Switch ecgFilterSwitch;
        ImageView arrow, icon;
        /**
         * Captured from the freshly inflated layout so binding can restore the original typeface
         * after a reused holder was styled for position 4.
         */
        Typeface titleTypeface;

        public ProfileViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card_recycler_item);
            title = view.findViewById(R.id.text_option);
            value = view.findViewById(R.id.text_value);
            ecgFilterSwitch = view.findViewById(R.id.switch_ecgFilter);
            arrow = view.findViewById(R.id.image_value_arrow);
            icon = view.findViewById(com.razorpay.R.id.icon);
            titleTypeface = title.getTypeface();

        }
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View layoutView = LayoutInflater.from(context).inflate(R.layout.profile_recycler_view_item, viewGroup, false);

        return new ProfileViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, int position) {

        holder.title.setText(labels.get(position));
        // Reapplied on every bind, because a holder last bound at position 4 still carries the
        // alternate typeface.
        holder.title.setTypeface(holder.titleTypeface);
        holder.value.setText(values[position]);

        if (position == 0) {
            holder.icon.setImageResource(R.drawable.cancel_sub_img);
        }
        if (position == 1) {
            holder.icon.setImageResource(R.drawable.ic_paymentdetails);
        }
        if (position == 2) {
            holder.icon.setImageResource(R.drawable.ic_subscriptiondetails);
        }
        if (position == 3) {
            holder.icon.setImageResource(R.drawable.order_details);
        }
        if (position == 4) {
            holder.title.setTypeface(AppUtils.getAlternateTypeface(context));
            holder.icon.setImageResource(R.drawable.ic_chatandcust);
        }
        if (position == 5) {
            holder.icon.setImageResource(R.drawable.ic_linkaccount);
        }
        if (position == 6) {
            holder.icon.setImageResource(R.drawable.ic_contactus);
        }
        // Only this row shows the switch. The arrow is made INVISIBLE rather than GONE so it keeps
        // its space in the layout.
        if (position == 7) {
            holder.ecgFilterSwitch.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_ecgfilter);
            holder.arrow.setVisibility(View.INVISIBLE);


            // The listener is attached before setChecked below. Restoring the stored state
            // therefore fires it if the state changes, which just writes the same value back.
            holder.ecgFilterSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                    saveEcgFilterState(buttonView, isChecked)
            );

            // The switch reflects the saved flag each time this row is bound, not the switch's
            // last on-screen state.
            holder.ecgFilterSwitch.setChecked(prefs.getBoolean("ecg_filter_status"));

        } else {
            // All other rows hide both the switch and the arrow completely.
            holder.ecgFilterSwitch.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.GONE);
        }
        if (position == 8) {
            holder.icon.setImageResource(R.drawable.ic_version_newew);
        }
        if (position == 9) {
            holder.icon.setImageResource(R.drawable.ic_registerddevice);
        }
        if (position == 10) {
            holder.icon.setImageResource(R.drawable.ic_wifi);
        }
        if (position == 11) {
            holder.icon.setImageResource(R.drawable.ic_refund_request_icon);
        }
        if (position == 12) {
            holder.icon.setImageResource(R.drawable.ic_logoutt);
        }
    }

    /**
     * Persists the flag on every toggle; buttonView is not used.
     */
    private void saveEcgFilterState(CompoundButton buttonView, boolean isChecked) {
        prefs.putBoolean("ecg_filter_status", isChecked);
    }

    @Override
    public int getItemCount() {
        // Only the labels size counts here. Example: 13 labels give positions 0 to 12, matching
        // the icon cases above, and values must then hold 13 entries.
        return labels.size();
    }

}
