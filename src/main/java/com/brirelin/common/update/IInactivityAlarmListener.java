/*
 * Callback that the inactivity receiver invokes with the broadcast's context and intent.
 */
package com.brirelin.common.update;

import android.content.Context;
import android.content.Intent;

public interface IInactivityAlarmListener {
    void inactivityAlarmFired(Context context, Intent intent);
}
