package app;

import filedownload.FileDownloadRequest;

public class ResumeDownloadRequest extends FileDownloadRequest {

    public ResumeDownloadRequest(DownloadRequestFactory aRequestFactory, String aFilename, String aUrl) {
        super(aFilename, aUrl);
    }

    /**
     * Identity encoding keeps Range offsets in raw bytes. A temporary file length of 1024 gives
     * "bytes=1024-".
     */
    @Override
    public void prepare() {
        addHeader("Accept-Encoding", "identity");
        String range = "bytes=" + getTemporaryFile().length() + "-";
        addHeader("Range", range);
    }
}
