/*
 * Binds StressDataResponse rows into the same card layout the ECG remote history uses, showing
 * lead count, HR and creation date. A card tap calls the ItemActionListener with the row's
 * position and PDF URL. The list can be replaced through updateItems.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemActionListener;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.StressDataResponse;

import java.util.ArrayList;

/**
 * Lists remote stress history, the twin of EcgHistoryAdapter. A card tap hands the row's PDF url
 * and position to the callback.
 */
public class StressHistoryAdapter extends RecyclerView.Adapter<StressHistoryAdapter.StressHistoryViewHolder> {
    Context context;
    ItemActionListener callback;
    ArrayList<StressDataResponse> historyItems;

    public StressHistoryAdapter(Context context, ArrayList<StressDataResponse> historyItems,
                                ItemActionListener callback) {
        this.context = context;
        this.historyItems = historyItems;
        this.callback = callback;
    }

    /**
     * Keeps the given list itself, not a copy; later changes to that list need another notify.
     */
    public void updateItems(ArrayList<StressDataResponse> items) {
        this.historyItems = items;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull StressHistoryViewHolder holder, int position) {
        StressDataResponse item = historyItems.get(position);
        holder.leadCountText.setText(item.getLeadCount());
        holder.hrText.setText("HR : " + item.getHr());
        // Dates go through EcgHistoryAdapter's formatter, so both history lists show the same
        // format.
        holder.dateText.setText(EcgHistoryAdapter.formatDate(item.getCreatedTs()));
        // The position and item are captured at bind time. The full notify in updateItems rebinds
        // every card, so captured values follow a replaced list.
        holder.cardView.setOnClickListener(view -> callback.onItemAction(position, item.getPdfurl()));
    }

    @Override
    public StressHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the ECG remote history layout, whose ids the holder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.ecg_remote_history_items_layout, parent, false);
        return new StressHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    public class StressHistoryViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView leadCountText, hrText, dateText;

        public StressHistoryViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.historyCardView);
            leadCountText = view.findViewById(R.id.leadCountTextView);
            hrText = view.findViewById(R.id.hrCount);
            dateText = view.findViewById(R.id.dataTimeTextView);
        }
    }
}
