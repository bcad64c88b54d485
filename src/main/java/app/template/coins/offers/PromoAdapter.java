/*
 * Adapts a list of PromoInfo to the platform's two-line list rows. The item id is the position,
 * rows are reused through convertView, and each row is filled from the offer at its position.
 */
package app.template.coins.offers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import b.g.a.b.PromoInfo;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;
import com.bravaren.template.getcoins.GetCoinsActivity;

import java.util.List;

/**
 * Rows of the get-coins list: each offer's title, and under it the coins its installation pays
 * with its description.
 */
public class PromoAdapter extends BaseAdapter {
    public final GetCoinsActivity activity;
    public final List<PromoInfo> items;

    public PromoAdapter(GetCoinsActivity activity, List<PromoInfo> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has text1 and text2, so only inflation is skipped; both texts are
        // set again below on every call.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        PromoInfo promo = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(promo.title);
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(activity.getString(R.string.get_n_coins_for_the_installation),
                TemplateApplication.instance.getInstallReward(), promo.title, promo.description));
        return row;
    }
}
