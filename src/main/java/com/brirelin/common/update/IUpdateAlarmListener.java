/*
 * Callback that the update alarm receiver invokes with the broadcast's context and intent.
 */
package com.brirelin.common.update;

import android.content.Context;
import android.content.Intent;

public interface IUpdateAlarmListener {
    void alarmFired(Context context, Intent intent);
}
