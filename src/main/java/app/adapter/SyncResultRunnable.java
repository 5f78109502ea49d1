/*
 * Runs one second after SyncResultCallback has passed the sync result to the adapter's listener.
 * It dismisses the shared AppUtils dialog, then shows a success or retry toast. result must be a
 * Boolean, or the cast throws ClassCastException.
 */
package app.adapter;

import android.widget.Toast;

import app.util.AppUtils;

class SyncResultRunnable implements Runnable {
    final SyncResultCallback syncResultCallback;
    final Object result;

    SyncResultRunnable(SyncResultCallback syncResultCallback, Object obj) {
        this.syncResultCallback = syncResultCallback;
        result = obj;
    }

    @Override
    public void run() {
        if ((Boolean) result) {
            // An exception while dismissing is printed and ignored, so the toast is still shown.
            try{
                AppUtils.dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(syncResultCallback.syncCallback.updateCallback.context, "ECG Report updated Successfully" , Toast.LENGTH_SHORT).show();
        } else {
            try{
                AppUtils.dialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(syncResultCallback.syncCallback.updateCallback.context, "Please try again" , Toast.LENGTH_SHORT).show();
        }
    }
}
