/*
 * Implements each LogAction level with the matching android.util.Log call, passing the tag through
 * as given.
 */
package logimpl;

import android.util.Log;

import com.obrevo.utils.log.LogAction;

/** Prints straight through android.util.Log. */
public class SimpleLogImpl implements LogAction {
    @Override
    public void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null"; every level here does the
        // same.
        Log.v(tag, String.valueOf(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg, Throwable t) {
        // Log.e appends the throwable's stack trace to the printed line.
        Log.e(tag, String.valueOf(msg), t);
    }
}
