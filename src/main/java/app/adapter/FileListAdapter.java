/*
 * Binds a list of File objects to grid cells showing name, modified time and a type thumbnail.
 * Tapping a cell sends an ACTION_VIEW intent with a FileProvider content URI and read permission.
 * The list is held as passed, so changes to it need a notify from the caller.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of files kept in the local prescriptions folder (PrescriptionFragment's offline list). Each
 * item shows the file name and its last-modified time; a tap opens the file in a viewer app, as
 * ".pdf" with application/pdf and anything else as an image.
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder> {

    private final Context context;
    private final List<File> files;

    public FileListAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item_layout, parent, false);
        return new FileViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FileViewHolder holder, int position) {
        final File file = files.get(position);
        // The selection mark of grid_item_layout is hidden on every bind.
        holder.selected.setVisibility(View.INVISIBLE);
        holder.title.setText(file.getName());
        // Uses the device locale and time zone. For a file that no longer exists, lastModified is
        // 0, so the epoch shows.
        holder.timestamp.setText(new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date(file.lastModified())));
        if (file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            holder.thumbnail.setImageResource(R.drawable.ic_pdf);
        } else {
            // Restores the layout's own drawable, captured at holder creation, so a recycled
            // holder that showed a PDF icon does not keep it.
            holder.thumbnail.setImageDrawable(holder.defaultThumbnail);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setFlags replaces any earlier flags. The read grant is what lets the viewer app
                // open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a provider declared for the app. A file outside that
                // provider's configured paths makes getUriForFile throw.
                Uri uri = FileProvider.getUriForFile(context, "com.ixviza.sanket.provider", file);
                intent.setDataAndType(uri, file.getName().toLowerCase(Locale.ROOT).endsWith(".pdf") ? "application/pdf" : "image/*");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class FileViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnail, selected;
        private final TextView title, timestamp;
        private final Drawable defaultThumbnail;

        public FileViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.grid_item_image);
            // Read before any bind, so it is the thumbnail from the layout itself.
            defaultThumbnail = thumbnail.getDrawable();
            selected = view.findViewById(R.id.grid_item_selected);
            title = view.findViewById(R.id.grid_item_title);
            timestamp = view.findViewById(R.id.grid_item_timestamp);
        }
    }
}
