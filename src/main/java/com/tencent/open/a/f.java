package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * SDK logger.
 *
 */
public class f {

    public static f a_3 = null;

    private static boolean d_3 = false;

    protected a b_3;

    /**
     * Built once at class load, so the log file location from c() is fixed at that time.
     */
    protected static final b c_19 = new b(
            c(),
            c.m,
            c.g,
            c.h,
            c.c,
            c.i,
            10,
            c.e,
            c.n);

    /**
     * Returns the singleton instance
     *
     * @return singleton instance
     */
    public static f a() {
        // Created on first use; d_3 marks that the header line still has to be written.
        if (a_3 == null) {
            synchronized (f.class) {
                if (a_3 == null) {
                    a_3 = new f();
                    d_3 = true;
                }
            }
        }
        return a_3;
    }

    /**
     * Private constructor; initializes the file Logger
     */
    private f() {
        b_3 = new a(c_19);
    }

    /**
     * Writes to Log
     */
    protected void a(int level, String tag, String msg, Throwable tr) {

        // the header entry is written once, as soon as it is available
        if (d_3) {
            String header = com.tencent.open.utils.d.b();
            // While the header text is empty, d_3 stays set and every later call tries again.
            if (!TextUtils.isEmpty(header)) {
                header = (header + " SDK_VERSION:3.1.2.lite");

                if (b_3 == null) {
                    return;
                }

                // Send the header entry and write it to file
                e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                b_3.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", header, null);
                d_3 = false;
            }
        }

        e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);

        // write to file only if the level passes the file log filter
        if (d.a.a(c.b, level) && b_3 != null) {
            b_3.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        }
    }

    /**
     * Writes a non-formatted String with level 1
     */
    public static final void a(String tag, String msg) {
        a().a(1, tag, msg, null);
    }

    /**
     * Writes a non-formatted String with level 2
     */
    public static final void b(String tag, String msg) {
        a().a(2, tag, msg, null);
    }

    /**
     * Writes a non-formatted String with level 2
     */
    public static final void a(String tag, String msg, Throwable tr) {
        a().a(2, tag, msg, tr);
    }

    /**
     * Writes a non-formatted String with level 4
     */
    public static final void c(String tag, String msg) {
        a().a(4, tag, msg, null);
    }

    /**
     * Writes a non-formatted String with level 8
     */
    public static final void d(String tag, String msg) {
        a().a(8, tag, msg, null);
    }

    /**
     * Writes a non-formatted String with level 16
     */
    public static final void e(String tag, String msg) {
        a().a(16, tag, msg, null);
    }

    /**
     * Writes a non-formatted String with level 16
     */
    public static final void b(String tag, String msg, Throwable tr) {
        a().a(16, tag, msg, tr);
    }

    /**
     * disable logger: flush buffered data to the log file, close the file logger
     * and drop the singleton instance
     */
    public static void b() {
        synchronized (f.class) {
            // f.a() creates an instance if none exists, so there is always one to shut down here.
            f.a().d();

            if (a_3 != null) {
                a_3 = null;
            }
        }
    }


    /**
     * return the logFile
     */
    protected static File c() {
        String fileName = c.d;

        d.c sdcardInfo = d.b.b();
        // External storage is used only when d.b.b() is non-null and reports more than c.f;
        // otherwise the file goes under com.tencent.open.utils.d.c().
        boolean sdcardAvailable = (sdcardInfo != null && sdcardInfo.c() > c.f);
        File sdcardPath = sdcardAvailable
                ? new File(Environment.getExternalStorageDirectory(), fileName)
                : new File(com.tencent.open.utils.d.c(), fileName);
        File logFile = sdcardPath;
        return logFile;
    }

    protected void d() {
        if (b_3 != null) {
            // flush and shutdown the worker thread
            b_3.a();
            b_3.b();
            // Cleared so later calls skip file logging instead of posting to a stopped thread.
            b_3 = null;
        }
    }

}
