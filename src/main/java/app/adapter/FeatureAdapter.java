/*
 * Lists selectable features as layout_add_feature_list rows with a title, icon and switch, and
 * saves each switch state in the private "Key" SharedPreferences. Each holder constructor loads
 * those preferences into the shared prefs field. Binds for positions 0 to 3 read the flags
 * Boolean1 to Boolean4 to set the switch. The switch listener writes the same flag plus a Feature1
 * to Feature4 title entry. Rows at position 4 or later show an unchecked switch and store nothing.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AddFeatureModel;

import java.util.List;

public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    private List<AddFeatureModel> features;
    private Context context;
    /**
     * Shared by all rows and assigned in FeatureViewHolder's constructor. onBindViewHolder and the
     * switch listener use it, which works only because RecyclerView creates a holder before
     * binding it.
     */
    SharedPreferences prefs;

    public FeatureAdapter(Context context, List<AddFeatureModel> features) {
        this.features = features;
        this.context = context;
    }

    @Override
    public FeatureAdapter.FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_feature_list, parent, false);
        return new FeatureViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {

        AddFeatureModel feature = features.get(position);
        holder.title.setText(feature.getTitle());
        // The model's ID is used directly as a drawable resource id.
        holder.icon.setImageResource(feature.getID());

        // The old listener is removed first. Resetting a recycled switch to unchecked, and then
        // checking it from preferences, would otherwise fire that listener and write those values
        // back to preferences.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(false);
        // Positions map to fixed flag keys, 0 to Boolean1 through 3 to Boolean4. A missing key
        // reads as false, so switches start off until the user turns them on.
        switch (position) {
            case 0:
                if (prefs.getBoolean("Boolean1", false)) {
                    holder.toggle.setChecked(true);
                }

                break;
            case 1:
                if (prefs.getBoolean("Boolean2", false)) {
                    holder.toggle.setChecked(true);
                }

                break;
            case 2:
                if (prefs.getBoolean("Boolean3", false)) {
                    holder.toggle.setChecked(true);
                }
                break;

            case 3:

                if (prefs.getBoolean("Boolean4", false)) {
                    holder.toggle.setChecked(true);
                }
                break;

        }

        // Tapping the card only shows a short toast naming the feature by position, for example
        // "Feature 2" at position 1. No preference changes.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (position) {
                    case 0:
                        Toast.makeText(context, "Feature 1", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(context, "Feature 2", Toast.LENGTH_SHORT).show();

                        break;
                    case 2:
                        Toast.makeText(context, "Feature 3", Toast.LENGTH_SHORT).show();

                        break;
                    case 3:
                        Toast.makeText(context, "Feature 4", Toast.LENGTH_SHORT).show();
                        break;

                }
            }
        });

        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ApplySharedPref")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Each change writes both the feature's title and its on/off flag and commits
                // synchronously, so the value is stored before the next bind reads it. For
                // example, switching position 2 on stores Feature3 as its title and Boolean3 as
                // true. Switching it off rewrites the same title and sets only the flag to false.
                SharedPreferences.Editor editor = prefs.edit();
                switch (position) {
                    case 0:
                        if (b) {
                            editor.putString("Feature1", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean1", true);
                            editor.commit();
                        } else if (!b) {
                            editor.putString("Feature1", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean1", false);
                            editor.commit();
                        }
                        break;

                    case 1:
                        if (b) {
                            editor.putString("Feature2", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean2", true);
                            editor.commit();
                        } else if (!b) {
                            editor.putString("Feature2", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean2", false);
                            editor.commit();
                        }
                        break;
                    case 2:
                        if (b) {
                            editor.putString("Feature3", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean3", true);
                            editor.commit();
                        } else if (!b) {
                            editor.putString("Feature3", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean3", false);
                            editor.commit();
                        }
                        break;
                    case 3:
                        if (b) {
                            editor.putString("Feature4", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean4", true);
                            editor.commit();
                        } else if (!b) {
                            editor.putString("Feature4", String.valueOf(features.get(position).getTitle()));
                            editor.putBoolean("Boolean4", false);
                            editor.commit();
                        }
                        break;
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return features.size();
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView icon;
        Switch toggle;
        private CardView card;

        public FeatureViewHolder(View view) {
            super(view);
            // Runs for every new holder and fetches the same "Key" preferences each time. Bind
            // code relies on this having happened at least once.
            prefs = context.getSharedPreferences("Key", Context.MODE_PRIVATE);
            title = view.findViewById(R.id.text_add_feature);
            icon = view.findViewById(R.id.image_feature);
            toggle = view.findViewById(R.id.switch_add);
            card = view.findViewById(R.id.cardview_add_feature);

        }
    }

}
