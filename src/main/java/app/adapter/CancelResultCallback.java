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
        // The dialog is closed and the row removed only on success. Both parallel lists lose the
        // same index so they stay aligned.
        if ((boolean) isSuccess) {
            AppUtils.progressDialog.dismiss();
            requestListener.adapter.followingList.remove(requestListener.position);
            requestListener.adapter.friendStates.remove(requestListener.position);
            requestListener.adapter.notifyDataSetChanged();
            requestListener.adapter.notifyItemRemoved(requestListener.position);
        }
    }
}
