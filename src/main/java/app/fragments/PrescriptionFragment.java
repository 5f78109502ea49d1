/*
 * Lets the user add prescription files, either a photo (from a camera or gallery app) or a picked
 * PDF, and lists the ones already stored. The floating action menu starts request 200 (photo
 * chooser) or request 100 (PDF picker). onActivityResult then asks for a name, copies the file
 * into a per-user folder under the app's external files directory and hands it to BlobUploader;
 * photos are first shrunk to a JPEG in the cache dir. Stored names start with "@P!", and
 * loadPrescriptionList uses that marker to pick prescriptions out of the saved "image" list when
 * online; offline it lists the local folder. An UploadTimer started before each upload offers a
 * retry when it expires, reading the shared uploadDir and uploadFileName fields. After a
 * successful upload the fragment is detached and reattached, so the list is rebuilt.
 */
package app.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixviza.sanket.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.adapter.FileListAdapter;
import app.adapter.ImageGridAdapter;
import app.blobupload.BlobUploader;
import callback.ResultCallback2;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import app.util.AppUtils;
import app.util.FileUtils;
import util.SessionManager;

public class PrescriptionFragment extends Fragment implements View.OnClickListener, ResultCallback2 {
    /**
     * Set in onAttach. Every dialog, adapter, preference lookup and file path here reads this
     * field, so none of that may run before attach.
     */
    Context context;
    /**
     * Created in onCreateView. Its "header user name" string names the per-user subfolder and is
     * passed to every upload.
     */
    SessionManager prefs;

    private SwipeRefreshLayout refreshLayout;

    TextView placeholderTitle, placeholderDesc;


    private FloatingActionButton fabMain;
    private FloatingActionButton fabPdf;
    private FloatingActionButton fabCamera;
    private Animation fabOpenAnim;
    private Animation fabCloseAnim;
    private Animation rotateForwardAnim;
    private Animation rotateBackwardAnim;

    /**
     * Per-user prescription folder. It is assigned by createCaptureUri and by the PDF dialog, and
     * read by the camera dialog and the timer's retry, so one of those assignments must have run
     * before either reader.
     */
    File uploadDir;
    /**
     * Name of the last file handed to BlobUploader. The timer's retry rebuilds the upload path
     * from uploadDir and this name.
     */
    String uploadFileName = "";
    RecyclerView recyclerView;
    ArrayList<String> fileNames = new ArrayList<>();
    /**
     * True while the PDF and camera buttons are shown; only toggleFabMenu changes it.
     */
    private Boolean fabMenuOpen = false;
    /**
     * Permissions that were still missing when onCreateView ran. onRequestPermissionsResult
     * rechecks exactly these for request 107.
     */
    private ArrayList<String> permissionsToRequest;
    /**
     * Collects permissions still refused after request 107. Entries are added here but never
     * removed.
     */
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    private ArrayList<String> requiredPermissions = new ArrayList<>();
    /**
     * Started just before each upload and cancelled by that upload's callback. If it runs out
     * first, its onFinish shows the slow-connection dialog.
     */
    private UploadTimer timer;
    private long tickInterval = 1000L;
    /**
     * 50000 ms with 1000 ms ticks, so the slow-connection dialog appears 50 seconds after start
     * unless the timer is cancelled.
     */
    private long timerMillis = 50000L;
    private boolean slowAlertEnabled = true;
    /**
     * File name the camera is told to write. buildCameraIntent sets it, and onSaveInstanceState
     * stores it so createCaptureUri can rebuild the same path after the activity is recreated.
     */
    private String captureFileName;
    /**
     * picUri is the capture file's Uri; dataUri is the Uri carried by the result Intent, if there
     * is one.
     */
    Uri picUri, dataUri;
    Bitmap selectedBitmap;

