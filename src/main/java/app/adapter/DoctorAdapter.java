/*
 * Lists doctor names as item_doctor cards, one text view per string, from a list held by
 * reference, so changes show up after the owner notifies the adapter. onCreateViewHolder inflates
 * a row, the holder finds its name and card views, and onBindViewHolder writes the string at that
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;

import java.util.ArrayList;

public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.DoctorViewHolder>

{
    Context context;
    ArrayList<String> doctorNames;

    public DoctorAdapter(Context context, ArrayList<String> doctorNames) {
        this.context = context;
        this.doctorNames = doctorNames;
    }

    @Override
    public DoctorAdapter.DoctorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false);
        return new DoctorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoctorAdapter.DoctorViewHolder holder, int position) {

        holder.name.setText(doctorNames.get(position));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list's current size, so an empty list shows no rows.
        return doctorNames.size();
    }

    /**
     * Caches the name text and card views found in each inflated item_doctor layout.
     */
    public class DoctorViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private CardView card;

        public DoctorViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.text_doctor_name);
            card = view.findViewById(R.id.card_doctor);

        }
    }

}
