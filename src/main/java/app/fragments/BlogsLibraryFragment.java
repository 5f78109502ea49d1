/*
 * Shows a vertical list of insight entries fetched from a remote API. The view is inflated and the
 * list is bound to an adapter over an initially empty backing list. A Retrofit call is then
 * enqueued. On success its data is appended to that same list and the adapter is told to redraw;
 * on failure a toast is shown if the fragment still has a context.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.model.InsightsModel;
import com.ixviza.sanket.webApi.ApiRetrofitClient;

import api.ApiService;
import app.adapter.BlogAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class BlogsLibraryFragment extends Fragment {
    RecyclerView blogsList;
    ArrayList<InsightsModel.Datum> blogs;
    BlogAdapter blogAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_blogs_library, container, false);
        blogsList = v.findViewById(R.id.blogs);
        ApiService apiService = ApiRetrofitClient.getClient().create(ApiService.class);
        // The adapter is built on this same list instance, so a later addAll plus
        // notifyDataSetChanged is how fetched items reach the screen.
        blogs = new ArrayList<>();
        blogsList.setLayoutManager(new LinearLayoutManager(getContext()));
        blogAdapter = new BlogAdapter(getContext(), blogs);
        blogsList.setAdapter(blogAdapter);
        apiService.getInsights().enqueue(new Callback<InsightsModel>() {
            @Override
            public void onFailure(Call<InsightsModel> call, Throwable t) {
                // getContext() returns null once the fragment is detached, so the toast is skipped
                // when the callback arrives after the user has left.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Could not load insights", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<InsightsModel> call, Response<InsightsModel> response) {
                // Only 2xx responses fill the list; any other status leaves it empty with no
                // message.
                if (response.isSuccessful()) {
                    blogs.addAll(response.body().getData());
                    blogAdapter.notifyDataSetChanged();

                }
            }
        });
        return v;
    }
}
