/*
 * Shows one user's remote stress history fetched from the server, newest entry first, and opens a
 * tapped report as a PDF. onCreateView reads the user name from the arguments, binds the views,
 * installs an empty StressHistoryAdapter and starts the request at once. loadStressHistory shows a
 * progress bar, and every callback outcome restores the list through showContent. A successful
 * body's list is reversed and handed to the adapter. Item taps return through onItemAction, which
 * opens the report URL in an external viewer chooser.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.GetStressResponse;
import com.ixviza.sanket.model.StressDataResponse;

import java.util.ArrayList;
import java.util.Collections;

import api.ApiService;
import api.PrimaryApiClient;

import app.adapter.StressHistoryAdapter;

import listeners.ItemActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteStressHistoryFragment extends Fragment implements ItemActionListener {
    Context context;
    ProgressBar progressBar;
    String username;
    StressHistoryAdapter stressAdapter;
    RecyclerView historyList;
    /**
     * Used by both callbacks, so neither a failure nor an error status leaves the spinner showing.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
    }
    /**
     * The adapter starts with an empty typed list, and this fragment is its ItemActionListener for
     * taps. It has to exist before loadStressHistory, because onResponse calls updateItems on it.
     */
    private void setupAdapter() {
        stressAdapter = new StressHistoryAdapter(context,new ArrayList<StressDataResponse>(),this);
        historyList.setAdapter(stressAdapter);
    }
    private void bindViews(View view) {
        historyList = view.findViewById(R.id.rvStressHistory);
        progressBar = view.findViewById(R.id.progressbarStressHistory);
    }
    /**
     * Arguments carry the user name under "username", which onCreateView reads. Without them the
     * request is sent with a null user name.
     */
    public static RemoteStressHistoryFragment newInstance(String userName) {
        RemoteStressHistoryFragment f = new RemoteStressHistoryFragment();
        Bundle b = new Bundle();
        b.putString("username", userName);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stress_history_remote,container,false);
        if (getArguments() != null) {
            username = getArguments().getString("username");
        }
        // Views are bound first, then the adapter is attached, then loading begins. The callbacks
        // rely on all three being set up.
        bindViews(rootView);
        setupAdapter();
        loadStressHistory();
        return rootView;
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }
    /**
     * The URL is wrapped in a VIEW intent with the PDF MIME type, inside a chooser started as a
     * new task.
     */
    private void openPdf(String ssUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(ssUrl), "application/pdf");
        Intent chooser = Intent.createChooser(intent, this.getString(R.string.about_Me));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }
    @Override
    public void onItemAction(int position, String reportUrl) {
        openPdf(reportUrl);
    }

    /**
     * The request is queued asynchronously. Retrofit on Android runs the callbacks on the main
     * thread, so they update the views directly.
     */
    public void loadStressHistory() {
        showLoading();
        Call<GetStressResponse> getStressResponseCall = PrimaryApiClient.getClient().create(ApiService.class).getStressHistory((username));
        getStressResponseCall.enqueue(new Callback<GetStressResponse>()
        {

            @Override
            public void onFailure(Call<GetStressResponse> call, Throwable t) {
                Log.e("failure", "message = " + t.getMessage());
                Log.d("failure", "cause = " + t.getCause());
                showContent();

            }

            @Override
            public void onResponse(Call<GetStressResponse> call, Response<GetStressResponse> apiResponse) {
                showContent();
                GetStressResponse deviceModelResponse;
                Log.e("Response", "response --: " + apiResponse.body());

                // Items are replaced only on a 2xx status with a body. Failures and error statuses
                // keep whatever the adapter already shows.
                if (apiResponse.isSuccessful()) {
                    if (apiResponse.body() != null) {
                        deviceModelResponse = apiResponse.body();
                        Log.d("success", "onResponse: " + deviceModelResponse.getStressDataResponse());
                        ArrayList<StressDataResponse> deviceModelList = deviceModelResponse.getStressDataResponse();
                        // Collections.reverse reorders the response list in place before it is
                        // shown. For example, server order a, b, c becomes c, b, a in the adapter;
                        // if the server sends oldest first, the newest appears on top.
                        Collections.reverse(deviceModelList);
                        stressAdapter.updateItems(deviceModelList);
                    }
                } else {
                    // The error body is read and logged. Exceptions from reading it are caught and
                    // printed, not rethrown.
                    try {
                        Log.i("onEmptyResponse", "Returned empty response");
                        Log.i("onEmptyResponse", apiResponse.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is kept for constructing the adapter in setupAdapter.
        this.context = context;
    }
}
