// Stand-in for net.gotev:uploadservice's UploadInfo (no registry serves the library here): the
// state of one upload that the observer callbacks receive. Only the members the app calls.
package net.gotev.uploadservice.data;

public class UploadInfo {
    private final String uploadId;
    private final long uploadedBytes;
    private final long totalBytes;

    public UploadInfo(String uploadId, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId() {
        return uploadId;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
