/*
 * Lists linked accounts with name, username and location, and reports a tap on a row's unlink
 * button to the AccountSelectListener given at construction. Rows are inflated from the parent's
 * context, and the account list is held by reference.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.LinkedAccountModel;

import java.util.List;

import listener.AccountSelectListener;

public class LinkedAccountAdapter extends RecyclerView.Adapter<LinkedAccountAdapter.LinkedAccountViewHolder> {

    private List<LinkedAccountModel> accounts;

    private AccountSelectListener listener;

    Activity activity;

    public LinkedAccountAdapter(Activity activity, List<LinkedAccountModel> accounts, AccountSelectListener listener) {
        this.accounts = accounts;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final LinkedAccountViewHolder holder, final int position) {
        // The model object is captured for the click, so the listener receives the account itself
        // rather than a position.
        final LinkedAccountModel account = accounts.get(position);
        holder.nameView.setText(account.getName());
        holder.usernameView.setText(account.getUsername());
        holder.locationView.setText(account.getLocation());

        holder.unlinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUnlinkClick(account);
            }
        });
    }

    @Override
    public LinkedAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_link_account, parent, false);

        return new LinkedAccountViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(LinkedAccountViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Finds the row's views once when the row is inflated, so binding only has to set text and the
     * click handler.
     */
    public class LinkedAccountViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView usernameView;
        public TextView locationView;
        public ImageView selectView;
        public Button unlinkButton;

        CardView cardView;

        public LinkedAccountViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            usernameView = itemView.findViewById(R.id.text_username);
            locationView = itemView.findViewById(R.id.text_history_location);
            selectView = itemView.findViewById(R.id.cb_select);
            unlinkButton = itemView.findViewById(R.id.button_unlink);
            cardView = itemView.findViewById(R.id.cardview_history);

        }
    }
}
