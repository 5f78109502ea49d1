/*
 * Lists secondary users with name, username and location, and lets one be chosen by tapping its
 * card, which hands that model to the SecondaryUserListener. Selection is guarded by the static
 * AppUtils.isClicked flag, which all rows share. Binding resets this flag to false and the first
 * tap sets it to true.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.SecondaryUserHistoryModel;

import app.util.AppUtils;
import util.SessionManager;
import listener.SecondaryUserListener;

import java.util.List;

public class SecondaryUserAdapter extends RecyclerView.Adapter<SecondaryUserAdapter.SecondaryUserViewHolder> {

    private List<SecondaryUserHistoryModel> models;

    private SecondaryUserListener listener;

    Activity activity;

    /**
     * Rebuilt from the activity on each selection tap.
     */
    SessionManager session;

    public SecondaryUserAdapter(Activity activity, List<SecondaryUserHistoryModel> models, SecondaryUserListener listener) {
        this.models = models;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final SecondaryUserViewHolder holder, final int position) {
        final SecondaryUserHistoryModel model = models.get(position);
        holder.nameView.setText(model.getName());
        holder.usernameView.setText(model.getUsername());
        holder.locationView.setText(model.getLocation());

        // Every bind clears the shared flag, so selection becomes possible again whenever any row
        // is bound, for example after scrolling or a data refresh.
        AppUtils.isClicked = false;

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ignore repeated taps once a user has been selected
                if (AppUtils.isClicked) {
                    return;
                }

                // The card is also made unclickable, but that applies only to this view; other
                // rows are held back by the shared flag until the next bind.
                holder.cardView.setClickable(false);
                AppUtils.isClicked = true;

                session = new SessionManager(activity);
                // The consultation entry is written as false only when it already reads false, so
                // a stored true value is left unchanged.
                if (!session.getBoolean("consultation"))
                    session.putBoolean("consultation", false);
                // The listener is called last, after the guard and the session step.
                listener.onUserSelected(model);
            }
        });
    }

    @Override
    public SecondaryUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_list, parent, false);

        return new SecondaryUserViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(SecondaryUserViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class SecondaryUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView usernameView;
        public TextView locationView;
        public ImageView selectView;

        CardView cardView;

        public SecondaryUserViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            usernameView = itemView.findViewById(R.id.text_username);
            locationView = itemView.findViewById(R.id.text_history_location);
            selectView = itemView.findViewById(R.id.cb_select);
            cardView = itemView.findViewById(R.id.cardview_history);

        }
    }
}
