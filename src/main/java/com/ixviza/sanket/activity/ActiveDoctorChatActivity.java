/*
 * Requests the patient's past doctor reviews over the shared socket and shows one row per review,
 * naming the doctor. onCreate registers historyListener for "your past" before emitting "history
 * seeker" with the patient id taken from "header user name". The listener runs on the UI thread
 * and rebuilds doctorNames and reviews in step. It also saves each review to the local ReviewTable
 * and installs a new adapter. Tapping row n opens ChatActivity with reviews[n]; onDestroy removes
 * the listener.
 */
package com.ixviza.sanket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DoctorAdapter;
import com.ixviza.sanket.activity.RecyclerItemClickListener;
import app.database.ReviewTable;
import util.SessionManager;
import app.util.SocketManager;

import com.ixviza.sanket.App;
import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ReviewDatabaseModel;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;

import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveDoctorChatActivity extends BaseActivity {

    private RecyclerView doctorList;
    DoctorAdapter adapter;
    private ArrayList<String> doctorNames;
    private ArrayList<ReviewDatabaseModel> reviews;
    private ReviewTable reviewDb;
    private ReviewDatabaseModel review;
    private SessionManager prefs;

    /**
     * Socket callbacks arrive off the UI thread, so the whole update is posted with runOnUiThread;
     * args[0] is expected to be a JSONArray.
     */
    private Emitter.Listener historyListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray resultArray = (JSONArray) args[0];
                        String reviewStatus, id, chatJSON, doctorName;
                        // Both lists are cleared and filled together, so an index in doctorNames
                        // is the same index in reviews; an entry that throws before the adds lands
                        // in neither list.
                        doctorNames.clear();
                        reviews.clear();
                        for (int j = 0; j < resultArray.length(); j = j + 1) {
                            // Each review gets its own model so list entries do not share state.
                            review = new ReviewDatabaseModel();
                            try {
                                JSONObject tempJson = resultArray.getJSONObject(j);
                                id = tempJson.getString("id");
                                chatJSON = (new Gson()).toJson(tempJson);
                                doctorName = tempJson.getJSONObject("data").getJSONObject("doctor").getString("name");
                                review.reviewId = id;
                                review.comment = tempJson.getString("comment");
                                String statusTemp = tempJson.getString("reviewstatus");
                                // A review status of "active" with chat status "active" gives "3";
                                // a review status of "active" with any other chat status gives
                                // "1"; any other review status gives "2". Both checks ignore case,
                                // so reviewstatus "Active" with chatstatus "closed" yields "1".
                                if (statusTemp.equalsIgnoreCase("active")) {
                                    String chatStatusTemp = tempJson.getString("chatstatus");
                                    if(chatStatusTemp.equalsIgnoreCase("active")){
                                        review.reviewStatus = "3";
                                    }else {
                                        review.reviewStatus = "1";
                                    }
                                } else {
                                    review.reviewStatus = "2";
                                }
                                review.healthType = "ecg";
                                review.chatJson = chatJSON;
                                // The id is split at a fixed index: its first 17 characters become
                                // the timestamp and the rest the user name, so an id shorter than
                                // 17 characters throws and the catch skips that entry.
                                review.timeStamp = id.substring(0,17);
                                review.userName = id.substring(17, id.length());
                                review.pUserName = prefs.getString("header user name");
                                review.type = "review";
                                // Each review is saved under its id before it is listed, so every
                                // row shown has a local copy.
                                reviewDb.saveReview(review, id);
                                doctorNames.add(doctorName);
                                reviews.add(review);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A fresh adapter is made for each reply and bound to the refreshed
                        // doctorNames.
                        adapter = new DoctorAdapter(ActiveDoctorChatActivity.this, doctorNames);
                        doctorList.setAdapter(adapter);
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    };

    private void initViews() {
        doctorList = findViewById(R.id.recycler_doctor);

        doctorNames = new ArrayList<>();
        reviews = new ArrayList<>();

        doctorList.addOnItemTouchListener(new RecyclerItemClickListener(this, doctorList, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(ActiveDoctorChatActivity.this, ChatActivity.class);
                // Relies on position indexing reviews the same way as doctorNames; the model is
                // handed over as a Serializable extra.
                i.putExtra("chatArray", (Serializable) reviews.get(position));
                startActivity(i);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_doctor_chat);
        initViews();
        reviewDb = new ReviewTable(this);
        review = new ReviewDatabaseModel();
        prefs = new SessionManager(this);
        doctorList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The first screen to need the socket takes it from the App instance and stores it in
        // SocketManager for later use.
        if (SocketManager.socket == null) {
            SocketManager.socket = ((App) getApplication()).getSocket();
            SocketManager.getInstance().setSocket(SocketManager.socket);
        }
        // Calling off with only the event name removes every "your past" listener, so only this
        // screen's listener handles the reply.
        SocketManager.socket.off("your past");
        SocketManager.socket.on("your past", historyListener);

        try {
            JSONObject data = new JSONObject();
            data.put("p_id", prefs.getString("header user name"));
            data.put("type", "patient");
            data.put("chatbox", "1");
            SocketManager.socket.emit("history seeker", data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Only this activity's listener is removed; the shared socket itself is left as is.
        if (SocketManager.socket != null) {
            SocketManager.socket.off("your past", historyListener);
        }
        super.onDestroy();
    }
}
