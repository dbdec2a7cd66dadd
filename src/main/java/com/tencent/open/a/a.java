package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * File logger that collects lines in one of two buffers and writes them to the log file
 * from its own {@link android.os.HandlerThread}.
 */
public class a extends i implements Handler.Callback {

    /**
     * Set while a flush runs on the worker thread; a flush that starts while it is set returns
     * without writing.
     */
    private volatile boolean i = false;

    private volatile g e;
    private volatile g f;
    private volatile g g;
    private volatile g h_2;
    private FileWriter b;
    private File c_20;
    private char[] d;
    private HandlerThread j;
    private Handler k;
    private b a;

    public a(int aLevel, boolean aEnabled, h aLogFormatter, b aConfig) {
        super(aLevel, aEnabled, aLogFormatter);
        a(aConfig);
        e = new g();
        f = new g();
        // New lines go into g while h_2 is written out; the two always point at different buffers
        // and only i() swaps them.
        g = e;
        h_2 = f;
        // Scratch array sized to the flush threshold that a(String) checks, handed over on every
        // write.
        d = new char[aConfig.d()];
        // Opens the log file writer up front, so the first flush finds it ready.
        g();
        j = new HandlerThread(aConfig.c(), aConfig.f());
        if(j != null) {
            j.start();
        }
        if (j.isAlive() && j.getLooper() != null)
            k = new Handler(j.getLooper(), this);
    }

    public a(b aConfig) {
        this(c.b, true, h.a, aConfig);
    }

    /**
     * Schedules a flush to file from the worker thread
     */
    public void a() {
        // At most one flush request is queued at a time, however often the threshold is hit.
        if (k.hasMessages(1024)) {
            k.removeMessages(1024);
        }
        k.sendEmptyMessage(1024);
    }

    /**
     * Shuts down internal {@link android.os.HandlerThread} thread
     */
    public void b() {
        // Closing before quit() flushes what the writer holds; Looper.quit discards messages still
        // queued, and no flush runs after it.
        h();
        j.quit();
    }

    @Override
    protected void a(int level, Thread thread, long when, String tag, String msg, Throwable thr) {
        a(e().a(level, thread, when, tag, msg, thr));
    }

    /**
     * Appends the given String to the buffer
     *
     * @param aLine log line text
     */
    protected void a(String aLine) {
        g.a(aLine);

        // Once the current buffer holds the configured size, the worker thread is asked to write
        // it out.
        if (g.a() >= c().d()) {
            a();
        }
    }

    @Override
    public boolean handleMessage(Message inMsg) {
        switch (inMsg.what) {
            case 1024:
                f();
                break;
        }
        return true;
    }

    /**
     * Write pending entries to File
     */
    private void f() {

        // check Thread and a lock
        if ((Thread.currentThread() != j) || (i == true)) {
            // already flushing so bail out
            return;
        }
        // Swap first, so callers keep appending to the other buffer while this one is written.
        i = true;

        i();

        try {
            // g() returns null when the file cannot be opened; IOException is swallowed so the
            // worker thread keeps running.
            h_2.a(g(), d);
        } catch (IOException e) {
            // don't die because of errors here
        } finally {
            h_2.b();
        }

        i = false;
    }

    /**
     * Verifies the file writer is open and returns it.
     *
     * @return opened File writer
     */
    private Writer g() {

        File logFile = c().a();
        // Reopen when the configured file changed or no writer is open yet; a null file keeps the
        // current writer. Append mode keeps earlier lines.
        if ((logFile != null && !logFile.equals(this.c_20)) || (b == null && logFile != null)) {
            // points to a new File. close the old write and open a new one
            this.c_20 = logFile;
            h();
            try {
                b = new FileWriter(this.c_20, true);
            } catch (IOException ioex) {
                return null;
            }
        }

        return b;
    }

    /**
     * Close opened File writer.
     */
    private void h() {
        try {
            if (b != null) {
                b.flush();
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void i() {
        // Both fields change under one lock, so they never point at the same buffer.
        synchronized (this) {
            if (g == e) {
                g = f;
                h_2 = e;
            } else {
                g = e;
                h_2 = f;
            }
        }
    }

    public b c() {
        return a;
    }

    public void a(b config) {
        this.a = config;
    }
}
