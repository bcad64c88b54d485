/*
 * On selection, sets the application's filter to the category at that index and makes the
 * activity's adapter redraw with it; clearing the selection does nothing.
 */
package app.zallavio.ui;

import android.view.View;
import android.widget.AdapterView;

import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.zallavio.AZallaVioActivity;

public class ZallaVioItemSelectListener implements AdapterView.OnItemSelectedListener {

  public final AZallaVioActivity activity;

  public ZallaVioItemSelectListener(AZallaVioActivity parent) {
    super();
    activity = parent;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Works only if the app's Application class is an ASimpleApplication; otherwise this cast
    // throws ClassCastException.
    ASimpleApplication app = (ASimpleApplication) activity.getApplication();
    app.setZallaVioFilter(app.getCategoryByIndex(position));
    activity.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

}
