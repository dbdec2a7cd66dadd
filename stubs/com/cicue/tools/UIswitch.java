/*
 * Stand-in for the cicue helper library (com.cicue.tools), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens by class.
 */
public class UIswitch {

    /**
     * Starts the activity class without extras.
     */
    public static void single(Context context, Class<?> cls) {
        context.startActivity(intent(context, cls));
    }

    /**
     * Starts the activity class with the bundle as extras.
     */
    public static void bundle(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * A context that is not an activity (e.g. the application) needs a new task to start one.
     */
    private static Intent intent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
