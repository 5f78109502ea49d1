/*
 * Shows a list of feature cards, each with a title, an icon drawable and a value text. A tap picks
 * its action by adapter position: 0, 1 and 2 open the blood pressure, cholesterol and sugar
 * measurement screens. Position 3 fetches the user's stored files through BlobUploader, asking for
 * confirmation first on a 2G connection. The fetched list is saved to the session under "image"
 * when it is not empty. prefs is created in onCreateViewHolder, and a card can only be tapped
 * after its holder exists, so it is set before any fetch runs.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.MeasureBPActivity;
import com.ixviza.sanket.activity.MeasureCholesterolActivity;
import com.ixviza.sanket.activity.MeasureSugarActivity;
import com.ixviza.sanket.model.FeatureModel;

import app.blobupload.BlobUploader;
import app.util.AppUtils;
import util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class HealthFeatureAdapter extends RecyclerView.Adapter<HealthFeatureAdapter.FeatureViewHolder> {
    SessionManager prefs;
    private List<FeatureModel> features;
    int selectedPosition = -1;
    /**
     * Replaced by each fetch result; it is not appended to.
     */
    ArrayList<String> imageList = new ArrayList<>();
    private Context context;

    public HealthFeatureAdapter(Context context, List<FeatureModel> feature) {

        this.features = feature;
        this.context = context;
    }

    public class FeatureViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public TextView value;
        private CardView card;


        public FeatureViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_feature);
            image = view.findViewById(R.id.image_feature);
            value = view.findViewById(R.id.text_value);
            card = view.findViewById(R.id.cardview);
        }
    }


    /**
     * The click listener captures the position this holder was bound at, and the switch below uses
     * that value to choose the action.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final FeatureViewHolder holder, int position) {

        final FeatureModel feature = features.get(position);
        holder.title.setText(feature.getTitle());
        holder.title.setTypeface(AppUtils.getDefaultTypeface(context));
        // getID supplies a drawable resource id, not a model identifier.
        holder.image.setImageResource(feature.getID());
        holder.value.setText(feature.getText_value());
        holder.value.setTypeface(AppUtils.getDefaultTypeface(context));


        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: tapping the third card (position 2) starts MeasureSugarActivity;
                // position 4 or higher matches the default case and does nothing.
                switch (position) {
                    case 0: {
                        Intent intent = new Intent(context, MeasureBPActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 1: {
                        Intent intent = new Intent(context, MeasureCholesterolActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(context, MeasureSugarActivity.class);
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {
                        // On a slow connection, ask before fetching the images
                        if (AppUtils.getNetworkType(context).equals("2G")) {
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
                            // Not cancelable, so back or an outside tap cannot dismiss it; the
                            // user must choose Yes (fetch) or No (close the dialog only).
                            alertbox.setCancelable(false);
                            alertbox.setTitle("Poor Internet Connection");
                            alertbox.setIcon(R.mipmap.ic_launcher_foreground);
                            alertbox.setMessage("Do you still want to proceed ?");
                            alertbox.setPositiveButton("Yes", (arg0, arg1) -> fetchImagefromAzure());
                            alertbox.setNegativeButton("No", (dialog, which) -> dialog.cancel());
                            AlertDialog alert = alertbox.create();
                            alert.show();

                        } else {
                            fetchImagefromAzure();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        });
    }

    /**
     * Uses the session's header user name to fetch the file list.
     */
    private void fetchImagefromAzure() {

        BlobUploader.fetchFiles(context, prefs.getString("header user name"), obj -> {
            imageList = (ArrayList<String>) obj;

            // An empty result leaves any list saved earlier under "image" untouched.
            if (imageList.size() > 0) {
                prefs.putList("image", imageList);
            }

        });
    }


    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_feature_list, parent, false);

        // Runs for every new holder, replacing prefs with a fresh SessionManager each time.
        prefs = new SessionManager(context);

        return new FeatureViewHolder(itemView);

    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onViewDetachedFromWindow(FeatureViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Stops any animation still running on a row once it leaves the window, so a reused view
        // does not carry it on.
        holder.itemView.clearAnimation();
    }
}
