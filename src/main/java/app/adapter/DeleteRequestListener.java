/*
 * Handles a pending row's delete button by sending the same unfollow request as the cancel button,
 * built in the adapter's shared request objects from the row at the bound position. No progress
 * dialog is shown here. DeleteResultCallback removes the row from both parallel lists on success.
 * Offline, only a toast appears.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import api.ApiCalling;

import app.util.AppUtils;

class DeleteRequestListener implements View.OnClickListener{
    final PendingFriendsAdapter adapter;
    final int position;

    DeleteRequestListener(PendingFriendsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        adapter.requestAttributes.name = adapter.followingList.get(position).getName();
        adapter.requestAttributes.username = adapter.followingList.get(position).getUsername();
        adapter.dataBody.attributes = adapter.requestAttributes;
        adapter.dataBody.type = "account";
        adapter.dataBody.id = "string";
        adapter.apiRequest.data = adapter.dataBody;
        if (AppUtils.isNetworkAvailable(adapter.context)) {
            ApiCalling.unfollowUser(adapter.context, adapter.userName, adapter.apiRequest, new DeleteResultCallback(this));
        } else {
            Toast.makeText(adapter.context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }
}
