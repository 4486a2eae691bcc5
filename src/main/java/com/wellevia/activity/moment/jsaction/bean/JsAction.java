package com.wellevia.activity.moment.jsaction.bean;

/**
 * A native-to-page message: {"funcname": action, "data": data}.
 */
public class JsAction<T> {
    public String funcname;
    public T data;

    public JsAction(String funcname, T data) {
        this.funcname = funcname;
        this.data = data;
    }
}
