package app.adapter;

import callback.ResultCallback2;

import app.util.AppUtils;

class CancelResultCallback implements ResultCallback2 {
    final CancelRequestListener requestListener;

    CancelResultCallback(CancelRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onResult(Object isSuccess) {
        // The dialog is closed either way; the row is removed only on success. Both parallel
        // lists lose the same index so they stay aligned.
        AppUtils.progressDialog.dismiss();
        if ((boolean) isSuccess) {
            requestListener.adapter.followingList.remove(requestListener.position);
            requestListener.adapter.friendStates.remove(requestListener.position);
            requestListener.adapter.notifyDataSetChanged();
            requestListener.adapter.notifyItemRemoved(requestListener.position);
        }
    }
}
