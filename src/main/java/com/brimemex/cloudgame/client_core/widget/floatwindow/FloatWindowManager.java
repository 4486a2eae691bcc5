/*
 * Lazily created, process-wide singleton that starts the floating menu at most once and tears it
 * down. show builds a FloatConfig from the side and vertical ratio saved by FloatMenuView and
 * hands it to a new FloatWindowController. While that controller exists, further show calls do
 * nothing. The direction field is shared state: FloatMenuView writes it in init and after each
 * slide, and reads it when saving. A Refresher is held weakly, so registering one does not keep it
 * alive.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;

import com.brimemex.cloudgame.client_core.util.CloudGameConfig;
import com.brimemex.cloudgame.common.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class FloatWindowManager {
    public static FloatWindowManager instance;
    public FloatWindowController controller;
    public AbstractFloatView.Direction direction;
    public boolean enabled;
    public WeakReference<Refresher> menuRef;

    public FloatWindowManager() {
        this.direction = AbstractFloatView.Direction.LEFT;
        this.enabled = true;
    }

    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Both the enabled flag and DisplayUtil's cutout check must hold; FloatMenuView uses this to
     * decide whether to apply cutout layout.
     */
    public static boolean canShow(Activity activity) {
        return getInstance().enabled && DisplayUtil.isLayoutInDisplayCutout(activity);
    }

    public void show(Context context) {
        if (controller != null) {
            return;
        }

        float ratio = CloudGameConfig.getFloatMenuDirectionY(context);
        int directionOrdinal = CloudGameConfig.getFloatMenuDirection(context);
        // Any saved ordinal other than RIGHT's falls back to LEFT.
        AbstractFloatView.Direction savedDirection = directionOrdinal == AbstractFloatView.Direction.RIGHT.ordinal()
                    ? AbstractFloatView.Direction.RIGHT : AbstractFloatView.Direction.LEFT;
        // autoHide is forced to true, so the new view starts with touch enabled.
        FloatConfig config = new FloatConfig.Builder()
                .setDirection(savedDirection)
                .setRatio(ratio)
                .setAutoHide(true)
                .build();

        controller = new FloatWindowController(context);
        controller.show(config);
    }

    public void clearMenuRef() {
        if (menuRef != null) {
            menuRef.clear();
            menuRef = null;
        }
    }

    /**
     * Clears the controller and Refresher, then restores the constructor defaults so the next show
     * starts afresh.
     */
    public void reset() {
        destroy();
        direction = AbstractFloatView.Direction.LEFT;
        enabled = true;
    }

    public AbstractFloatView.Direction getDirection() {
        return direction;
    }

    public void refreshMenu() {
        // The weakly held Refresher may already have been collected, in which case the call does
        // nothing.
        Refresher refresher = menuRef == null ? null : menuRef.get();
        if (refresher != null) {
            refresher.refresh();
        }
    }

    public void destroy() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
        clearMenuRef();
    }

    public void setDirection(AbstractFloatView.Direction direction) {
        this.direction = direction;
    }

    public void setMenu(Refresher refresher) {
        this.menuRef = refresher == null ? null : new WeakReference<>(refresher);
    }

    public void relayout() {
        if (controller != null) {
            controller.showMenu();
        }
    }

    public interface Refresher {
        void refresh();
    }
}
