/*
 * Gives a view a generated unique id, falling back to the given fixed id only if generating one
 * throws an Exception.
 */
package com.wellevia.activity.widget;

import android.view.View;

abstract class ViewIdHelper {

    public static void assignId(View view, int id) {
        try {
            view.setId(View.generateViewId());
        } catch (Exception e) {
            view.setId(id);
        }
    }
}
