package com.ixviza.sanket.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * Crop step of the profile photo (ProfileEditFragment and ProfileEditActivity, request 65). It
 * reads the picture at "image-path", cuts the centre to the "aspectX":"aspectY" ratio, scales it
 * to "outputX" x "outputY" when "scale" is set and, with "return-data", gives it back as the
 * "data" Bitmap. A picture that cannot be read gives RESULT_CANCELED.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Bitmap source = BitmapFactory.decodeFile(request.getStringExtra("image-path"));
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int aspectX = request.getIntExtra("aspectX", source.getWidth());
        int aspectY = request.getIntExtra("aspectY", source.getHeight());
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (request.getBooleanExtra("scale", false)) {
            cropped = Bitmap.createScaledBitmap(cropped, request.getIntExtra("outputX", width), request.getIntExtra("outputY", height), true);
        }
        Intent result = new Intent();
        if (request.getBooleanExtra("return-data", false)) {
            result.putExtra("data", cropped);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
