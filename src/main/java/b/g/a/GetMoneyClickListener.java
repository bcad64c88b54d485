/*
 * Opens GetCoinsActivity with an explicit intent that carries no extras, so the coins screen works
 * out its own content.
 */
package b.g.a;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.getcoins.GetCoinsActivity;

/**
 * Coins on the menu: opens the get-coins screen (install offers, and the coin packs when the app
 * sells them).
 */
public class GetMoneyClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public GetMoneyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, GetCoinsActivity.class));
    }
}
