/*
 * Lists ECG history entries as cards showing lead count, heart rate and a reformatted date. A
 * tapped entry's position and PDF url go to an ItemActionListener. The whole list can be swapped
 * through updateItems, which redraws every row.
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
import com.ixviza.sanket.model.EcgRemoteHistoryData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EcgHistoryAdapter extends RecyclerView.Adapter<EcgHistoryAdapter.EcgHistoryViewHolder> {
    Context context;
    ItemActionListener callback;
    ArrayList<EcgRemoteHistoryData> historyItems;

    public EcgHistoryAdapter(Context context, ArrayList<EcgRemoteHistoryData> historyItems,
                             ItemActionListener callback) {
        this.context = context;
        this.historyItems = historyItems;
        this.callback = callback;
    }


    /**
     * Reparses the stored date text with the pattern yyyy-MM-dd HH:mm a and rewrites it as full
     * month name, day, year, then 12-hour time with its marker. Both formatters use the device's
     * default locale, so month names follow that locale. Input that fails to parse yields an empty
     * string, which leaves the row's date blank.
     */
    public static String formatDate(String input) {

        // Define the input format
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm a");

        // Define the output format
        DateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy, h:mm a");

        try {
            // Parse the input date-time string
            Date date = inputFormat.parse(input);

            // Format it to the desired output format
            String formattedDateTime = outputFormat.format(date);

            System.out.println(formattedDateTime);
            return formattedDateTime;
        } catch (ParseException e) {
            // Handle parsing exception
            System.out.println("Error parsing date: " + e.getMessage());
            return "";
        }
    }

    private void onItemClick(int position, EcgRemoteHistoryData item, View view) {
        // Only the PDF url reaches the callback; the rest of the item stays here.
        callback.onItemAction(position, item.getPdfurl());
    }

    public void updateItems(ArrayList<EcgRemoteHistoryData> items) {
        // The new list is kept by reference, and notifyDataSetChanged rebinds all rows because no
        // per-item change is computed.
        this.historyItems = items;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull EcgHistoryViewHolder holder, int position) {
        EcgRemoteHistoryData item = historyItems.get(position);
        holder.leadCountText.setText(item.getLeadCount());
        holder.hrText.setText("HR : " + item.getHr());
        holder.dateText.setText(formatDate(item.getDate()));
        // The lambda captures the bound position and item, so a tap reports the values from this
        // holder's last bind.
        holder.cardView.setOnClickListener(view -> {
            onItemClick(position, item, view);

        });
    }

    @Override
    public EcgHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ecg_remote_history_items_layout, parent, false);
        return new EcgHistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    public class EcgHistoryViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView leadCountText, hrText, dateText;

        public EcgHistoryViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.historyCardView);
            leadCountText = view.findViewById(R.id.leadCountTextView);
            hrText = view.findViewById(R.id.hrCount);
            dateText = view.findViewById(R.id.dataTimeTextView);
        }
    }
}
