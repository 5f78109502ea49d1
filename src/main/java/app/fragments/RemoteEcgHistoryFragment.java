/*
 * Shows one user's remote ECG history fetched from the server, and opens a tapped report as a PDF.
 * onCreateView reads the user name from the arguments, binds the views, installs an empty adapter
 * and then starts the request straight away. loadEcgHistory hides the list behind a progress bar,
 * and every callback path brings the list back through showContent. A successful body replaces the
 * adapter's items. Taps come back through onItemAction, which sends the report URL to an external
 * viewer chooser.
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
import com.ixviza.sanket.model.EcgRemoteHistoryResponse;

import java.util.ArrayList;

import api.ApiService;
import api.PrimaryApiClient;

import app.adapter.EcgHistoryAdapter;

import listeners.ItemActionListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemoteEcgHistoryFragment extends Fragment implements ItemActionListener {
    Context context;
    ProgressBar progressBar;
    String username;
    EcgHistoryAdapter adapter;
    RecyclerView historyList;
    /**
     * Called first in both onFailure and onResponse, so the spinner is removed whatever the
     * outcome, even when the list stays empty.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);
        historyList.setVisibility(View.VISIBLE);
    }
    /**
     * The adapter starts with an empty list and receives this fragment as its ItemActionListener.
     * It must exist before loadEcgHistory runs, because onResponse calls updateItems on it.
     */
    private void setupAdapter() {
        adapter = new EcgHistoryAdapter(context,new ArrayList<>(),this);
        historyList.setAdapter(adapter);
    }
    private void bindViews(View view) {
        historyList = view.findViewById(R.id.rcEcgHistory);
        progressBar = view.findViewById(R.id.progressbarEcgHistory);
    }
    /**
     * Stores the name under "username", the key onCreateView reads back. A fragment created
     * without these arguments sends its request with a null user name.
     */
    public static RemoteEcgHistoryFragment newInstance(String userName) {
        RemoteEcgHistoryFragment f = new RemoteEcgHistoryFragment();
        Bundle b = new Bundle();
        b.putString("username", userName);
        f.setArguments(b);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_e_c_g_history_remote,container,false);
        if (getArguments() != null) {
            username = getArguments().getString("username");
        }
        // The order matters. The views must be bound before the adapter is attached, and both must
        // exist before the request, because the loading state and the callbacks touch them.
        bindViews(rootView);
        setupAdapter();
        loadEcgHistory();
        return rootView;
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }
    /**
     * Wraps a VIEW intent with the PDF MIME type in a chooser, so the user picks an app for the
     * report URL. The new-task flag is set on the chooser intent.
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
     * enqueue runs the request asynchronously. Retrofit on Android delivers callbacks on the main
     * thread, which lets them change the views directly.
     */
    public void loadEcgHistory() {
        showLoading();
        Call<EcgRemoteHistoryResponse> bloodPressureHistoryCall = PrimaryApiClient.getClient().create(ApiService.class).getEcgRemoteHistory((username));
        bloodPressureHistoryCall.enqueue(new Callback<EcgRemoteHistoryResponse>()
        {

            @Override
            public void onFailure(Call<EcgRemoteHistoryResponse> call, Throwable t) {
                Log.e("failure", "message = " + t.getMessage());
                Log.d("failure", "cause = " + t.getCause());
                showContent();

            }

            @Override
            public void onResponse(Call<EcgRemoteHistoryResponse> call, Response<EcgRemoteHistoryResponse> apiResponse) {
                showContent();
                EcgRemoteHistoryResponse deviceModelResponse;
                Log.e("Response", "response --: " + apiResponse.body());

                // Only a 2xx status with a non-null body updates the list. Any other status leaves
                // the current items in place.
                if (apiResponse.isSuccessful()) {
                    if (apiResponse.body() != null) {
                        deviceModelResponse = apiResponse.body();
                        Log.d("success", "onResponse: " + deviceModelResponse.getEcgRemoteHistoryData());
                        adapter.updateItems(deviceModelResponse.getEcgRemoteHistoryData());
                    }
                } else {
                    // For an error status the error body is read and logged. Any exception from
                    // reading it is caught, so a failed read does not crash the callback.
                    try {
                        Log.i("onEmptyResponse", "Returned empty response");
                        Log.i("onEmptyResponse", apiResponse.errorBody().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context is saved for the adapter construction in setupAdapter, which runs later in
        // onCreateView.
        this.context = context;
    }
}
