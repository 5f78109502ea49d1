/*
 * Lists recharge and ECG transactions in a RecyclerView, showing each one's formatted date, type
 * and device id. The plan name row appears only for types other than "ecg". Binding is delegated
 * to the view holder, which reads the adapter's list by position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.TransactionHistoryModell.TransactionHistoryModel;

import java.util.ArrayList;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {

    /**
     * The empty list is only a default; the constructor replaces it with the caller's list, which
     * is used as given.
     */
    ArrayList<TransactionHistoryModel> transactions = new ArrayList<>();

    public TransactionHistoryAdapter(ArrayList<TransactionHistoryModel> transactions) {
        this.transactions = transactions;
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since this adapter keeps no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_history, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView typeText;
        private TextView deviceIdText;

        private TextView planNameText;

        private TextView planNameLabel;

        public TransactionViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            dateText = view.findViewById(R.id.textViewcreatedDateView);
            typeText = view.findViewById(R.id.textView_typeView);
            deviceIdText = view.findViewById(R.id.textView_deviceIdView);
            planNameText = view.findViewById(R.id.tv_plan_name);
            planNameLabel = view.findViewById(R.id.tv_plan_name_label);
        }

        public void bind(int position) {
            // created_ts goes through AppUtils.formatDate before display.
            dateText.setText(AppUtils.formatDate(transactions.get(position).created_ts));
            typeText.setText(transactions.get(position).trans_type);
            deviceIdText.setText(transactions.get(position).device_id);

            // Visibility is set on both branches because holders are recycled; a row that showed
            // an ecg entry must be made visible again for a plan entry. The match ignores case, so
            // "ECG" also hides the plan name.
            if (transactions.get(position).trans_type.equalsIgnoreCase("ecg")) {
                planNameLabel.setVisibility(View.GONE);
                planNameText.setVisibility(View.GONE);
            } else {
                planNameLabel.setVisibility(View.VISIBLE);
                planNameText.setVisibility(View.VISIBLE);
                // For entries that are not ECG, the value field is shown as the plan name.
                planNameText.setText(transactions.get(position).value);
            }
        }
    }

}
