package app;

public class ResumeDownloadRequest extends b.c.a.a.b.a_2 {

    public ResumeDownloadRequest(DownloadRequestFactory aRequestFactory, String aUrl, String aFilename) {
        super(aUrl, aFilename);
    }

    /**
     * Identity encoding keeps Range offsets in raw bytes. An o_2 length of 1024 gives
     * "bytes=1024-".
     */
    public void k() {
        d.remove("Accept-Encoding");
        d.put("Accept-Encoding", "identity");
        String range = "bytes=" + o_2.length() + "-";
        d.remove("Range");
        d.put("Range", range);
    }
}
