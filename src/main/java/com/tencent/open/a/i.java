package com.tencent.open.a;

/**
 * Base Logger implementation. Subclasses must override {@link #a(int, Thread, long, String, String, Throwable)}
 * to send logs to their required destination.
 *
 */
public abstract class i {

    /**
     * A call reaches the subclass only if d.a.a(a_3, level) accepts it.
     */
    private volatile int a_3 = c.a;
    /**
     * Volatile, so enable and level changes made on one thread are seen by logging threads.
     */
    private volatile boolean b = true;
    private h c_19 = h.a;

    /**
     * Default constructor. Sets the log level to {@link c#a}, enables the logger and
     * sets the formatter to {@link h#a}
     */
    public i() {
        this(c.a, true, h.a);
    }

    /**
     * Constructure
     *
     * @param logLevel  log level
     * @param enabled   on/off
     * @param formatter Formatter for String
     */
    public i(int logLevel, boolean enabled, h formatter) {
        // These are overridable setters; an override runs before the subclass's own fields are
        // initialized.
        a(logLevel);
        a(enabled);
        a(formatter);
    }

    /**
     * Subclasses must override this method to provide the logging functionality
     *
     * @param level   int
     * @param thread  {@link Thread}
     * @param msgLong msg log time in miliseconds
     * @param tag     tag
     * @param msg     message to be logged
     * @param thr     Throwable
     */
    protected abstract void a(int level, Thread thread, long msgLong, String tag, String msg, Throwable thr);

    /**
     * Entry point for callers: drops the call when disabled or filtered, otherwise hands it to the
     * subclass.
     */
    public void b(int aLevel, Thread aThread, long aMsgLong, String aTag, String aMsg, Throwable aThr) {
        if (d() && d.a.a(a_3, aLevel)) {
            a(aLevel, aThread, aMsgLong, aTag, aMsg, aThr);
        }
    }

    /**
     * Sets the log level. Only calls whose level passes the filter for this value are processed
     * by the logger
     *
     * @param aLogLevelInt log level
     */
    public void a(int aLogLevelInt) {
        a_3 = aLogLevelInt;
    }

    /**
     * Is this logger enabled? A disabled logger will not log any calls passed to {@link #b(int, Thread, long, String, String, Throwable)}
     *
     * @return enabled status
     */
    public boolean d() {
        return b;
    }

    /**
     * Enable/disables this Logger
     *
     * @param enabled enable/disable Logger
     */
    public void a(boolean enabled) {
        this.b = enabled;
    }

    public h e() {
        return c_19;
    }

    public void a(h formatter) {
        this.c_19 = formatter;
    }
}
