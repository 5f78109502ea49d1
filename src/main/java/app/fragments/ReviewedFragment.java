/*
 * Lists the current user's reviewed reports, fetched from a review endpoint each time the fragment
 * resumes, and opens a chosen report in a detail activity. onCreateView inflates the layout, binds
 * views through onInitViews and attaches an adapter over the reports list. The network callback
 * refills that same list in place, so the adapter sees the change after notifyDataSetChanged.
 * After every response or failure, the list's size decides which of the list, the empty
 * placeholder and a second message layout is visible.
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
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.util.AppUtils;
import util.SessionManager;

import listener.ReportClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewedFragment extends BaseFragment implements ReportClickListener {


    /**
     * Holds the inflated layout for onInitViews to search. It must be set before onInitViews runs,
     * as onCreateView does.
     */
    private View rootView;
    private Context context;

    private RecyclerView recyclerConsult;
    private LinearLayoutManager layoutManager;
    private ReportsAdapter reportsAdapter;
    public String reportName;
    public String reportFile;
    public String reportStatus;

    ImageView consultImage;
    RelativeLayout emptyLayout, constraintLayout;
    TextView placeholderTitle, placeholderDesc, titleText;
    private List<Reports> reports = new ArrayList<>();

    SessionManager prefs;


    @Override
    public void onInitViews() {
        super.onInitViews();
        consultImage = rootView.findViewById(R.id.consult);
        titleText = rootView.findViewById(R.id.title);
        constraintLayout = rootView.findViewById(R.id.relative_layout_constattion);
        emptyLayout = rootView.findViewById(R.id.relativeLayout);
        placeholderTitle = rootView.findViewById(R.id.placeholder_title);
        placeholderDesc = rootView.findViewById(R.id.placeholder_desc);
        recyclerConsult = rootView.findViewById(R.id.recycler_consult);

        layoutManager = new LinearLayoutManager(getActivity());
        // Starts with the placeholder shown and the list hidden until the first response decides
        // which to show.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerConsult.setVisibility(View.GONE);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_new_consultation, container, false);
        onInitViews();
        prefs = new SessionManager(context);

        // The adapter keeps this same list object, so fetchReviewedReports must change reports in
        // place rather than assign a new list.
        reportsAdapter = new ReportsAdapter(getActivity(), reports, this);

        recyclerConsult.setAdapter(reportsAdapter);
        recyclerConsult.setLayoutManager(layoutManager);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume while online. When offline it only shows a message and leaves
        // any previously loaded list on screen.
        if (AppUtils.isNetworkAvailable(context)) fetchReviewedReports();
        else
            AppUtils.showMessage(recyclerConsult, getContext(), "Please connect to internet to fetch reviewed report");
    }

    private void fetchReviewedReports() {

        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait....");
        dialog.setCancelable(false);
        dialog.show();
        // The username is URL-encoded as the last path segment, so spaces or slashes in it cannot
        // alter the request path.
        final String reviewedUrl = "http://203.0.113.10:9999/review/user/reviewed/" + Uri.encode(prefs.getValue("header user name"));
        ApiClient.getInstance(context).getPrimaryService().getFromUrl(reviewedUrl).enqueue(new Callback<ReportsResponse>() {
            @Override
            public void onFailure(Call<ReportsResponse> call, Throwable t) {
                dialog.dismiss();
                AppUtils.showMessage(recyclerConsult, getContext(), "Please check your internet connection");
                // After a failure the previous list stays visible if it has entries; otherwise the
                // placeholder shows.
                if (reports.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerConsult.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerConsult.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(Call<ReportsResponse> call, Response<ReportsResponse> response) {
                dialog.dismiss();
                // Only 200 and 201 change the list; other codes leave it as it was and fall
                // through to the visibility check. Null data shows an error message and also keeps
                // the old list, while an empty array clears it.
                if (response.code() == 200 || response.code() == 201) {
                    if (response.body().getData() != null) {
                        if (response.body().getData().size() > 0) {
                            reports.clear();
                            reports.addAll(response.body().getData());
                            reportsAdapter.notifyDataSetChanged();
                        } else {
                            reports.clear();
                            reportsAdapter.notifyDataSetChanged();
                        }
                    } else {
                        AppUtils.showMessage(recyclerConsult, getContext(), "Something went wrong. Please try again");
                    }
                }
                if (reports.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerConsult.setVisibility(View.VISIBLE);
                } else {
                    // An empty result hides both the placeholder and the list, and shows the other
                    // layout with a "no reviewed report" title instead.
                    emptyLayout.setVisibility(View.GONE);
                    recyclerConsult.setVisibility(View.GONE);
                    constraintLayout.setVisibility(View.VISIBLE);
                    titleText.setText("There is no reviewed report");
                }
            }
        });
    }
    /**
     * Passes the tapped report's name, file and status as extras under these exact keys. It then
     * finishes the host activity, which removes it from the back stack.
     */
    @Override
    public void onReportClick(Reports consultmodel) {
        reportFile = consultmodel.getReportfile();
        reportStatus = consultmodel.getStatus();
        reportName = consultmodel.getName();

        Intent i = new Intent(getActivity(), ReviewedActivity.class);
        i.putExtra("reportName", reportName);
        i.putExtra("reportfiled", reportFile);
        i.putExtra("status12", reportStatus);
        System.out.println("This is report file 2" + reportFile);
        startActivity(i);
        getActivity().finish();
    }
}
