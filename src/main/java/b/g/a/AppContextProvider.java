/*
 * Returns the stored TemplateApplication as the Context, so callers get a context tied to the
 * process rather than to one screen.
 */
package b.g.a;

import android.content.Context;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.IContextProvider;

/**
 * Hands out the application as the context for process-wide services (analytics).
 */
public class AppContextProvider implements IContextProvider {
    public final TemplateApplication application;

    public AppContextProvider(TemplateApplication application) {
        this.application = application;
    }

    @Override
    public Context getContext() {
        return application;
    }
}
