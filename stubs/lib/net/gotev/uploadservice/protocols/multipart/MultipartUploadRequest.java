// Stand-in for net.gotev:uploadservice's MultipartUploadRequest (no registry serves the library
// here): sends files as multipart/form-data to a server URL on a background thread and reports the
// result to a RequestObserverDelegate on the main thread. Only the members the app calls.
package net.gotev.uploadservice.protocols.multipart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import net.gotev.uploadservice.data.UploadInfo;
import net.gotev.uploadservice.network.ServerResponse;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartUploadRequest {

    private final Context context;
    private final String serverUrl;
    private final String uploadId = UUID.randomUUID().toString();
    private String method = "POST";
    private final List<String[]> files = new ArrayList<>();

    public MultipartUploadRequest(Context context, String serverUrl) {
        if (serverUrl == null || !(serverUrl.startsWith("http://") || serverUrl.startsWith("https://"))) {
            throw new IllegalArgumentException("Specify either http:// or https:// as protocol");
        }
        this.context = context;
        this.serverUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String filePath, String parameterName) {
        if (!new File(filePath).isFile()) {
            throw new IllegalArgumentException(filePath + " is not a readable file");
        }
        files.add(new String[]{filePath, parameterName});
        return this;
    }

    /** Starts the upload; the delegate hears of it while the lifecycle owner is not destroyed. */
    public void subscribe(final Context context, final LifecycleOwner lifecycleOwner, final RequestObserverDelegate delegate) {
        final Handler main = new Handler(Looper.getMainLooper());
        // The upload runs once on a plain thread, with no service, notification or retry, unlike
        // the library, which uploads from its own service and retries failed requests.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long total = 0;
                for (String[] f : files) {
                    total += new File(f[0]).length();
                }
                // Uploaded bytes equal the total from the start and onProgress is never called,
                // unlike the library, which reports progress as the bytes go out.
                final UploadInfo info = new UploadInfo(uploadId, total, total);
                ServerResponse response = null;
                Throwable error = null;
                try {
                    response = send();
                } catch (IOException e) {
                    error = e;
                }
                final ServerResponse result = response;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                            delegate.onCompletedWhileNotObserving();
                            return;
                        }
                        if (result != null && result.getCode() >= 200 && result.getCode() < 400) {
                            delegate.onSuccess(context, info, result);
                        } else {
                            delegate.onError(context, info, failure != null ? failure
                                    : new IOException("Upload error: HTTP " + result.getCode() + " " + result.getBodyString()));
                        }
                        delegate.onCompleted(context, info);
                    }
                });
            }
        }).start();
    }

    private ServerResponse send() throws IOException {
        String boundary = "-------UploadService" + System.currentTimeMillis();
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (String[] f : files) {
                File file = new File(f[0]);
                // Only a .pdf name gets its own content type and every other file goes as
                // application/octet-stream, unlike the library, which picks the MIME type from the
                // file's extension.
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1]
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                        + (file.getName().toLowerCase().endsWith(".pdf") ? "application/pdf" : "application/octet-stream")
                        + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.UTF_8));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (body != null) {
            try (InputStream in = body) {
                copy(in, bytes);
            }
        }
        connection.disconnect();
        return new ServerResponse(code, bytes.toByteArray());
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
