/*
 * Shows a comment passed in the intent and opens an attached file in another app. The "fileUrl"
 * and "comment" extras are read in onCreate. The back button closes the screen. The history button
 * turns the file path into a FileProvider content URI and starts a view intent with a PDF or image
 * type. A toast appears when no app can handle it.
 */
package com.ixviza.sanket.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.ixviza.sanket.R;

import java.io.File;
import java.util.Locale;

import app.util.AppUtils;

public class CommentPreview extends AppCompatActivity {

    private TextView commentText;
    private Button backButton;
    private Button historyButton;

    private void initViews() {
        commentText = findViewById(R.id.text_comment);
        backButton = findViewById(R.id.button_history_detail_back);
        historyButton = findViewById(R.id.button_history);

        // Applies the AppUtils typeface to all four text views, including the title, which is
        // found only here.
        commentText.setTypeface(AppUtils.getTypeface(this));
        backButton.setTypeface(AppUtils.getTypeface(this));
        historyButton.setTypeface(AppUtils.getTypeface(this));

        TextView textView = findViewById(R.id.text_title_report);
        textView.setTypeface(AppUtils.getTypeface(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_comment);
        initViews();
        String fileUrl = getIntent().getStringExtra("fileUrl");
        String comment = getIntent().getStringExtra("comment");

        // The caller must supply the "comment" extra, since isEmpty() is called on it directly. An
        // empty comment leaves the text view with its layout text.
        if (!comment.isEmpty()) {
            commentText.setText(comment);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fileUrl is used as a file-system path, taken from the local variable read in
                // onCreate.
                File file = new File(fileUrl);
                try {
                    // The check ignores case and needs no dot. For example, "report.pdf"
                    // and "REPORT.PDF" both open as a PDF.
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith("pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Lets the receiving viewer read this content URI without any storage
                        // permission of its own. setFlags replaces all other flags on the intent.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // FileProvider throws IllegalArgumentException for a file outside its
                        // configured paths, and that exception isn't caught here; only
                        // ActivityNotFoundException is.
                        Uri photoURI = FileProvider.getUriForFile(CommentPreview.this, "com.ixviza.sanket.provider", file);
                        intent.setDataAndType(photoURI, "application/pdf");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri photoURI = FileProvider.getUriForFile(CommentPreview.this, "com.ixviza.sanket.provider", file);
                        // Every file that doesn't end in "pdf" is offered as an image of any type.
                        intent.setDataAndType(photoURI, "image/*");
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed app accepts this view intent for the given type.
                    Toast.makeText(CommentPreview.this, "Please install a Viewer.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
