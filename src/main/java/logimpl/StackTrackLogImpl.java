/*
 * Appends the current thread's stack frames to d and e messages, then prints through
 * SimpleLogImpl. The other levels, including e with a throwable, are inherited unchanged.
 */
package logimpl;

/** Prints the message followed by the stack of the calling thread. */
public class StackTrackLogImpl extends SimpleLogImpl {

    private static String withStack(String msg) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        // The trace is taken here, so its first frames are this logger's own calls.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            sb.append("\n\tat ").append(element);
        }
        return sb.toString();
    }

    @Override
    public void d(String tag, String msg) {
        super.d(tag, withStack(msg));
    }

    @Override
    public void e(String tag, String msg) {
        super.e(tag, withStack(msg));
    }
}
