/*
 * Launches an activity from any context, copying a bundle into its extras when one is given.
 */
package com.renreto.dotsnbox.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AlarmUtils {

    /**
     * Starts the given activity with the bundle as its extras. The context may be a service, so the
     * activity gets a new task.
     */
    public static void launchActivity(Context context, Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        if (bundle != null)
            intent.putExtras(bundle);
        // setFlags replaces any earlier flags. CLEAR_TOP brings an instance already in the task
        // forward by finishing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
