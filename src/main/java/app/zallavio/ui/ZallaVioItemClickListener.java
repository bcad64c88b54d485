/*
 * Sends each tap on an item to AZallaVioActivity.onItemClicked along with the tapped view and its
 * position; the row id is ignored.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.AZallaVioActivity;

public class ZallaVioItemClickListener implements AdapterView.OnItemClickListener {

  public final AZallaVioActivity activity;

  public ZallaVioItemClickListener(AZallaVioActivity parent) {
    super();
    activity=parent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  activity.onItemClicked(view,position);
  }


}
