/*
 * Shows top doctors as cards with photo, name, qualification, contact, a star icon and a
 * RatingBar, all read from DoctorPost2 models. Tapping a card opens NewDoctorProfileActivity with
 * the doctor's email under "Datalist" and a photo URL under "Images", choosing getProfilePic when
 * getPicture is "Not Provided". The rating text drives both the icon and the bar, so it must be
 * non-null and numeric for bind to finish.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.NewDoctorProfileActivity;
import com.ixviza.sanket.model.DoctorPost2;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TopDoctorAdapter extends RecyclerView.Adapter<TopDoctorAdapter.TopDoctorViewHolder> {

    private Context context;
    /**
     * Public and read on every bind and getItemCount call; the constructor stores the caller's
     * list itself.
     */
    public  ArrayList<DoctorPost2> doctors;

    public TopDoctorAdapter(Context context, ArrayList<DoctorPost2> data) {
        this.context = context;
        doctors = data;
    }

    @NonNull
    @Override
    public TopDoctorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.top_three_doctor, parent, false);
        return new TopDoctorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TopDoctorViewHolder holder, final int position) {
        holder.nameView.setText(doctors.get(position).getName());
        holder.qualificationView.setText(doctors.get(position).getQualification());
        // The username view is also given the qualification text, so both views show the same
        // value.
        holder.usernameView.setText(doctors.get(position).getQualification());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires the view's context to be an AppCompatActivity; any other context makes
                // the cast throw ClassCastException.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                Intent intent = new Intent(context, NewDoctorProfileActivity.class);
                intent.putExtra("Datalist", doctors.get(position).getEmail());
                if (doctors.get(position).getPicture().equals("Not Provided")) {
                    intent.putExtra("Images", doctors.get(position).getProfilePic());
                } else {
                    intent.putExtra("Images", doctors.get(position).getPicture());
                }
                activity.startActivity(intent);
            }
        });

        // Only the exact strings "1" to "5" set an icon. Any other value, such as "4.5", clears
        // the icon.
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
            holder.ratingStar.setImageDrawable(null);
        }
        holder.contactView.setText(doctors.get(position).getContact());
        // Expects the RatingBar's progress drawable to be a LayerDrawable with at least three
        // layers; the layer at index 2 is tinted yellow with SRC_ATOP, which keeps its shape and
        // replaces its colour.
        LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        String average = doctors.get(position).getRating();
        // The same rating text is parsed as a float for the bar: "4.5" gives 4.5 and shows as far
        // as the bar's step size allows, while text that is not a number, such as "N/A", makes
        // parseFloat throw NumberFormatException.
        holder.ratingBar.setRating(Float.parseFloat(average));
        // Photo loading falls back to getProfilePic in the same "Not Provided" case as the click
        // handler, so the card and the profile screen use the same URL.
        if (doctors.get(position).getPicture().equals("Not Provided")) {
            Picasso.get().load(doctors.get(position).getProfilePic()).placeholder(R.drawable.imagedoctor).fit().into(holder.profileImage);
        } else {
            Picasso.get().load(doctors.get(position).getPicture()).placeholder(R.drawable.imagedoctor).fit().into(holder.profileImage);
        }
    }


    @Override
    public int getItemCount() {
        return doctors.size();
    }


    public class TopDoctorViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        TextView nameView;
        TextView qualificationView;
        TextView usernameView;
        RatingBar ratingBar;
        CardView cardView;
        TextView contactView;
        ImageView ratingStar;

        /**
         * ratingStar and ratingBar come from separate IDs, so each row carries both an icon and a
         * bar for the same rating; cb_select holds the circular profile photo.
         */
        public TopDoctorViewHolder(@NonNull View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.cb_select);
            nameView = itemView.findViewById(R.id.text_name);
            ratingBar = itemView.findViewById(R.id.rating_bar_newwww);
            cardView = itemView.findViewById(R.id.card_view6544);
            ratingStar = itemView.findViewById(R.id.ratingStar);
            usernameView = itemView.findViewById(R.id.text_username);
            qualificationView = itemView.findViewById(R.id.patient);
            contactView = itemView.findViewById(R.id.bhd345);
        }
    }
}
