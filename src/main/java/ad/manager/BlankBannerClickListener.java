/*
 * On a click, opens the blank banner's URL through the manager's activity with an ACTION_VIEW
 * intent.
 */
package ad.manager;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class BlankBannerClickListener implements View.OnClickListener {
    public final BannerManager manager;
    public final String url;
    public final String bannerType;

    public BlankBannerClickListener(BannerManager manager, String blankBannerUrl, String blankBannerType) {
        this.manager = manager;
        this.url = blankBannerUrl;
        this.bannerType = blankBannerType;
    }

    @Override
    public void onClick(View view) {
        try {
            // A malformed URL or no activity able to handle it makes this throw; the error is only
            // logged with the banner type and URL, so the click then does nothing.
            manager.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.e("studio_advar_old", "BannerManager: gotoBlank ex:" + e + " blankBannerType:" + bannerType + " blankBannerUrl:" + url);
        }
    }
}
