package filedownload;

/**
 * Part of the stand-in for an HTTP file-download library that can't be had here (see
 * FileDownloader). The source a download task's URL is built from, so that a retry can move the
 * task to another URL.
 */
public interface UrlSource {

    /**
     * @return the URL to download from now, or null when there is none
     */
    String buildUrl();
}
