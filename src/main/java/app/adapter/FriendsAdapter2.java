/*
 * Renders one row per entry of the following list, showing its username and name with a "Follow
 * Back" button. The button is hidden when the same username also appears in pendingRequests.
 * Tapping it, when the network is available, builds an "accounts" request from the row's name and
 * username. It sends that request with ApiCalling.sendFollowRequest under the session's header
 * user name and shows a progress dialog until the callback runs. The callback then disables the
 * button.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.RequestAttributes;

import api.ApiCalling;
import app.util.AppUtils;
import util.SessionManager;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FriendsAdapter2 extends RecyclerView.Adapter<FriendsAdapter2.FriendViewHolder> {

    private Context context;
    private List<FollowingModel> following;
    private List<FollowingModel> pendingRequests;
    /**
     * Request objects are rebuilt on every click but kept in fields, so all rows share the last
     * ones built.
     */
    private JsonApiRequest request;
    private RequestAttributes requestAttributes;
    private DataBody body;
    SessionManager prefs;
    /**
     * Read once in the constructor, so a header user name saved later is not seen by this adapter
     * instance.
     */
    String headerUserName;

    public FriendsAdapter2(Context context, List<FollowingModel> following, List<FollowingModel> pendingRequests) {
        this.context = context;
        this.following = following;
        this.pendingRequests = pendingRequests;
        prefs = new SessionManager(context);
        headerUserName = prefs.getString("header user name");
    }

    @Override
    public int getItemCount() {
        // Row count comes only from the following list; pendingRequests is used only as a lookup
        // while binding.
        return following.size();
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {

        // Holders are recycled, so every view state a click can change (text, visibility, enabled)
        // is reset here before the row is filled.
        holder.resendLayout.setVisibility(View.GONE);
        holder.acceptButton.setVisibility(View.GONE);
        holder.acceptButton.setTypeface(AppUtils.getDefaultTypeface(context));
        String username = following.get(position).getUsername();
        holder.username.setText(username);
        holder.username.setTypeface(AppUtils.getDefaultTypeface(context));
        String name = following.get(position).getName();
        holder.title.setText(name);
        holder.title.setTypeface(AppUtils.getDefaultTypeface(context));
        holder.deleteButton.setTypeface(AppUtils.getDefaultTypeface(context));
        holder.deleteButton.setText("Follow Back");
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setEnabled(true);

        // Hide the follow-back button when this user is already in the second list
        for (FollowingModel model : pendingRequests) {

            // Any match hides the button, and a later non-matching entry only resets the text, so
            // the button stays hidden. Example: pending usernames [a, b] and row username b leaves
            // it GONE.
            if (model.getUsername().equals(following.get(position).getUsername())) {
                holder.deleteButton.setVisibility(View.GONE);
            } else {
                holder.deleteButton.setText("Follow Back");
            }
        }


        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // With no network the click does nothing and shows no message.
                if (AppUtils.isNetworkAvailable(context)) {

                    request = new JsonApiRequest();
                    requestAttributes = new RequestAttributes();
                    body = new DataBody();
                    // name and username are the values captured when this row was bound.
                    requestAttributes.name = name;
                    requestAttributes.username = username;
                    body.attributes = requestAttributes;
                    body.type = "accounts";
                    body.id = "string";
                    request.data = body;
                    // The dialog is shown before the call and is dismissed through
                    // AppUtils.progressDialog inside the callback, whatever the outcome.
                    AppUtils.showProgressDialog(context, "Please wait. Fetching data");
                    ApiCalling.sendFollowRequest(context, headerUserName, request, obj -> {
                        AppUtils.progressDialog.dismiss();
                        // The callback result is cast to boolean. True relabels the button
                        // "Requested"; false leaves the "Follow Back" label. Both outcomes disable
                        // the button.
                        if ((boolean) obj) {
                            holder.deleteButton.setText("Requested");
                            holder.deleteButton.setEnabled(false);
                        } else {
                            holder.deleteButton.setEnabled(false);

                        }
                    });
                }
            }
        });

    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated without attaching to the parent; RecyclerView attaches the view itself.
        View friendView = LayoutInflater.from(context).inflate(R.layout.item_friends, parent, false);

        return new FriendViewHolder(friendView);
    }


    /**
     * Looks up the row's child views once per inflated layout so binding does not repeat
     * findViewById.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView username, title;
        private Button acceptButton, deleteButton, txtDeleteButton, resendButton;
        private CardView card;
        private LinearLayout acceptLayout, resendLayout;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_friends);
            card = itemView.findViewById(R.id.card);
            username = itemView.findViewById(R.id.text_view_username);
            title = itemView.findViewById(R.id.text_title);
            acceptButton = itemView.findViewById(R.id.text_accept);
            deleteButton = itemView.findViewById(R.id.text_delete);
            txtDeleteButton = itemView.findViewById(R.id.txt_del);
            resendButton = itemView.findViewById(R.id.txt_resend);
            acceptLayout = itemView.findViewById(R.id.layout_accept);
            resendLayout = itemView.findViewById(R.id.layout_resend);
        }
    }
}
