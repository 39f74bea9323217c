/*
 * Output sink taking a level, a tag, a message and an optional throwable.
 */
package app.log.logger;

public interface Printer {
    void println(int level, String tag, String msg, Throwable throwable);
}