    /**
     * Builds a rotated copy through a Matrix and recycles the source, so callers must use only the
     * returned bitmap afterwards. With angle 90, a 400×300 source comes back as 300×400.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(source , 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();
        return rotatedBitmap;
    }

    /**
     * Reads the EXIF orientation tag from the file at the Uri's path and rotates the bitmap to
     * match. For ROTATE_90, 180 or 270 the source is recycled and a new bitmap is returned. Any
     * other value, flips included, returns the source unchanged. The Uri must carry a file path
     * that ExifInterface can open, otherwise IOException is thrown.
     */
    private static Bitmap fixOrientation(Bitmap source, Uri selectedImage) throws IOException {
        ExifInterface ei = new ExifInterface(selectedImage.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        Bitmap rotatedBitmap = null;

        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = PrescriptionFragment.rotateBitmap(source, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = PrescriptionFragment.rotateBitmap(source, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = PrescriptionFragment.rotateBitmap(source, 270);
                break;
            default:
                rotatedBitmap = source;
        }
        return rotatedBitmap;
    }

    /**
     * Two-button dialog: only OK runs the listener, and Cancel just closes it.
     */
    private void showAlert(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    /**
     * options must already hold outWidth and outHeight from a bounds-only decode. Example:
     * 3200×2400 with a request of 800×800 gives halves of 1600 and 1200. At a sample size of 1
     * both halves exceed 800, so the size becomes 2. At 2, 1600/2 = 800 is not above 800, so 2 is
     * returned and the decode yields 1600×1200. An image already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Always true, so isPermissionGranted reduces to the plain runtime permission check.
     */
    private boolean isPermissionCheckEnabled() {
        return true;
    }

    /**
     * Copies the whole file with one transferFrom call, truncating dst if it already exists. A
     * missing src returns without creating dst and without an error.
     */
    private void copyFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            return;
        }

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = new FileOutputStream(dst).getChannel();
        if (outChannel != null && inChannel != null) {
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        }

        if (inChannel != null) {
            inChannel.close();
        }
        if (outChannel != null) {
            outChannel.close();
        }

    }


    /**
     * Nothing is done when the fragment itself is passed as a callback.
     */
    @Override
    public void onResult(Object output) {

    }


    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public PrescriptionFragment() {
    }

    /**
     * Returns the permissions not yet granted, in the same order. An empty result means no request
     * is needed.
     */
    private ArrayList<String> filterUngrantedPermissions(ArrayList<String> permissions) {
        ArrayList<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                ungranted.add(permission);
            }
        }

