/*
 * Forwards each tap on an item to the owning ALevelPacksActivity's onItemClicked with the tapped
 * view and its position; the row id is dropped.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.zallavio.ALevelPacksActivity;

public class LevelPacksItemClickListener implements AdapterView.OnItemClickListener {
	  public final ALevelPacksActivity activity;
	  public LevelPacksItemClickListener(ALevelPacksActivity parent) {
	    super();
	    activity=parent;
	  }

	  @Override
	  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  activity.onItemClicked(view,position);
	  }
}
