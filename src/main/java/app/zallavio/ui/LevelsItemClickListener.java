/*
 * Passes each tap on a level to ALevelsActivity.onItemClicked with the tapped view and its
 * position; the row id is not used.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelsActivity;

public class LevelsItemClickListener implements AdapterView.OnItemClickListener {

  public final ALevelsActivity activity;

  public LevelsItemClickListener(ALevelsActivity parent) {
    super();
    activity=parent;
  }

@Override
public void onItemClick(AdapterView<?> parent, View view, final int positionInView, long id) {
	  activity.onItemClicked(view,positionInView);

}


}
