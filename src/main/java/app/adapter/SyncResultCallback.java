package app.adapter;

import android.os.Handler;

import callback.ResultCallback2;

// Forwards the sync result and reports it to the user after a short delay
class SyncResultCallback implements ResultCallback2 {
    final SyncCallback syncCallback;

    SyncResultCallback(SyncCallback syncCallback) {
        this.syncCallback = syncCallback;
    }

    @Override
    public void onResult(Object result) {
        // The listener gets the result at once and the message follows one second later. new
        // Handler() needs a Looper on the calling thread.
        syncCallback.updateCallback.adapter.listener.onResult(result);
        new Handler().postDelayed(new SyncResultRunnable( this, result), 1000L);
    }
}
