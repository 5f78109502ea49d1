/*
 * Shows doctors as cards with name, rating icon, qualification, photo, email and contact, each
 * read from a DoctorPost. Tapping a card opens NewDoctorProfileActivity with the doctor's email
 * under "Datalist" and the chosen photo URL under "Images". The photo comes from getPicture unless
 * that equals "Not Provided", in which case getProfilePic is used, both for the image and for the
 * intent. The context field is replaced in onAttachedToRecyclerView, and inflation and the click
 * intent use whichever context is current.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.NewDoctorProfileActivity;
import com.ixviza.sanket.model.DoctorPost;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DoctorAdapter2 extends RecyclerView.Adapter<DoctorAdapter2.DoctorViewHolder> {

    private Context context;
    private ArrayList<DoctorPost> doctors;

    public DoctorAdapter2(Context context, ArrayList<DoctorPost> data) {
        this.context = context;
        doctors = data;
    }

    @NonNull
    @Override
    public DoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.doctor_data_sanket_fragment, parent, false);
        return new DoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DoctorViewHolder holder, final int position) {
        holder.nameView.setText(doctors.get(position).getName());
        // Exact strings "1" to "5" pick the matching star icon; any other non-null text, such as
        // "4.5" or "0", shows the five-star icon.
        if (doctors.get(position).getRating().equals("5")) {
            holder.ratingStar.setImageResource(R.drawable.ic_star5);
        } else if (doctors.get(position).getRating().equals("4")) {
            holder.ratingStar.setImageResource(R.drawable.ic_star4);
        } else if (doctors.get(position).getRating().equals("3")) {
            holder.ratingStar.setImageResource(R.drawable.ic_star3);
        } else if (doctors.get(position).getRating().equals("2")) {
            holder.ratingStar.setImageResource(R.drawable.ic_star2);
        } else if (doctors.get(position).getRating().equals("1")) {
            holder.ratingStar.setImageResource(R.drawable.ic_star1);
        } else {
            holder.ratingStar.setImageResource(R.drawable.ic_star5);
        }
        // A null qualification shows the fixed text "MBBS", so both branches set text and a
        // recycled holder never keeps the previous doctor's qualification.
        if (doctors.get(position).getQualification() != null) {
            holder.qualificationView.setText(doctors.get(position).getQualification());
        } else {
            holder.qualificationView.setText("MBBS");
        }

        if (doctors.get(position).getPicture().equals("Not Provided")) {
            // Picasso loads the URL asynchronously, shows the placeholder until it arrives, and
            // fit() scales the image to the view's measured size.
            Picasso.get().load(doctors.get(position).getProfilePic()).placeholder(R.drawable.imagedoctor).fit().into(holder.selectIcon);

        } else {
            Picasso.get().load(doctors.get(position).getPicture()).placeholder(R.drawable.imagedoctor).fit().into(holder.selectIcon);

        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view's context must be an AppCompatActivity, otherwise the cast throws
                // ClassCastException; that activity starts the intent, which is built with the
                // adapter's context field.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                Intent intent = new Intent(context, NewDoctorProfileActivity.class);
                // The profile screen receives the doctor's email under the key "Datalist".
                intent.putExtra("Datalist", doctors.get(position).getEmail());
                if (doctors.get(position).getPicture().equals("Not Provided")) {
                    intent.putExtra("Images", doctors.get(position).getProfilePic());
                } else {
                    intent.putExtra("Images", doctors.get(position).getPicture());
                }
                activity.startActivity(intent);
            }
        });
        holder.emailView.setText(doctors.get(position).getEmail());
        holder.contactView.setText(doctors.get(position).getContact());
    }


    @Override
    public int getItemCount() {
        return doctors.size();
    }


    public class DoctorViewHolder extends RecyclerView.ViewHolder {

        ImageView selectIcon;
        TextView nameView;
        TextView emailView;
        TextView qualificationView;
        TextView contactView;
        CardView cardView;
        ImageView ratingStar;

        public DoctorViewHolder(@NonNull View itemView) {
            super(itemView);

            // Field names follow the shown data, not the layout IDs: cb_select holds the photo,
            // patient the qualification and bhd345 the contact number.
            selectIcon = itemView.findViewById(R.id.cb_select);
            nameView = itemView.findViewById(R.id.text_name);
            cardView = itemView.findViewById(R.id.card_view6544);
            emailView = itemView.findViewById(R.id.text_username);
            qualificationView = itemView.findViewById(R.id.patient);
            contactView = itemView.findViewById(R.id.bhd345);
            ratingStar = itemView.findViewById(R.id.ratingStarFullDoctor);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces the constructor's context with the RecyclerView's, so rows inflated after
        // attachment use the RecyclerView's context and theme.
        context = recyclerView.getContext();
    }
}
