package filedownload;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). Why a download failed after its last retry.
 */
public class DownloadError extends Exception {

    public DownloadError(Throwable cause) {
        super(cause);
    }
}
