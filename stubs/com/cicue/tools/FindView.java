/*
 * Stand-in for the cicue helper library (com.cicue.tools), which is not published; written from this
 * project's calls, not from the library's code.
 */
package com.cicue.tools;

import android.view.View;
import android.view.Window;

/**
 * View lookup by id. The result type is taken from the assignment or cast at the call site.
 */
public class FindView {

    @SuppressWarnings("unchecked")
    public static <T extends View> T byId(Window window, int id) {
        return (T) window.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T byId(View view, int id) {
        return (T) view.findViewById(id);
    }
}
