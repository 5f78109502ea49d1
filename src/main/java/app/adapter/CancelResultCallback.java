package app.adapter;

import com.ixviza.sanket.model.FollowingModel;

import callback.ResultCallback2;

import app.util.AppUtils;

class CancelResultCallback implements ResultCallback2 {
    final CancelRequestListener requestListener;
    // The row that was tapped, taken when the request is sent.
    final FollowingModel row;

    CancelResultCallback(CancelRequestListener requestListener) {
        this.requestListener = requestListener;
        this.row = requestListener.adapter.followingList.get(requestListener.position);
    }

    @Override
    public void onResult(Object isSuccess) {
        // The dialog is closed either way; the row is removed only on success. Both parallel
        // lists lose the same index so they stay aligned. The index is the row's own at this
        // time, as an earlier removal may have moved it.
        AppUtils.progressDialog.dismiss();
        int index = requestListener.adapter.followingList.indexOf(row);
        if ((boolean) isSuccess && index >= 0) {
            requestListener.adapter.followingList.remove(index);
            requestListener.adapter.friendStates.remove(index);
            requestListener.adapter.notifyDataSetChanged();
            requestListener.adapter.notifyItemRemoved(index);
        }
    }
}
