package com.ixviza.sanket.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one uploaded picture (a prescription or report image) full screen; Back closes it.
 * ImageGridAdapter starts it with the picture's URL in the "imageURL" extra, as it starts
 * PdfPreview for PDFs.
 */
public class ImagePreview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setAdjustViewBounds(true);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("imageURL")).into(imageView);
    }
}
