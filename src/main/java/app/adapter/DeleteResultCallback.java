package app.adapter;

import android.widget.Toast;

import callback.ResultCallback2;

class DeleteResultCallback implements ResultCallback2 {
    final DeleteRequestListener requestListener;

    DeleteResultCallback(DeleteRequestListener requestListener) {
        this.requestListener = requestListener;
    }

    @Override
    public void onResult(Object isSuccess) {
        if ((boolean) isSuccess) {
            // An empty list gets a toast instead of a removal.
            if (requestListener.adapter.followingList != null && requestListener.adapter.followingList.size() != 0) {
                requestListener.adapter.followingList.remove(requestListener.position);
                // position is an int, so remove(int) drops by index, not by Integer value.
                requestListener.adapter.friendStates.remove(requestListener.position);
                requestListener.adapter.notifyDataSetChanged();
                requestListener.adapter.notifyItemRemoved(requestListener.position);
            }else{
                Toast.makeText(requestListener.adapter.context,"Please wait...",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
