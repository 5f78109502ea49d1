/*
 * Lists users found by a friend search and, when a row is tapped, opens FriendDetailActivity with
 * that user's details plus the whole friends list as intent extras. The users list alone drives
 * the rows; the friends list is only passed through to each detail screen.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.FriendDetailActivity;
import com.ixviza.sanket.model.SearchFriendModel;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppUtils;

import java.util.ArrayList;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    private ArrayList<SearchFriendModel> users;
    private Context context;
    private ArrayList<SearchFriendModel> friends;

    public FriendListAdapter(Context context, ArrayList<SearchFriendModel> users, ArrayList<SearchFriendModel> friends) {
        this.context = context;
        this.users = users;
        this.friends = friends;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_friend, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        // Values are read into finals at bind time so the click listener sends the details of the
        // item this row showed when it was last bound.
        final String username = users.get(position).getUsername();
        holder.usernameText.setTypeface(AppUtils.getTypeface(context));
        holder.usernameText.setText(username);

        final String name = users.get(position).getName();
        holder.nameText.setTypeface(AppUtils.getTypeface(context));
        holder.nameText.setText(name);
        holder.card.setBackgroundColor(Color.WHITE);

        final String type = users.get(position).getType();
        final long mobile = users.get(position).getMobile();
        final String id = users.get(position).getId();
        final String code = users.get(position).getCountrycode();
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendDetailActivity.class);
                // The detail screen can only find these values under these exact keys, including
                // the space in "user name".
                intent.putExtra("name", name);
                intent.putExtra("user name", username);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                // mobile is a long, so it goes in as a long extra and has to be read back as one.
                intent.putExtra("mobile", mobile);
                intent.putExtra("country_code", code);
                // An ArrayList goes through the Serializable putExtra overload, so every
                // SearchFriendModel in it has to be serializable when the intent is sent.
                intent.putExtra("friend_list", friends);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the given context is not
                // an Activity, such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }


    public class FriendViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView nameText, usernameText;
        CircleImageView avatar;
        ImageView nextIcon;

        public FriendViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardview);
            nameText = itemView.findViewById(R.id.text_name);
            usernameText = itemView.findViewById(R.id.text_username);
            avatar = itemView.findViewById(R.id.cb_select);
            nextIcon = itemView.findViewById(R.id.image_icon_next);
        }
    }
}
