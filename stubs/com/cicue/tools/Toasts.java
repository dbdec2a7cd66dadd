/*
 * Stand-in for the cicue helper library (com.cicue.tools), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class Toasts {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
