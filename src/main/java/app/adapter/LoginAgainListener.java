/*
 * Button handler for the 403 dialog in FriendDataCallback; pressing it opens the login screen with
 * the adapter's context.
 */
package app.adapter;

import android.content.DialogInterface;

import app.util.AppUtils;

class LoginAgainListener implements DialogInterface.OnClickListener {

    final FriendDataCallback callback;

    LoginAgainListener(final FriendDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        AppUtils.openLoginScreen(callback.adapter.context);
    }
}
