/*
 * When an entry is selected, sets the application's filter to the category at that index and has
 * the activity's adapter redraw; clearing the selection does nothing.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.zallavio.ALevelPacksActivity;

public class LevelPacksItemSelectListener implements AdapterView.OnItemSelectedListener {

  public final ALevelPacksActivity activity;

  public LevelPacksItemSelectListener(ALevelPacksActivity parent) {
    super();
    activity=parent;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Assumes the app's Application class is an ASimpleApplication, or this cast throws
    // ClassCastException.
    ASimpleApplication app = (ASimpleApplication) activity.getApplication();
    app.setZallaVioFilter(app.getCategoryByIndex(position));
    activity.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
