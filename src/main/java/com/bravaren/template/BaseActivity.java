/*
 * Four accessors that all return the activity itself, so listener and dialog code get one object
 * as context, activity and dialog context alike.
 */
package com.bravaren.template;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the template's screens. Listeners and dialogs reach the screen's context through it.
 */
public class BaseActivity extends Activity {

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Context that dialogs are built on.
     */
    public Context getDialogContext() {
        return this;
    }
}
