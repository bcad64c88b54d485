package app;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class DownloadRequestFactory extends b.c.a.a.d.f_2 {
    public final FTCGameLikeApplication application;

    public DownloadRequestFactory(FTCGameLikeApplication aApplication, b.c.a.a.w client, int maxProgressThreads) {
        super(client, maxProgressThreads);
        application = aApplication;
    }

    public b.c.a.a.b.a_2 a(String downloadUri, String targetFilePath) {
        ResumeDownloadRequest request = new ResumeDownloadRequest(this, downloadUri, targetFilePath);
        // Math.max turns a negative thread setting into 0. DownloadTaskCallback reads this policy
        // back on each retry.
        request.k = new b.c.a.a.c_2(2500, Math.max(0, application.getDownloadThreads()), 0.3f);
        return request;
    }
}
