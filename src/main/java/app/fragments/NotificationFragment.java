/*
 * Lists the locally stored notifications and shows a "no notification" panel when there are none.
 * When the view is created, the views are bound first and then the list is loaded from
 * NotificationDatabase and handed to NotificationAdapter. The list is read once per view creation,
 * so notifications stored later appear only after the view is rebuilt.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.NotificationModel;

import app.adapter.NotificationAdapter;
import app.database.NotificationDatabase;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private RelativeLayout dragView;

    NotificationDatabase notificationStore;
    List<NotificationModel> notifications;

    /**
     * Must run before setupList, which uses emptyView and recyclerView.
     */
    private void bindViews(View view) {
        dragView = view.findViewById(R.id.dragView);
        emptyView = view.findViewById(R.id.linearlayout_no_notification);
        recyclerView = view.findViewById(R.id.rvNotificationList);

    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    private void setupList() {
        notificationStore = new NotificationDatabase(getActivity());
        notifications = notificationStore.getNotifications();
        // On an empty result the panel is shown and an empty list is still given to the adapter,
        // so the list area shows no rows.
        if (notifications.isEmpty()) {
            notifications = new ArrayList<>();
            showEmptyView();
        } else {
            // INVISIBLE keeps the panel's space in the layout while hiding it.
            emptyView.setVisibility(View.INVISIBLE);
        }


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        NotificationAdapter notificationAdapter = new NotificationAdapter(getActivity(), notifications);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        bindViews(rootView);
        setupList();
        return rootView;
    }
}
