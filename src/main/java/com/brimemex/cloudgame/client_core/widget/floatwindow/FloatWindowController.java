/*
 * Owns one FloatMenuView for its context. show builds a new view, runs init with the FloatConfig
 * values (autoHide becomes the touch flag) and then onAttach, while destroy removes the window and
 * drops every reference. showMenu needs a prior show, because floatMenu is null before it and
 * after destroy.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow;

import android.content.Context;
import android.view.WindowManager;

public class FloatWindowController {
    
    public Context context;
    public WindowManager windowManager;
    public FloatMenuView floatMenu;

    public FloatWindowController(Context context) {
        this.context = context;
        initWindowManager();
    }

    public void show(FloatConfig floatConfig) {
        floatMenu = new FloatMenuView(context);
        floatMenu.init(context, floatConfig.getDirection(), floatConfig.getRatio(), floatConfig.isAutoHide());
        floatMenu.onAttach();
    }

    public void destroy() {
        if (floatMenu != null) {
            floatMenu.cancelPendingMessages();
            floatMenu = null;
        }
        windowManager = null;
        context = null;
    }

    public void initWindowManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void showMenu() {
        floatMenu.showMenuView();
    }
}
