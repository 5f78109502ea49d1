/*
 * Sends an unfollow request for the tapped pending row. The click copies the row's name and
 * username into the adapter's shared request objects. With a network, it shows a progress dialog
 * and calls unfollowUser; CancelResultCallback later closes that dialog and removes the row.
 * Without a network it only shows a toast.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import api.ApiCalling;

import app.util.AppUtils;

class CancelRequestListener implements View.OnClickListener {
    final PendingFriendsAdapter adapter;
    final int position;

    CancelRequestListener(PendingFriendsAdapter adapter, int position) {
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
            AppUtils.showProgress(adapter.context, "Please wait for a while");
            ApiCalling.unfollowUser(adapter.context, adapter.userName, adapter.apiRequest, new CancelResultCallback(this));
        } else {
            Toast.makeText(adapter.context, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}
