/*
 * Serves as a base activity that ties each screen extending it to a shared Socket.IO connection
 * and a local account record. onCreate reads the user key from SessionManager, loads that account,
 * connects the static SocketManager.socket, registers the check activity and error handlers, and
 * emits an active announcement. onResume sends a reinitiate event if no announcement was marked
 * sent, then registers the chat, accept, initiate-chat and comment handlers. Registration state
 * lives in static AppUtils flags that all activities share, so each handler is attached by
 * whichever instance passes its check first. Handlers hop to that instance's UI thread to show
 * toasts or a dialog, and the comment handler also updates the local review table.
 */
package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixviza.sanket.App;
import com.ixviza.sanket.model.AccountDatabaseModel;
import com.ixviza.sanket.model.ReviewDatabaseModel;

import app.database.AccountDatabase;
import app.database.ReviewTable;
import io.socket.emitter.Emitter;
import app.util.AppUtils;
import util.SessionManager;
import app.util.SocketManager;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and used there to load accountModel, and subclasses can reuse it.
     */
    protected AccountDatabase accountDatabase;
    /**
     * Replaced in onCreate by the account stored under the session's header user name.
     */
    protected AccountDatabaseModel accountModel;
    /**
     * headerUserName is the session key used to find the account, and userName is that account's
     * name, which is sent in the active payload.
     */
    private String headerUserName, userName;
    private SessionManager preferences;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Handles received comment by storing the comment locally and then telling the user. The toast
     * sits after the catch, so it shows even when parsing or the table update throws.
     */
    Emitter.Listener commentListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // args[0] must be a JSONObject holding "comment" and "review_id".
                        // Any other payload falls into the catch.
                        JSONObject data = (JSONObject) args[0];
                        String comment = data.getString("comment");
                        String reviewId = data.getString("review_id");
                        ReviewTable reviewTable = new ReviewTable(getApplicationContext());
                        ReviewDatabaseModel model = new ReviewDatabaseModel();
                        // This status string is written together with the comment and passed to
                        // updateComment, keyed by reviewId.
                        model.reviewStatus = "2";
                        model.comment = comment;
                        reviewTable.updateComment(model, reviewId);
                    } catch (Exception e) {
                        //ignored
                    }
                    Toast.makeText(getApplicationContext(), "Doctor has commented on your report. Please check report section.", Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    /**
     * Answers each check activity event by echoing its first argument back on verify activity.
     * args[0] is cast to String, so any other payload type throws on the UI thread.
     */
    Emitter.Listener verifyListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SocketManager.socket.emit("verify activity", (String) args[0]);
                }
            });
        }
    };
    /**
     * Handles patient on accept. The array is read only when it is non-empty, and the dialog or
     * toast follows whatever the parsing finds.
     */
    Emitter.Listener acceptListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray jsonArray = (JSONArray) args[0];
                        if (jsonArray.length() != 0) {

                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            JSONObject doctor = jsonObject.getJSONObject("doctor");
                            JSONObject patient = jsonObject.getJSONObject("patient");
                        }
                    } catch (Exception ex) {
                    }
                    // A dialog needs this activity's window, so a finishing activity falls back to
                    // an application-context toast.
                    if (!BaseActivity.this.isFinishing()) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BaseActivity.this);
                        dialogBuilder.setTitle("Report Accepted");
                        dialogBuilder.show();
                    }else {
                        Toast.makeText(getApplicationContext(), "Doctor has accepted your report. Please check the Reports Section.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    };
    /**
     * Handles initiate chat, and as in the accept handler, the notice appears whether or not the
     * patient and doctor fields parse.
     */
    Emitter.Listener chatInitiateListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = (JSONObject) args[0];
                        final JSONObject patient = jsonObject.getJSONObject("patient");
                        String chat_id = patient.getString("reviewId");
                        JSONObject doctor = jsonObject.getJSONObject("doctor");
                        String p_id = doctor.getString("p_id");
                    } catch (Exception ex) {
                    }
                    Toast.makeText(getApplicationContext(), "Doctor has initiated chat with you. Please be available to reply.", Toast.LENGTH_LONG).show();
                }
            });
        }
    };
    Emitter.Listener chatMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BaseActivity.this, "You have a new message. Please Check Reports Section.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Both error handlers post an empty task to the UI thread, so error events are consumed with
     * no visible effect.
     */
    private Emitter.Listener errorListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };
    private Emitter.Listener errorEventListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            BaseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountDatabase = new AccountDatabase(this);
        accountModel = new AccountDatabaseModel();
        preferences = new SessionManager(this);
        headerUserName = preferences.getString("header user name");
        // getAccount must return an account here, because its name is read on the next line.
        accountModel = accountDatabase.getAccount(headerUserName);
        userName = accountModel.name;

        // Both branches call connectSocket. In the null case the socket is first taken from the
        // App instance and stored statically, so later activities reuse it.
        if (SocketManager.socket == null) {
            SocketManager.socket = ((App) getApplication()).getSocket();
            SocketManager.getInstance().connectSocket(SocketManager.socket);
        } else {
            SocketManager.getInstance().connectSocket(SocketManager.socket);
        }
        // Static flags keep each socket listener from being registered more than once.
        if (!AppUtils.checkActivityRegistered) {
            SocketManager.socket.on("check activity", verifyListener);
            AppUtils.checkActivityRegistered = true;
        }
        if (!AppUtils.errorRegistered) {
            SocketManager.socket.on("error", errorListener);
            AppUtils.errorRegistered = true;
        }
        if (!AppUtils.errorEventRegistered) {
            SocketManager.socket.on("error event", errorEventListener);
            AppUtils.errorEventRegistered = true;
        }
        // Runs on every onCreate, so each new activity announces itself with isFirst set to true.
        sendActiveStatus();

    }

    private void sendActiveStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            // p_id reads the same preference key as headerUserName.
            jsonObject.put("p_id", preferences.getString("header user name"));
            jsonObject.put("type", "patient");
            jsonObject.put("name", userName);
            jsonObject.put("isFirst", true);
            SocketManager.socket.emit("active", jsonObject);
            // The flag is set only after the emit. A JSONException skips it, and onResume then
            // falls back to reinitiateSession.
            AppUtils.activeSent = true;
        } catch (JSONException e) {
            //ignored
        }
    }

    private void reinitiateSession() {
        SocketManager.socket.emit("reinitiate", this);
        AppUtils.activeSent = true;
    }

    @Override
    protected void onResume() {
        dialogBuilder = new AlertDialog.Builder(this);
        // Skipped whenever sendActiveStatus has already set activeSent.
        if (!AppUtils.activeSent) {
            reinitiateSession();
        }
        if (!AppUtils.chatMessageRegistered) {
            // Calling off with only the event name drops every handler for it, so after this block
            // exactly one handler listens for the event.
            SocketManager.socket.off("chat message client");
            SocketManager.socket.on("chat message client", chatMessageListener);
            AppUtils.chatMessageRegistered = true;
        }
        if (!AppUtils.patientAcceptRegistered) {
            SocketManager.socket.off("patient on accept");
            SocketManager.socket.on("patient on accept", acceptListener);
            AppUtils.patientAcceptRegistered = true;
        }
        if (!AppUtils.initiateChatRegistered) {
            SocketManager.socket.off("initiate chat");
            SocketManager.socket.on("initiate chat", chatInitiateListener);
            AppUtils.initiateChatRegistered = true;
        }
        if (!AppUtils.receivedCommentRegistered) {
            SocketManager.socket.off("received comment");
            SocketManager.socket.on("received comment", commentListener);
            AppUtils.receivedCommentRegistered = true;
        }
        super.onResume();
    }

    /**
     * Stopping leaves the socket connected and every registered handler in place.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
