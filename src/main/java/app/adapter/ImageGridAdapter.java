/*
 * Shows stored files as grid cells: each path string becomes a thumbnail, a title and a formatted
 * timestamp cut out of the path at offsets that depend on the session user name. Paths containing
 * "pdf" get a fixed PDF icon and open PdfPreview when tapped. Other paths are loaded as bitmaps by
 * Glide and open ImagePreview. Both previews receive the path as "imageURL" and "ImageAdapter" as
 * "class".
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ImagePreview;
import com.ixviza.sanket.activity.PdfPreview;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtils;
import util.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.GridViewHolder> {

    private Context context;
    List<String> paths = new ArrayList<>();
    SessionManager sessionManager;

    public ImageGridAdapter(Context context, List<String> images) {
        this.context = context;
        this.paths = images;
        // The session is read on every bind for the user name, whose length sets where the title
        // and date start in each path.
        sessionManager = new SessionManager(context);
    }

    @Override
    public ImageGridAdapter.GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_layout, parent, false);
        return new GridViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position) {
        // The selection marker is hidden on every bind, so a recycled cell never keeps a mark from
        // an earlier row.
        holder.selected.setVisibility(View.INVISIBLE);

        if (paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                // "pdf" is matched anywhere in the path, not only at its end.
                if (paths.get(position).contains("pdf")) {
                    // Offsets into the path depend on the length of the stored user name
                    int userNameLength = sessionManager.getString("header user name").length();
                    // With a 5-character user name, index is 69. The title runs from character 69
                    // to four characters before the end, dropping a trailing extension such as
                    // ".pdf". The date is the 16 characters from 50 to 66. Paths must be at least
                    // index + 4 characters long, or substring throws.
                    int index = 40 + userNameLength + 24;
                    holder.title.setText(paths.get(position).substring(index, paths.get(position).length() - 4));
                    // Clearing any pending Glide request first stops a load started earlier for
                    // this recycled view from later replacing the PDF icon.
                    Glide.with(context).clear(holder.thumbnail);
                    holder.thumbnail.setImageResource(R.drawable.ic_pdf);
                    holder.timestamp.setText(AppUtils.convertDate(paths.get(position).substring(index - 19, index - 3)));
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, PdfPreview.class);
                            i.putExtra("imageURL", paths.get(position));
                            i.putExtra("class","ImageAdapter");


                            context.startActivity(i);
                        }
                    });


                } else {
                    // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk,
                    // so revisiting the grid avoids another fetch.
                    Glide.with(context).asBitmap().load(paths.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(holder.thumbnail);

                    int userNameLength = sessionManager.getString("header user name").length();
                    int index = 40 + userNameLength + 24;
                    // These bounds equal index - 19 and index - 3: the same 16-character date
                    // window the PDF branch reads.
                    int dateStart = 40 + userNameLength + 5;
                    int dateEnd = 40 + userNameLength + 21;

                    String date = AppUtils.convertDate(paths.get(position).substring(dateStart, dateEnd));

                    holder.timestamp.setText(date);
                    holder.title.setText(paths.get(position).substring(index, paths.get(position).length() - 4));

                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, ImagePreview.class);
                            i.putExtra("imageURL", paths.get(position));
                            i.putExtra("class","ImageAdapter");


                            context.startActivity(i);
                        }
                    });

                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return paths.size();
    }


    public class GridViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail, selected;
        private TextView title, timestamp;

        public GridViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.grid_item_image);
            title = itemView.findViewById(R.id.grid_item_title);
            timestamp = itemView.findViewById(R.id.grid_item_timestamp);
            selected = itemView.findViewById(R.id.grid_item_selected);
        }
    }


}
