/*
 * Lists and uploads files in Azure blob storage containers named after a mobile number, doing each
 * network call in an AsyncTask while the UI thread shows and then dismisses
 * AppUtils.progressDialog. fetchFiles collects every listed blob URI and opens
 * ReportsAndPrescriptionActivity; uploadFile and uploadFileKeepExtension start a task that creates
 * the container if needed, makes its blobs publicly readable and streams the local file up. The
 * context passed in must be an Activity, because each finish step casts it to one. Callers get
 * results only through ResultCallback2.onResult: a URL list after fetching, a Boolean after
 * uploading.
 */
package app.blobupload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixviza.sanket.activity.ReportsAndPrescriptionActivity;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.BlobContainerPermissions;
import com.microsoft.azure.storage.blob.BlobContainerPublicAccessType;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.ListBlobItem;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import callback.ResultCallback2;
import app.util.AppUtils;

public class BlobUploader {
    @SuppressLint("StaticFieldLeak")
    public static ExtensionUploadTask extensionUploadTask;
    @SuppressLint("StaticFieldLeak")
    public static BlobUploadTask blobUploadTask;

    @SuppressLint("StaticFieldLeak")
    public static void fetchFiles(final Context context, final String mobile, final ResultCallback2 callback2) {
        // Filled on the background thread and read only in onPostExecute, which AsyncTask runs
        // after doInBackground has returned.
        final ArrayList<String> urls = new ArrayList<>();
        AppUtils.showProgressDialog(context, "Fetching files, Please wait");

        AsyncTask<String, Void, Void> download = new AsyncTask<String, Void,Void>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(String ... arg0) {

                try {
                    String storageConnectionString =
                            "DefaultEndpointsProtocol=https;" +
                                    "AccountName=exampleaccount;" +
                                    "AccountKey=<ACCOUNT_KEY>";
                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(api.ServerConfig.blobStorage(storageConnectionString));


                    // Create the blob client
                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                    CloudBlobContainer container = blobClient.getContainerReference(mobile);

                    // The loop adds the URI of each item the container listing returns, in the
                    // order the service returns them.
                    for (ListBlobItem blobItem : container.listBlobs()) {

                        System.out.println(blobItem.getUri());
                        urls.add(blobItem.getUri().toString());
                    }


                } catch (Exception e)
                {
                    // Output the stack trace.
                    e.printStackTrace();
                }

                // Reached both after success and after a failure that was only printed; in the
                // failure case urls holds whatever was collected before the error, possibly
                // nothing, and the UI steps below still run.
                return null;
            }

            // onPostExecute already runs on the UI thread, so runOnUiThread executes the Runnable
            // at once: the dialog is dismissed and the activity started before callback2 receives
            // the URL list.
            @Override
            protected void onPostExecute(Void result) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.progressDialog.dismiss();
                        Intent intent = new Intent(context, ReportsAndPrescriptionActivity.class);
                        context.startActivity(intent);
                    }
                });
                super.onPostExecute(result);
                callback2.onResult(urls);
            }



        };
        // Started with no arguments; doInBackground ignores arg0 and reads mobile from the
        // enclosing method.
        download.execute();
    }

    /**
     * Uploads the file at local path fileName as a blob named exactly remoteName into the
     * container named by mobile in lower case; callback receives true or false.
     */
    public static void uploadFile(final Context context, String fileName, String remoteName, String mobile, ResultCallback2 callback) {
        AppUtils.showProgressDialog(context, "Uploading File, Please wait...");
        blobUploadTask = new BlobUploadTask(context, mobile, callback, fileName, remoteName);
        // The paths travel as execute arguments: in doInBackground strings[0] is the local path
        // and strings[1] is the blob name, while the constructor's copies are only used on the UI
        // side.
        blobUploadTask.execute(fileName, remoteName);

    }

    /**
     * Same flow as uploadFile, but the blob name gets the local file's extension appended, and the
     * task keeps the resulting URL in blobUrl.
     */
    public static void uploadFileKeepExtension(final Context context, String fileName, String remoteName, String mobile, ResultCallback2 callback) {
        AppUtils.showProgressDialog(context, "Uploading File, Please wait...");
        extensionUploadTask = new ExtensionUploadTask(context, mobile, callback, fileName, remoteName);
        extensionUploadTask.execute(fileName, remoteName);
    }

    /**
     * Background upload whose Boolean result is true only when container setup and the whole file
     * upload finished without an exception.
     */
    @SuppressLint("StaticFieldLeak")
    public static class BlobUploadTask extends AsyncTask<String, Void, Boolean>
    {
        Context context;
        String containerName;
        ResultCallback2 callback;
        String fileName;
        String remoteName;

        public BlobUploadTask(Context context, String containerName, ResultCallback2 callback, String fileName, String remoteName) {
            this.context = context;
            this.containerName = containerName;
            this.callback = callback;
            this.fileName = fileName;
            this.remoteName = remoteName;
        }

        @Override
        protected Boolean doInBackground(String... strings)
        {
            try {

                // Retrieve storage account from connection-string.
                String storageConnectionString =
                        "DefaultEndpointsProtocol=https;" +
                                "AccountName=exampleaccount;" +
                                "AccountKey=<ACCOUNT_KEY>";
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(api.ServerConfig.blobStorage(storageConnectionString));
                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Get a reference to a container.
                CloudBlobContainer container = blobClient.getContainerReference(this.containerName.toLowerCase());
                // The container name is lower-cased above because Azure container names must be
                // lower case; createIfNotExists lets the first upload for a number succeed without
                // a separate setup step.
                container.createIfNotExists();

                // BLOB access lets anyone fetch a single blob by its URL without the account key,
                // while listing the container still requires credentials; the setting is reapplied
                // on every upload.
                BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
                containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
                container.uploadPermissions(containerPermissions);


                int i = strings[0].lastIndexOf(".");
                String extension = "";
                if (i > 0) {
                    extension = strings[0].substring(i);
                }


                // Upload the file under the remote name.
                CloudBlockBlob blob = container.getBlockBlobReference(strings[1]);
                // The file is streamed with its exact length, and the finally block closes the
                // stream whether or not the upload throws.
                File source = new File(strings[0]);
                FileInputStream in = new FileInputStream(source);
                try {
                    blob.upload(in, source.length());
                } finally {
                    in.close();
                }

                return true;
            }
            catch (Exception e) {
                // Any failure, including a missing local file, is reported to the callback only as
                // false, with no detail.
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The callback gets the result first; the Runnable that dismisses the dialog then runs
            // immediately, because this method is already on the UI thread.
            callback.onResult(aBoolean);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.progressDialog.dismiss();

                    int i = fileName.lastIndexOf(".");
                    String extension = "";
                    if (i > 0) {
                        extension = fileName.substring(i);
                    }
                }
            });
        }
    }

    /**
     * Like BlobUploadTask, except that the blob name is remoteName plus the local extension and
     * the blob's URL is kept in blobUrl.
     */
    @SuppressLint("StaticFieldLeak")
    public static class ExtensionUploadTask extends AsyncTask<String, Void, Boolean>
    {
        Context context;
        String containerName;
        ResultCallback2 callback;
        String fileName;
        String remoteName;
        /** Where the picture was stored (the blob's URL), once the upload succeeded. */
        public String blobUrl;

        public ExtensionUploadTask(Context context, String containerName, ResultCallback2 callback, String fileName, String remoteName) {
            this.context = context;
            this.containerName = containerName;
            this.callback = callback;
            this.fileName = fileName;
            this.remoteName = remoteName;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {

                // Retrieve storage account from connection-string.
                String storageConnectionString =
                        "DefaultEndpointsProtocol=https;" +
                                "AccountName=exampleaccount;" +
                                "AccountKey=<ACCOUNT_KEY>";
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(api.ServerConfig.blobStorage(storageConnectionString));
                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                // Get a reference to a container.
                CloudBlobContainer container = blobClient.getContainerReference(this.containerName.toLowerCase());
                container.createIfNotExists();

                BlobContainerPermissions containerPermissions = new BlobContainerPermissions();
                containerPermissions.setPublicAccess(BlobContainerPublicAccessType.BLOB);
                container.uploadPermissions(containerPermissions);


                // The extension keeps its dot and is taken only when the last dot is not the first
                // character: "scan.pdf" with remote name "report1" becomes blob "report1.pdf",
                // while "scan" or ".nomedia" adds nothing.
                int i = strings[0].lastIndexOf(".");
                String extension = "";
                if (i > 0) {
                    extension = strings[0].substring(i);
                }


                // Upload the file under the remote name plus the local extension.
                CloudBlockBlob blob = container.getBlockBlobReference(strings[1] + extension);
                File source = new File(strings[0]);
                FileInputStream in = new FileInputStream(source);
                try {
                    blob.upload(in, source.length());
                } finally {
                    in.close();
                }
                // Set only after a successful upload, so blobUrl stays null when the task returns
                // false.
                blobUrl = blob.getUri().toString();

                return true;
            }
            catch (Exception e) {
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // As in BlobUploadTask, the callback runs before the dialog is dismissed; callers read
            // blobUrl from extensionUploadTask.
            callback.onResult(aBoolean);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.progressDialog.dismiss();

                    int i = fileName.lastIndexOf(".");
                    String extension = "";
                    if (i > 0) {
                        extension = fileName.substring(i);
                    }
                }
            });
        }
    }
}
