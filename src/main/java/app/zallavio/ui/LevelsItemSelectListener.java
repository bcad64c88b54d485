/*
 * Selecting an entry sets the application's filter to the category at that index, then tells the
 * activity's adapter to redraw; clearing the selection does nothing.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.zallavio.ALevelsActivity;

public class LevelsItemSelectListener implements AdapterView.OnItemSelectedListener {

  public final ALevelsActivity activity;

  public LevelsItemSelectListener(ALevelsActivity parent) {
    super();
    activity=parent;
  }

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Needs the app's Application class to be an ASimpleApplication, or this cast throws
    // ClassCastException.
    ASimpleApplication app = (ASimpleApplication) activity.getApplication();
    app.setZallaVioFilter(app.getCategoryByIndex(position));
    activity.getAdapter().notifyDataSetChanged();
}

@Override
public void onNothingSelected(AdapterView<?> parent) {
	}

}
