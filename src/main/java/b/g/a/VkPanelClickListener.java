/*
 * Opens VK's share URL in whatever app handles https links, with the store link as the url
 * parameter.
 */
package b.g.a;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

/**
 * The VK panel on the menu: shares the game's store page on VK through VK's share page.
 */
public class VkPanelClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public VkPanelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://vk.com/share.php?url=" + Uri.encode("https://play.google.com/store/apps/details?id="
                            + TemplateApplication.instance.getPackageName()))));
        } catch (Exception e) {
            // When no app can open the link, the failure is only printed.
            e.printStackTrace();
        }
    }
}
