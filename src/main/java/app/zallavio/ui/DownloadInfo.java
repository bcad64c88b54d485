/*
 * Holds one download's record: the item's ID, the download ID and the destination file URI, with
 * toString for logs.
 */
package app.zallavio.ui;

import android.net.Uri;

public class DownloadInfo {
    public String zallaVioId;
    public long downloadId;
    public Uri distFileUri;
    public DownloadInfo(String levelPkId, long downloadId, Uri distFileUri) {
        // The constructor's levelPkId argument is stored as zallaVioId.
        this.zallaVioId = levelPkId;
        this.downloadId = downloadId;
        this.distFileUri = distFileUri;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DownloadInfo{");
        sb.append("zallaVioId='").append(zallaVioId).append('\'');
        sb.append(", distFileUri=").append(distFileUri);
        sb.append(", downloadId=").append(downloadId);
        sb.append('}');
        return sb.toString();
    }
}
