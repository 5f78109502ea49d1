/*
 * Fetches the current user's reports that are still awaiting review from a remote service and
 * shows them in a list. onCreateView binds the views, keeps both the list and the empty
 * placeholder hidden, and attaches an adapter over the reports list. Each onResume starts a new
 * request when the network is available. The callback rewrites reports in place, notifies the
 * adapter and then shows either the list or the placeholder, depending on whether any reports
 * remain. Tapping a report opens ReviewedActivity with its file and status and closes the host
 * activity.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ReviewedActivity;
import com.ixviza.sanket.adapter.ReportsAdapter;
import com.ixviza.sanket.model.Reports;
import com.ixviza.sanket.model.ReportsResponse;

import api.ApiClient;
import app.database.ReviewTable;
import listener.ReportClickListener;
import app.util.AppUtils;
import util.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the adapter as the report click listener, so taps arrive in onReportClick.
 */
public class PendingReviewFragment extends BaseFragment implements ReportClickListener {
    SessionManager prefManager;
    RelativeLayout emptyLayout, contentContainer;
    TextView titleView, descView;
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ReportsAdapter adapter;

    ReviewTable reviewManager;

    /**
     * Copied from the last clicked report just before the detail screen starts.
     */
    public String attachFile, status;

    /**
     * The same list instance given to the adapter. Loads mutate it with clear and addAll rather
     * than replacing it.
     */
    private List<Reports> reports = new ArrayList<>();

    @Override
    public void onInitViews() {
        super.onInitViews();
        contentContainer = rootView.findViewById(R.id.relative_layout_constattion);
        emptyLayout = rootView.findViewById(R.id.relativeLayout);
        recyclerView = rootView.findViewById(R.id.recycler_consult);
        layoutManager = new LinearLayoutManager(getActivity());
        titleView = rootView.findViewById(R.id.placeholder_title);
        descView = rootView.findViewById(R.id.placeholder_desc);
        // Both are hidden until the first response or failure decides which one to show.
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void loadPendingReports() {
        // Not cancelable, so the user waits until the callback dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The user name from the session is URL-encoded before it becomes the last path segment,
        // so spaces or slashes in it do not change the path.
        String endpoint = "http://203.0.113.10:9999/review/user/pending/" + Uri.encode(prefManager.getString("header user name"));
        ApiClient.getInstance(context).getPrimaryService()
                .getPendingReviews(endpoint)
                .enqueue(new Callback<ReportsResponse>() {

                    @Override
                    public void onFailure(Call<ReportsResponse> call, Throwable t) {
                        // On failure the previously loaded reports stay in the list, and
                        // visibility reflects them.
                        progressDialog.dismiss();
                        AppUtils.showSnackbar(recyclerView, getContext(), "Please check your internet connection");

                        if (reports.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(Call<ReportsResponse> call, Response<ReportsResponse> response) {
                        progressDialog.dismiss();
                        // Only 200 and 201 change the list. Any other status leaves reports as
                        // they were and only updates visibility below.
                        if (response.code() == 200 || response.code() == 201) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().size() > 0) {
                                    // A non-empty result replaces the old entries. An empty result
                                    // clears them and shows a notice instead.
                                    reports.clear();
                                    reports.addAll(response.body().getData());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    reports.clear();
                                    adapter.notifyDataSetChanged();
                                    AppUtils.showSnackbar(recyclerView, getContext(), "No pending reports to be reviewed.");
                                }
                            } else {
                                // A successful status with no data array leaves the existing
                                // reports untouched.
                                AppUtils.showSnackbar(recyclerView, getContext(), "Something went wrong. Please try again");
                            }
                        }

                        // Runs for every response, including non-success codes, so the screen
                        // always settles on either the list or the placeholder.
                        if (reports.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // Also shows the outer container when nothing is left to display.
                            contentContainer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_new_consultation, container, false);
        // Called directly here so the views exist before the adapter and layout manager are
        // attached below.
        onInitViews();
        reviewManager = new ReviewTable(context);
        prefManager = new SessionManager(context);
        // The adapter holds this fragment as its click listener and the shared reports list.
        adapter = new ReportsAdapter(getActivity(), reports, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onReportClick(Reports model) {
        status = model.getStatus();
        attachFile = model.getAttachFile();
        Intent reportReviewed = new Intent(getActivity(), ReviewedActivity.class);
        // Extra keys must match what ReviewedActivity reads.
        reportReviewed.putExtra("reportfiledreport", attachFile);
        System.out.println("This is report file 2" + attachFile);
        reportReviewed.putExtra("status12", status);
        startActivity(reportReviewed);
        // Finishes the host activity, so going back from the detail screen does not return here.
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so the list refreshes after returning to this screen. With no
        // network the list keeps its last state and a snackbar is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            loadPendingReports();
        } else {
            AppUtils.showSnackbar(recyclerView, getContext(), "Please connect to internet to fetch reviewed report");
        }
    }
}
