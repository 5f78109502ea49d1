package app.adapter;

import android.widget.Toast;

import com.ixviza.sanket.model.FollowingModel;

import callback.ResultCallback2;

class DeleteResultCallback implements ResultCallback2 {
    final DeleteRequestListener requestListener;
    // The row that was tapped, taken when the request is sent.
    final FollowingModel row;

    DeleteResultCallback(DeleteRequestListener requestListener) {
        this.requestListener = requestListener;
        this.row = requestListener.adapter.followingList.get(requestListener.position);
    }

    @Override
    public void onResult(Object isSuccess) {
        if ((boolean) isSuccess) {
            // An empty list gets a toast instead of a removal.
            if (requestListener.adapter.followingList != null && requestListener.adapter.followingList.size() != 0) {
                // The row's index is looked up now: earlier removals may have moved it, and a
                // second tap's answer finds it gone already.
                int index = requestListener.adapter.followingList.indexOf(row);
                if (index < 0) return;
                requestListener.adapter.followingList.remove(index);
                // index is an int, so remove(int) drops by index, not by Integer value.
                requestListener.adapter.friendStates.remove(index);
                requestListener.adapter.notifyDataSetChanged();
                requestListener.adapter.notifyItemRemoved(index);
            }else{
                Toast.makeText(requestListener.adapter.context,"Please wait...",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
