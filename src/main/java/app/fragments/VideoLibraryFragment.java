/*
 * Fetches a list of short videos from the web API and shows them in a two-column grid.
 * onCreateView builds the adapter around an empty list, starts the asynchronous request and
 * returns the view at once. The response callback appends into that same list and notifies the
 * adapter, so the grid fills in later.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.ShortVideoModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import java.util.ArrayList;

import api.ApiService;
import app.adapter.ShortVideoAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoLibraryFragment extends Fragment {

    public RecyclerView videoRecyclerView;
    /**
     * Backing list shared with videoAdapter; this class only ever appends to it.
     */
    ArrayList<ShortVideoModel.Datum> videos;
    ShortVideoAdapter videoAdapter;

    public VideoLibraryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_videos_library, container, false);
        videoRecyclerView = view.findViewById(R.id.video_view_for_library12);
        videos = new ArrayList<>();
        ApiService shortVideo = ApiRetrofitClient.getClient().create(ApiService.class);
        videoAdapter = new ShortVideoAdapter(getContext(), videos);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        videoRecyclerView.setLayoutManager(layoutManager);
        // The grid manager is set last and replaces the linear one, so items are laid out in two
        // columns.
        videoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        videoRecyclerView.setAdapter(videoAdapter);


        // The request runs asynchronously, and Retrofit on Android delivers these callbacks on the
        // main thread, so updating the adapter here is allowed.
        shortVideo.getShortVideos().enqueue(new Callback<ShortVideoModel>() {
            @Override
            public void onFailure(Call<ShortVideoModel> apiCall, Throwable throwable) {
                // The toast is skipped once the fragment is detached and has no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load videos", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<ShortVideoModel> apiCall, Response<ShortVideoModel> apiResponse) {
                // Only successful responses add items; any other response leaves the grid as it
                // was.
                if(apiResponse.isSuccessful()){
                    videos.addAll(apiResponse.body().getData());
                    videoAdapter.notifyDataSetChanged();

                }
            }
        });


        return view;
    }
}
