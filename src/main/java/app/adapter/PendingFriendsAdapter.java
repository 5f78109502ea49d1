/*
 * Shows pending friend rows. Each row has either an accept control or a resend control, chosen by
 * that row's state value, plus delete and cancel buttons. Every row action builds its request by
 * overwriting one set of request objects owned by the adapter, then calls the follow or unfollow
 * endpoints with the session user name. Accept passes the returned follower and following lists to
 * the local follow database. Delete and cancel are handled by separate listener classes that reach
 * into the adapter's fields and remove the row from both lists on success.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.DataBody;
import com.ixviza.sanket.model.FFDatabaseModel;
import com.ixviza.sanket.model.FollowingModel;
import com.ixviza.sanket.model.JsonApiRequest;
import com.ixviza.sanket.model.RequestAttributes;

import com.google.gson.Gson;

import app.database.FollowDatabase;
import app.util.AppUtils;
import util.SessionManager;
import api.ApiCalling;
import callback.ResultCallback2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PendingFriendsAdapter extends RecyclerView.Adapter<PendingFriendsAdapter.PendingFriendViewHolder> {

    Context context;
    /**
     * followingList and friendStates are parallel: index i of each describes the same row, so a
     * removal must drop the same index from both.
     */
    List<FollowingModel> followingList;
    /**
     * A state of 0 shows the accept layout; any other value shows the resend layout.
     */
    ArrayList<Integer> friendStates;
    /**
     * There is one instance each for the whole adapter, shared by every row's click handlers and
     * by the delete and cancel listeners; each tap overwrites name and username before sending.
     */
    RequestAttributes requestAttributes;
    DataBody dataBody;
    JsonApiRequest apiRequest;
    String userName;
    private ImageView addFriendImage;
    private SessionManager session;


    public PendingFriendsAdapter(Context context, List<FollowingModel> followingList, ArrayList<Integer> friendStates) {
        this.context = context;
        this.followingList = followingList;
        this.friendStates = friendStates;
        this.requestAttributes = new RequestAttributes();
        this.dataBody = new DataBody();
        this.apiRequest = new JsonApiRequest();
        session = new SessionManager(context);
        // Read once here, so every request carries the user name stored when the adapter was
        // built.
        userName = session.getString("header user name");
    }

    @Override
    public PendingFriendsAdapter.PendingFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friends, parent, false);
        PendingFriendsAdapter.PendingFriendViewHolder pendingHolder = new PendingFriendsAdapter.PendingFriendViewHolder(view);
        System.out.println("this is pending list " + followingList.size());

        return pendingHolder;

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final PendingFriendViewHolder holder, final int position) {

        // Exactly one of the two layouts is visible; INVISIBLE keeps the hidden one's space in the
        // row.
        if (friendStates.get(position) == 0) {
            holder.acceptLayout.setVisibility(View.VISIBLE);
            holder.resendLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.acceptLayout.setVisibility(View.INVISIBLE);
            holder.resendLayout.setVisibility(View.VISIBLE);
        }
        holder.acceptButton.setTypeface(AppUtils.getTypeface(context));
        // Restores the text captured from the layout and re-enables the button, because a recycled
        // holder may still show "Accepted" and be disabled from another row.
        holder.acceptButton.setText(holder.acceptText);
        holder.acceptButton.setEnabled(true);
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttributes.name = followingList.get(position).getName();
                requestAttributes.username = followingList.get(position).getUsername();
                dataBody.attributes = requestAttributes;
                dataBody.type = "account";
                dataBody.id = "string";
                apiRequest.data = dataBody;
                if (AppUtils.isNetworkAvailable(context)) {
                    // The callback dismisses this dialog whether or not the call succeeds.
                    AppUtils.showProgress(context, "Please wait for a while");
                    ApiCalling.updateFollowers(context, userName, apiRequest, new ResultCallback2() {
                        @Override
                        public void onResult(Object isSuccess) {
                            AppUtils.progressDialog.dismiss();
                            if ((boolean) isSuccess) {
                                // lastFollowResponse is a static result left by the follow call.
                                // When present, its follower and following lists are turned into
                                // JSON text and passed to updateFollow, keyed by the returned
                                // username.
                                if (ApiCalling.lastFollowResponse != null) {
                                    FollowDatabase db = new FollowDatabase(context);
                                    FFDatabaseModel ffUser = new FFDatabaseModel();
                                    // Gson turns each list into a JSON string; toString on that
                                    // String returns it unchanged.
                                    ffUser.followerJson = new Gson().toJson(ApiCalling.lastFollowResponse.data.attributes.follower).toString();
                                    ffUser.followingJson = new Gson().toJson(ApiCalling.lastFollowResponse.data.attributes.following).toString();
                                    ffUser.userName = ApiCalling.lastFollowResponse.data.attributes.username;

                                    db.updateFollow(ffUser, ffUser.userName);

                                }
                                // Only a successful reply marks the button Accepted and disables
                                // it; on failure the button stays enabled and no message appears.
                                holder.acceptButton.setTypeface(AppUtils.getTypeface(context));
                                holder.acceptButton.setText("Accepted");
                                holder.acceptButton.setEnabled(false);
                                Toast.makeText(context, "Request Accepted", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.resendButton.setTypeface(AppUtils.getTypeface(context));
        holder.resendButton.setText(holder.resendText);
        holder.resendButton.setEnabled(true);
        holder.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAttributes.name = followingList.get(position).getName();
                requestAttributes.username = followingList.get(position).getUsername();
                dataBody.attributes = requestAttributes;
                dataBody.type = "account";
                dataBody.id = "string";
                apiRequest.data = dataBody;
                if (AppUtils.isNetworkAvailable(context)) {

                    // Resending first unfollows, then sends a new follow request with the same
                    // request object only if that succeeds. No progress dialog is shown for either
                    // step.
                    ApiCalling.unfollowUser(context, userName, apiRequest, new ResultCallback2() {
                        @Override
                        public void onResult(Object isSuccess) {
                            if ((boolean) isSuccess) {
                                ApiCalling.sendFollowRequest(context, userName, apiRequest, new ResultCallback2() {
                                    @Override
                                    public void onResult(Object isSuccess) {
                                        if ((boolean) isSuccess) {
                                            // A failed second step leaves the button enabled, so
                                            // the user can tap again.
                                            holder.resendButton.setText("Requested");
                                            holder.resendButton.setEnabled(false);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.usernameText.setTypeface(AppUtils.getTypeface(context));
        holder.usernameText.setText(followingList.get(position).getUsername());
        holder.titleText.setTypeface(AppUtils.getTypeface(context));
        holder.titleText.setText(followingList.get(position).getName());
        holder.deleteButton.setTypeface(AppUtils.getTypeface(context));
        // Fresh listeners carry the bound position; their result callbacks look the row up again
        // by object when the reply arrives.
        holder.deleteButton.setOnClickListener(new DeleteRequestListener(this, position));
        holder.cancelButton.setTypeface(AppUtils.getTypeface(context));
        holder.cancelButton.setOnClickListener(new CancelRequestListener(this, position));

    }

    @Override
    public int getItemCount() {
        // The row count comes from followingList alone, so friendStates must hold at least as many
        // entries.
        return followingList.size();
    }

    public class PendingFriendViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView profileImage;
        private CardView cardView;
        private TextView usernameText, titleText;
        private Button acceptButton, deleteButton, cancelButton, resendButton;
        private LinearLayout acceptLayout, resendLayout;
        private CharSequence acceptText, resendText;

        public PendingFriendViewHolder(View view) {
            super(view);
            profileImage = view.findViewById(R.id.image_friends);
            cardView = view.findViewById(R.id.card);
            usernameText = view.findViewById(R.id.text_view_username);
            titleText = view.findViewById(R.id.text_title);
            acceptButton = view.findViewById(R.id.text_accept);
            deleteButton = view.findViewById(R.id.text_delete);
            cancelButton = view.findViewById(R.id.txt_del);
            addFriendImage = view.findViewById(R.id.image_view_add_friend);
            resendButton = view.findViewById(R.id.txt_resend);
            // The layout's original button texts are kept so onBindViewHolder can restore them
            // after a row has changed them.
            acceptText = acceptButton.getText();
            resendText = resendButton.getText();
            acceptLayout = view.findViewById(R.id.layout_accept);
            resendLayout = view.findViewById(R.id.layout_resend);

        }
    }


}