        return ungranted;
    }


    /**
     * Builds the per-user folder path, creates it if absent and stores it in uploadDir as a side
     * effect. It returns a file Uri for captureFileName inside that folder, or null while no
     * capture name has been set.
     */
    private Uri createCaptureUri() {

        uploadDir = new File(context.getExternalFilesDir("sanket") + File.separator + "SanketPrescriptionsReports" + File.separator + prefs.getString("header user name") + File.separator+"Prescription");

        if (!uploadDir.exists())
            uploadDir.mkdirs();

        return (captureFileName != null ? Uri.fromFile(new File(uploadDir, captureFileName)) : null);
    }


    private boolean isPermissionGranted(String permission) {
        return !isPermissionCheckEnabled() || (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Clickability follows the menu state, so the hidden buttons cannot be tapped while the menu
     * is closed. The main button runs the forward or backward rotation on each toggle.
     */
    public void toggleFabMenu() {
        if (fabMenuOpen) {
            // close the fab menu
            fabMain.startAnimation(rotateBackwardAnim);

            fabPdf.startAnimation(fabCloseAnim);
            fabCamera.startAnimation(fabCloseAnim);
            fabPdf.setClickable(false);
            fabCamera.setClickable(false);
            fabMenuOpen = false;
        } else {
            fabMain.startAnimation(rotateForwardAnim);
            fabPdf.startAnimation(fabOpenAnim);
            fabCamera.startAnimation(fabOpenAnim);
            fabPdf.setClickable(true);
            fabCamera.setClickable(true);
            fabMenuOpen = true;
        }
    }


    @Override
    public void onClick(View v) {
        // Request codes 100 and 200 set here are the ones onActivityResult branches on. The camera
        // case builds the chooser first, which sets captureFileName and uploadDir before any
        // result arrives.
        switch (v.getId()) {
            case R.id.fab:
                toggleFabMenu();
                break;
            case R.id.fab1:
                openPdfPicker(100);
                break;
            case R.id.fab2:
                startActivityForResult(buildCameraIntent(), 200);
                toggleFabMenu();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_prescription_report_and_prescription, container, false);

        // context was stored by onAttach, which the lifecycle runs before onCreateView.
        prefs = new SessionManager(context);
        if (savedInstanceState != null) {
            // After recreation the capture name is restored, so the camera result still maps to
            // the file the camera was told to write.
            captureFileName = savedInstanceState.getString("capture_file_name", captureFileName);
        }

        placeholderTitle = rootView.findViewById(R.id.placeholder_title);
        placeholderDesc = rootView.findViewById(R.id.placeholder_desc);

        // One timer per view. Each upload calls start() on this instance.
        timer = new PrescriptionFragment.UploadTimer(timerMillis, tickInterval);

        fabMain = rootView.findViewById(R.id.fab);
        fabPdf = rootView.findViewById(R.id.fab1);
        fabCamera = rootView.findViewById(R.id.fab2);

        fabOpenAnim = AnimationUtils.loadAnimation(context, R.anim.fab_open);
        fabCloseAnim = AnimationUtils.loadAnimation(context, R.anim.fab_close);
        rotateForwardAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
        rotateBackwardAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);


        fabMain.setOnClickListener(this);
        fabPdf.setOnClickListener(this);
        fabCamera.setOnClickListener(this);

        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // Pull-to-refresh rebuilds the adapter from scratch through the same method used
                // at startup.
                loadPrescriptionList();
            }
        });

        // CAMERA is the only required permission. Request 107 is made only if it is still missing,
        // and the answer arrives in onRequestPermissionsResult.
        requiredPermissions.add(Manifest.permission.CAMERA);
        permissionsToRequest = filterUngrantedPermissions(requiredPermissions);
        if (permissionsToRequest.size() > 0) {
            requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 107);
        }

        recyclerView = rootView.findViewById(R.id.gridView);
        // Two-column grid, used by both the online and the offline adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        loadPrescriptionList();

        return rootView;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks each permission asked for in request 107 instead of reading grantResults. If
        // any is still refused and the system asks for a rationale for the first one, an alert
        // offers to ask again with the same code. If the rationale flag is false, nothing is
        // shown.
        switch (requestCode) {
            case 107: {
                for (String perm : permissionsToRequest) {
                    if (!isPermissionGranted(perm)) {
                        deniedPermissions.add(perm);
                    }
                }

                if (deniedPermissions.size() > 0) {
                    if (shouldShowRequestPermissionRationale(deniedPermissions.get(0))) {
                        showAlert("These permissions are mandatory for the application. Please allow access.",
                                (dialog, which) -> {
                                    requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 107);
                                });
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putParcelable("pic_uri", picUri);
        // Only the capture name is read back in onCreateView. picUri is recomputed from it when
        // the camera result arrives.
        bundle.putString("capture_file_name", captureFileName);
        super.onSaveInstanceState(bundle);
    }

    private void loadPrescriptionList() {
        ArrayList<String> finalPrescriptionList = new ArrayList<>();
        List<String> prescriptionList=new ArrayList<>();
        File[] fileArr;
        List<File> prescriptionFiles=new ArrayList<>();
        File prescriptionDir = new File(context.getExternalFilesDir("sanket")+ File.separator + "SanketPrescriptionsReports" + File.separator + prefs.getString("header user name") +File.separator+"Prescription");
        // The folder is created first so that a new user's folder exists before listFiles is
        // called.
        if (!prescriptionDir.exists())
            prescriptionDir.mkdirs();
        fileArr = prescriptionDir.listFiles();
        if(fileArr!=null && fileArr.length>0){
            // prescriptionFiles stays an empty list when the folder has no files.
            prescriptionFiles= Arrays.asList(fileArr);
        }

        if (AppUtils.isNetworkAvailable(context)) {
            List<String> activeImages = prefs.getStringList("image");
            if (activeImages.size() > 0) {
                for (int i = 0; i < activeImages.size(); i++) {
                    // "@P" matches the "@P!" prefix that both upload dialogs put at the start of
                    // every stored file name.
                    if (activeImages.get(i).contains("@P"))
                        prescriptionList.add(activeImages.get(i));
                }
            }
            if(prescriptionList.size() == 0){
                placeholderTitle.setVisibility(View.VISIBLE);
                placeholderDesc.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                placeholderTitle.bringToFront();
                placeholderDesc.bringToFront();
            }
            refreshLayout.setRefreshing(false);
            Collections.reverse(prescriptionList);
            recyclerView.setAdapter(new ImageGridAdapter(context, prescriptionList));

        } else {
            // Only the local folder is consulted here, and saved preference names play no part
            // offline.
            if (fileArr.length > 0) {
                Collections.reverse(prescriptionFiles);
                recyclerView.setAdapter(new FileListAdapter(context, prescriptionFiles));
                refreshLayout.setRefreshing(false);
            } else {
                placeholderTitle.setVisibility(View.VISIBLE);
                placeholderDesc.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                placeholderTitle.bringToFront();
                placeholderDesc.bringToFront();
            }
        }
    }

    private void openPdfPicker(int requestCode) {
        // The picker is limited to local PDF content and reports back under the request code
        // passed in, 100 from onClick. It also closes the menu.
        final Intent capturePdfIntent = new Intent(Intent.ACTION_GET_CONTENT);
        capturePdfIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        capturePdfIntent.setType("application/pdf");
        startActivityForResult(capturePdfIntent, requestCode);
        toggleFabMenu();
    }

    /**
     * Decodes in two passes: bounds first, then pixels with a power-of-two sample size that halves
     * the dimensions until both are below 1024. Example: 3000×2000 becomes 1500×1000 at factor 2,
     * which is still at least 1024 wide, so 750×500 at factor 4 is used. Stream errors are
     * printed, and the result may then be null.
     */
    public Bitmap decodeSampledBitmap(Context ctx, Uri uri) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int pictureWidth = options.outWidth;
        int pictureHeight = options.outHeight;
        int dividingFactor = 1;
        // Uses >=, so a side of exactly 1024 is halved too: a 1024×768 image decodes at 512×384
        // with factor 2.
        while (pictureWidth >= 1024 || pictureHeight >= 1024) {
            pictureWidth /= 2;
            pictureHeight /= 2;
            dividingFactor *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = dividingFactor;
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Compress Image
    public String compressImage(Context ctx, String imagePath, String fileName) {

        // Decodes imagePath sampled toward 800×800, falling back to decodeSampledBitmap on dataUri
        // when the file cannot be decoded. It then writes a JPEG named fileName into the cache dir
        // and returns that cache path. The same path is returned even when nothing could be
        // decoded or the write failed, so callers must check the file itself.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // by setting this field as true, the actual bitmap pixels are not loaded
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int reqWidth = 800;
        int reqHeight = 800;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bMap = null;
        try {
            // OutOfMemoryError is caught, so an oversized decode leaves bMap null instead of
            // ending the app.
            bMap = BitmapFactory.decodeFile(imagePath, options);
            File f = new File(imagePath);
            Uri contentUri = Uri.fromFile(f);

            if (bMap == null) {

                // The fallback reads the field dataUri, the Uri from the result Intent, not
                // imagePath.
                bMap = decodeSampledBitmap(ctx, dataUri);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (bMap == null) {
            return ctx.getCacheDir() + File.separator + fileName;
        }
        // Lower the JPEG quality until the encoded image is below 1 MB
        int quality = 100;
        int streamLength;
        do {
            ByteArrayOutputStream bmpStream = new ByteArrayOutputStream();
            bMap.compress(Bitmap.CompressFormat.JPEG, quality, bmpStream);
            byte[] bmpPicByteArray = bmpStream.toByteArray();
            streamLength = bmpPicByteArray.length;
            quality -= 5;
        } while (streamLength >= (1024 * 1024));
        try {

            FileOutputStream out;
            // Any write error is swallowed, and the returned path is the same either way.
            out = new FileOutputStream(new File(ctx.getCacheDir(), fileName));
            bMap.compress(Bitmap.CompressFormat.JPEG, quality, out);

            out.flush();
            out.close();
        } catch (Exception e) {

        }
        return ctx.getCacheDir() + File.separator + fileName;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK, such as a cancelled picker, are ignored for both request
        // codes.
        if (resultCode == Activity.RESULT_OK) {

            // getPictureUri ignores data and rebuilds the capture Uri from captureFileName. It
            // also re-sets uploadDir, which the OK handler below copies into.
            if (requestCode == 200 && getPictureUri(data) != null) {
                picUri = getPictureUri(data);
                try {
                    // If data is null, the NullPointerException is caught and dataUri keeps its
                    // previous value.
                    dataUri = data.getData();

                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                // In the OK handler, the captured file's path is taken from this string with its
                // first six characters removed.
                final String proff = new File(picUri.toString()).getAbsolutePath();

                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle("Choose file name");
                builder.setMessage("Enter name of the file");
                final EditText nameInput = new EditText(context);

                nameInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Keeps each inserted letter or digit, lowercased. Typing "A" gives "a", "-" is
                // dropped, and pasting "Ab-1" gives "ab1". A deletion has an empty source, so
                // charAt(start) throws and null lets the edit through unchanged.
                nameInput.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence src, int start,
                                               int end, Spanned dst, int dstart, int dend) {
                        if (end - start > 1) return AppUtils.filterEachCharacter(this, src, start, end, dst, dstart, dend);
                        try {
                            Character ch = src.charAt(start);
                            if (!(Character.isLetter(ch)) && !Character.isDigit(ch))
                                return "";
                            return "" + Character.toLowerCase(ch);
                        } catch (Exception e) {

                        }
                        return null;
                    }
                }
                });


                nameInput.setLines(1);
                builder.setView(nameInput);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The handler needs a network connection and a non-empty name; otherwise
                        // it shows a message and copies nothing.
                        if (AppUtils.isNetworkAvailable(context)) {
                            String enteredName = nameInput.getEditableText().toString();
                            if (!enteredName.isEmpty()) {
                                // Example: the name "rx1" gives "@P!" + timestamp + "rx1.png". The
                                // "@P" prefix is what loadPrescriptionList filters on.
                                String filename = "@P!" + AppUtils.formatTimestamp(System.currentTimeMillis()) + enteredName + ".png";
                                uploadFileName = filename;
                                try {
                                    // Copies the capture into the per-user folder under the new
                                    // name, then deletes the temporary capture file. Both branches
                                    // of the data check perform the same delete.
                                    copyFile(new File(proff.substring(6)), new File(uploadDir.getAbsolutePath(), filename));
                                    if (data == null) {
                                        File file = new File(String.valueOf(proff.substring(6)));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    } else {
                                        File file = new File(String.valueOf(proff.substring(6)));
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();

                                }

                                // compressImage writes to the cache dir, so img_path points to the
                                // compressed cache file, not the folder copy.
                                final String img_path = compressImage(context, uploadDir.getAbsolutePath() + "/" + filename, filename);
                                File fileToUpload = new File(img_path);
                                // 5242880 bytes is 5 × 1024 × 1024. Larger results get a message
                                // and are not uploaded.
                                if (fileToUpload.length() < 5242880) {

                                    // When the result carried a Uri, the folder copy is
                                    // overwritten with the compressed JPEG.
                                    if (dataUri != null) {
                                        try {
                                            copyFile(fileToUpload, new File(uploadDir.getAbsolutePath(), filename));

                                        } catch (IOException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                    long fileLength = new File(img_path).length();
                                    if (timer != null) {
                                        // Starting the timer before the upload means a slow upload
                                        // triggers the retry dialog after 50 seconds.
                                        timer.start();
                                    }

                                    BlobUploader.uploadFile(context, img_path, filename, prefs.getString("header user name"), new ResultCallback2() {
                                        @Override
                                        public void onResult(Object output) {
                                            timer.cancel();
                                            if ((Boolean) output) {
                                                Toast.makeText(context, "File uploaded successfully", Toast.LENGTH_SHORT).show();
                                                // Detaching and re-attaching rebuilds the view,
                                                // which runs onCreateView and therefore
                                                // loadPrescriptionList again.
                                                getFragmentManager().beginTransaction().detach(PrescriptionFragment.this).attach(PrescriptionFragment.this).commit();
                                            } else {
                                                Toast.makeText(context, "Something went wrong, Try again later", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    AppUtils.showMessage(fabCamera, context, "File size should be less than 5 mb");
                                    return;
                                }
                            } else {
                                Toast.makeText(context, "Please enter filename", Toast.LENGTH_SHORT).show();
                                AppUtils.showMessage(nameInput, context, "Please enter filename ");
                            }

                        } else {
                            AppUtils.showMessage(fabCamera, context, "No internet connection");
                        }
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }
                });
                builder.create().show();

                try {
                    // Runs right after the dialog is shown, whatever the user picks. It loads the
                    // capture, rotates it per EXIF and scales it to 500 pixels wide into
                    // selectedBitmap.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), picUri); //Pass the Uri and context to MediaStore and store it inside the Bitmap.
                    selectedBitmap = fixOrientation(selectedBitmap, picUri);
                    selectedBitmap = scaleBitmap(selectedBitmap, 500);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (requestCode == 100) {

                data.getDataString();
                Uri filePath = data.getData();
                // FileUtils resolves the picked Uri to a file path. The extension is everything
                // from the last dot, so "/x/a.b.PDF" gives ".PDF", which passes the
                // case-insensitive check. A path with no dot gives "" and leads to the alert
                // below.
                final String uploadFilePath = FileUtils.getFilePath(this.context, filePath);
                String extension = uploadFilePath.lastIndexOf(".") >= 0 ? uploadFilePath.substring(uploadFilePath.lastIndexOf("."), uploadFilePath.length()) : "";

                if (extension.equalsIgnoreCase(".pdf")) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setTitle("Choose file name");
                    builder.setMessage("Enter name of the file");
                    final EditText nameInput = new EditText(context);

                    nameInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    // Same filter as the camera dialog: letters and digits, lowercased.
                    nameInput.setFilters(new InputFilter[]{new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence src, int start,
                                                   int end, Spanned dst, int dstart, int dend) {
                            if (end - start > 1) return AppUtils.filterEachCharacter(this, src, start, end, dst, dstart, dend);
                            try {
                                Character ch = src.charAt(start);
                                if (!(Character.isLetter(ch)) && !Character.isDigit(ch))
                                    return "";
                                return "" + Character.toLowerCase(ch);
                            } catch (Exception e) {

                            }
                            return null;
                        }
                    }
                    });


                    nameInput.setLines(1);
                    builder.setView(nameInput);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            if (!nameInput.getEditableText().toString().isEmpty()) {

                                // Rebuilt here because the PDF path never goes through
                                // createCaptureUri, and the timer's retry reads this field.
                                uploadDir = new File(context.getExternalFilesDir("sanket") + File.separator + "SanketPrescriptionsReports" + File.separator + prefs.getString("header user name") + File.separator + "Prescription");

                                if (!uploadDir.exists())
                                    uploadDir.mkdirs();
                                String enteredName = nameInput.getEditableText().toString();
                                // The picked file's extension is kept as it was, so ".PDF" stays
                                // upper-case in the stored name.
                                String filename = "@P!" + AppUtils.formatTimestamp(System.currentTimeMillis()) + enteredName + extension;
                                uploadFileName = filename;

                                try {
                                    // A failed copy is only printed, and the upload below still
                                    // names the folder copy.
                                    copyFile(new File(uploadFilePath), new File(uploadDir.getAbsolutePath(), filename));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (timer != null) {
                                    timer.start();
                                }
                                try {

                                    // Parsing page 1 with PdfReader acts as a validity check
                                    // before the upload. Any exception cancels the timer and shows
                                    // the corrupted-file toast without uploading, but the copy
                                    // made above stays in the folder.
                                    PdfReader reader = new PdfReader(uploadFilePath);
                                    String textFromPage = new PdfTextExtractor(reader).getTextFromPage(1);

                                    System.out.println(textFromPage);
                                    BlobUploader.uploadFile(context, uploadDir.getAbsolutePath() + "/" + filename, filename, prefs.getString("header user name"), new ResultCallback2() {
                                        @Override
                                        public void onResult(Object output) {
                                            timer.cancel();
                                            if ((Boolean) output) {
                                                Toast.makeText(context, "File uploaded successfully", Toast.LENGTH_SHORT).show();
                                                // Same success handling as the photo upload: the
                                                // fragment is rebuilt so the list reloads.
                                                getFragmentManager().beginTransaction().detach(PrescriptionFragment.this).attach(PrescriptionFragment.this).commit();
                                            } else {
                                                Toast.makeText(context, "Something went wrong, Try again later", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    Toast.makeText(context, "Corrupted File, Cannot be uploaded.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                AppUtils.showMessage(nameInput, context, "Please enter filename ");
                                Toast.makeText(context, "Please enter filename", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        }
                    });
                    builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.cancel();

                        }
                    });

                    builder.create().show();

                } else
                    AppUtils.showAlertDialog(context, "Alert!", "You can select only pdf files", true, false, "Ok", "", new ResultCallback2() {
                        @Override
                        public void onResult(Object output) {
                            // The alert's callback dismisses the shared AppUtils dialog when it is
                            // given true.
                            if ((boolean) output == true)
                                AppUtils.alertDialog.dismiss();
                        }
                    });
            }
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Other methods read this field rather than calling getContext().
        context = ctx;

    }

    public Intent buildCameraIntent() {
        // Setting captureFileName before createCaptureUri gives each camera intent an EXTRA_OUTPUT
        // file Uri in the per-user folder, named "profile" + timestamp + ".png".
        final String imageName = "profile"  + AppUtils.formatTimestamp(System.currentTimeMillis()) + ".png";
        captureFileName = imageName;
        final Uri picUri = createCaptureUri();

        List<Intent> cameraIntents = new ArrayList<Intent>();
        PackageManager packageManager = context.getPackageManager();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One explicit intent is added per activity that answers ACTION_IMAGE_CAPTURE, so each
        // camera app shows up separately in the chooser.
        for (ResolveInfo res : listCam) {
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            if (picUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            }

            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");

        List<ResolveInfo> listGallery = packageManager.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            cameraIntents.add(intent);
            // The break keeps only the first gallery activity found.
            break;
        }

        // The chooser's main intent is the platform documents activity if it is listed, otherwise
        // the last collected intent, which is the gallery one when any gallery app was found. It
        // is removed from the list so it is not offered a second time among EXTRA_INITIAL_INTENTS.
        Intent chooser = cameraIntents.get(cameraIntents.size() - 1);
        for (Intent intent : cameraIntents) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                chooser = intent;
                break;
            }
        }
        cameraIntents.remove(chooser);

        Intent intentChooser = Intent.createChooser(chooser, "Select source");
        intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        return intentChooser;
    }

    public Uri getPictureUri(Intent data) {
        // data is never read. The Uri comes from captureFileName through createCaptureUri, which
        // also resets uploadDir.
        return createCaptureUri();
    }


    /**
     * Scales to max pixels wide, with the height taken from the aspect ratio. A 1000×500 bitmap
     * has aspect 2.0 and comes back as 500×250; a 600×800 bitmap gives 500×666. The input bitmap
     * is not recycled here.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int max) {

        int input_width;
        int input_height;
        float aspectRatio;
        int requiredHeight = 0;
        int requiredWidth = 0;

        input_width = bitmap.getWidth();
        input_height = bitmap.getHeight();

        aspectRatio = (float) input_width / input_height;

        if (aspectRatio > 0) {

            requiredHeight = (int) (max / aspectRatio);
            requiredWidth = max;
        } else {
            requiredHeight = max;
            requiredWidth = (int) (max * aspectRatio);

        }

        bitmap = Bitmap.createScaledBitmap(bitmap, requiredWidth, requiredHeight, true);
        return bitmap;
    }
    /**
     * Counts down timerMillis. Ticks do nothing, and only onFinish acts.
     */
    private class UploadTimer extends CountDownTimer {

        public UploadTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override

        public void onFinish() {
            // On expiry it cancels BlobUploader's task if it is still running, then offers Retry.
            // Retry re-uploads uploadDir plus uploadFileName without restarting the timer. For a
            // photo this path is the folder copy rather than the cache file that was first
            // uploaded.
            if (slowAlertEnabled) {
                if ((BlobUploader.blobUploadTask != null) && (BlobUploader.blobUploadTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    BlobUploader.blobUploadTask.cancel(true);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Slow Internet connection found");
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        BlobUploader.uploadFile(context, uploadDir.getAbsolutePath() + "/" + uploadFileName, uploadFileName, prefs.getString("header user name"), new ResultCallback2() {
                            @Override
                            public void onResult(Object output) {
                                if ((Boolean) output) {
                                    Toast.makeText(context, "File uploaded successfully", Toast.LENGTH_SHORT).show();
                                    // Same success handling as the first upload: a toast, then the
                                    // fragment is rebuilt so the list reloads.
                                    getFragmentManager().beginTransaction().detach(PrescriptionFragment.this).attach(PrescriptionFragment.this).commit();
                                } else {
                                    Toast.makeText(context, "Something went wrong, Try again later", Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                });
                builder.setNegativeButton("Not now", null);
                builder.show();
            }
        }
    }

}
