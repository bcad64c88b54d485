/*
 * Runnable whose only action is resetRound on the application instance; the listener passed to the
 * constructor is ignored.
 */
package app.belsania.ui;

import com.bravaren.template.TemplateApplication;

public class SaveGameRunnable implements Runnable {
    public SaveGameRunnable(@SuppressWarnings({"UnusedParameters"}) ResetProgressClickListener listener) { }
    @Override
    public void run() {
        TemplateApplication.instance.resetRound();
    }
}
