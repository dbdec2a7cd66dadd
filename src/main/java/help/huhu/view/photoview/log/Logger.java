/*
 * Logging contract with five levels, each taking a tag and a message.
 */
package help.huhu.view.photoview.log;

/**
 * Different log level.
 */
public interface Logger {

    /**
     * Each level letter has a plain form and a form with a Throwable, and all ten methods return
     * int.
     */
    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

}
