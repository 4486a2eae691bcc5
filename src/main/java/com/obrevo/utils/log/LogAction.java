package com.obrevo.utils.log;

/** One way of printing a log line; WLLog picks the implementation. */
public interface LogAction {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
