/*
 * Shows a list of addresses, each row holding the two address lines, an edit button and a flag,
 * and only the row treated as selected shows the edit button and flag. Tapping a row runs
 * onAddressSelected, which moves the selection, updates the models' selected flags and reports the
 * position with "FROM_SELECT_ADDRESS"; tapping the edit button reports "FROM_EDIT_ADDRESS".
 * Binding and clicks share selectedPosition, selectedImage, selectedFlag and selectionChanged, so
 * bind decides which row looks selected and the click handler hides the views that bind or the
 * last click marked.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.AddressResponse;

import app.listener.ItemSelectListener;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    private final Context context;
    public ArrayList<AddressResponse.AddressModel> addresses;
    private ItemSelectListener listener;
    /**
     * Index of the address last marked by a click; it starts at 0, so the first click clears the
     * selected flag of address 0 before marking the clicked one.
     */
    private int selectedPosition;
    private ImageView selectedImage;
    private TextView selectedFlag;
    /**
     * False until the first click and never reset afterwards, so from then on bind ignores
     * isDefaultAddress.
     */
    private boolean selectionChanged;

    public AddressAdapter(Context context, ArrayList<AddressResponse.AddressModel> addresses, ItemSelectListener itemSelectListener) {
        this.context = context;
        this.addresses = addresses;
        this.listener = itemSelectListener;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_adapter_item, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * Bind sets selectedImage and selectedFlag when it binds the selected address; they stay null
     * while no row is shown as selected. The old row is cleared before the new one is marked, so
     * only one address stays flagged.
     */
    private void onAddressSelected(AddressViewHolder holder, int pos, View v) {
        if (selectedImage != null) {
            selectedImage.setVisibility(View.GONE);
            selectedFlag.setVisibility(View.GONE);
        }
        addresses.get(selectedPosition).setSelectedAddress(false);
        // The model and selectedPosition use the holder's current adapter position, while the
        // listener below gets pos, the position captured when the row was bound.
        selectedPosition = holder.getAdapterPosition();
        selectionChanged = true;
        addresses.get(holder.getAdapterPosition()).setSelectedAddress(true);
        selectedImage = holder.editButton;
        selectedFlag = holder.flagView;
        selectedImage.setVisibility(View.VISIBLE);
        selectedFlag.setVisibility(View.VISIBLE);
        listener.onItemSelected(pos, "FROM_SELECT_ADDRESS");
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // Joins the two address lines with a newline so they render on separate lines of one view.
        holder.addressView.setText(addresses.get(position).getAddressLine1() + "\n" +
                addresses.get(position).getAddressLine2());
        // On bind, visibility follows isDefaultAddress until a click selects an address, and the
        // clicked position after that.
        if (selectionChanged ? position == selectedPosition : addresses.get(position).isDefaultAddress()){
            holder.editButton.setVisibility(View.VISIBLE);
            holder.flagView.setVisibility(View.VISIBLE);
            // Remembers this row's views for the next click to hide; if several default addresses
            // are bound, the last one bound is the one remembered.
            selectedImage = holder.editButton;
            selectedFlag = holder.flagView;
        }else{
            holder.editButton.setVisibility(View.GONE);
            holder.flagView.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so it always carries the position from the latest
        // bind of this holder.
        holder.contentLayout.setOnClickListener(v -> {
            onAddressSelected(holder, position, v);
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(position, "FROM_EDIT_ADDRESS");
            }
        });

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        TextView addressView;
        TextView flagView;
        AppCompatImageView editButton;
        ConstraintLayout contentLayout;

        /**
         * Looks up the four child views once per inflated row; bind reuses them for every address
         * the holder shows.
         */
        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            addressView = itemView.findViewById(R.id.tvMainAddress);
            flagView = itemView.findViewById(R.id.tvFlagSelected);
            editButton = itemView.findViewById(R.id.btnEditAddress);
            contentLayout = itemView.findViewById(R.id.item_content_main);
        }
    }
}
