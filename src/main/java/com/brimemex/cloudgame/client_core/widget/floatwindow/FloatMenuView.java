/*
 * Shows a draggable floating menu icon in its own application-panel window and moves it between
 * the screen's left and right edges. The caller must run init first, which fetches the
 * WindowManager, records the side, applies the scale and builds the LayoutParams. Only then may it
 * run onAttach, which inflates the layout and adds it to that window. Motion is driven by a
 * main-looper Handler: message 1 slides the window to the nearer side, and message 5 saves the
 * position and plays a tuck-in animation that ends by swapping in a cropped icon and switching to
 * the inactive state. Message 7 hides the tip text. The chosen side is shared with
 * FloatWindowManager's direction field.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brimemex.cloudgame.client_core.R2;
import com.brimemex.cloudgame.client_core.widget.floatwindow.state.AdsorbState;
import com.brimemex.cloudgame.client_core.util.CloudGameConfig;
import com.brimemex.cloudgame.common.util.DisplayUtil;

public class FloatMenuView extends AbstractFloatView {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View menuView;
    public ImageView iconView;
    public TextView messageView;

    public FloatMenuView(Context context) {
        super(context);
    }

    @Override
    public void onAttach() {
        super.onAttach();

        // Inflated with a null parent because the view becomes the root of its own window through
        // addView below.
        menuView = LayoutInflater.from(this.context).inflate(R2.Layout.layout_float_menu, null);
        iconView = menuView.findViewById(R2.Id.iv_float_menu);
        messageView = menuView.findViewById(R2.Id.tv_float_menu_message);

        // When CloudGameConfig.isDisplayTipsMenu returns true, the tip text is hidden at once.
        // Otherwise it stays visible, the shown flag is saved, and message 7 hides it 3000 ms
        // later.
        if (CloudGameConfig.isDisplayTipsMenu(context)) {
            messageView.setVisibility(View.GONE);
        }
        else {
            CloudGameConfig.saveDisplayTipsMenuShown(context);
            handler.sendEmptyMessageDelayed(7, 3000);
        }
        menuView.setOnTouchListener(touchListener);

        // Relies on init having set windowManager and layoutParams; calling onAttach before init
        // would throw NullPointerException.
        windowManager.addView(menuView, layoutParams);
        onInit();
    }

    @Override
    public void cancelPendingMessages() {
        super.cancelPendingMessages();
        // Removes the whole window synchronously after the base implementation runs; showing it
        // again needs another onAttach.
        windowManager.removeViewImmediate(menuView);
    }

    @Override
    public View getFloatView() {
        // Returns the icon rather than the window root, so the tuck-in animation and cropped
        // background apply to the icon, while moveTo moves the whole window.
        return iconView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDestroy() {
        messageView.setVisibility(View.GONE);
    }

    @Override
    public boolean isFoldable() {
        // Foldable means the tip text is still visible; onDestroy here only hides that text.
        return messageView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick() {
        // A click first dismisses a visible tip, then asks FloatWindowManager to refresh any
        // registered Refresher, and finally hides the menu; showMenuView reverses the hiding.
        if (isFoldable()) {
            onDestroy();
        }
        FloatWindowManager.getInstance().refreshMenu();
        hideMenuView();
    }

    @Override
    public void moveTo(int x, int y) {
        super.moveTo(x, y);

        // The window's own x and y are updated as well, so the window follows each step of the
        // slide in message 1.
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(menuView, layoutParams);
    }

    public void animateView(View mView, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, final AdsorbState.CropStrategy strategy) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(500);
        // With fillAfter false, the icon snaps back to its start offset when the 500 ms
        // translation ends. The end callback then replaces the background with the bitmap cropped
        // by strategy.
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Bitmap b = BitmapFactory.decodeResource(context.getResources(), R2.Drawable.cg_ic_float_menu);
                BitmapDrawable d = new BitmapDrawable(context.getResources(), strategy.crop(b));
                getFloatView().setBackgroundDrawable(d);
                changeState(getInactiveState());
                // Only viewY takes the translation's vertical distance: -40 after the top-left
                // tuck, +20 after a bottom tuck and 0 after an edge tuck. viewX and the window
                // position are left unchanged.
                viewY += (toYDelta - fromYDelta);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mView.startAnimation(animation);
    }

    public void hideMenuView() {
        menuView.setVisibility(View.GONE);
    }

    public void init(Context context, Direction direction, float screenRatio, boolean touchEnabled) {
        // touchEnabled comes from FloatConfig.autoHide; while it is false, messages 1 and 5 do
        // nothing.
        this.touchEnabled = touchEnabled;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        FloatWindowManager.getInstance().setDirection(direction);
        // The stored x starts at 0 for LEFT and at the screen width for RIGHT.
        this.viewX = direction == Direction.LEFT ? 0 : (int) this.screenWidth;
        adjustScale(screenRatio);
        createLayoutParams(direction, screenRatio);
        initStates();
    }

    public void createLayoutParams(Direction direction, float screenRatio) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.x = direction == Direction.RIGHT ? (int) this.screenWidth : 0;
        // The ratio must lie in (0, 1]; any other value puts the window at the top. For example,
        // ratio 0.3 with screenHeight 2000 gives y = 600.
        if (screenRatio <= 0 || screenRatio > 1) {
            layoutParams.y = 0;
        }
        else {
            layoutParams.y = (int) (this.screenHeight * screenRatio);
        }

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The cast requires the context to be an Activity. The cutout step runs only when
        // FloatWindowManager is enabled, DisplayUtil reports cutout layout for the activity, and
        // the device runs API 28 or later, where the short-edges constant exists.
        boolean isSupportCutout = FloatWindowManager.canShow((Activity)context);
        if (isSupportCutout && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            com.cmic.gen.sdk.view.f.a(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }
    }

    public void showMenuView() {
        menuView.setVisibility(View.VISIBLE);
        // Making the menu visible also moves it into the fold-menu state and re-enables dragging,
        // which message 5 switched off.
        changeState(getFoldMenuState());
        setDragEnabled(true);
    }

    /**
     * Bound to the main looper, so each message and each posted slide step runs on the UI thread,
     * where the window updates are made.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: /* runs a posted Runnable */
                    // A message 0 without a Runnable in obj is ignored.
                    if (msg.obj == null) {
                        return;
                    }
                    ((Runnable)msg.obj).run();
                    break;
                case 5: /* saves the position and tucks the view into the edge it sticks to */
                    if (!touchEnabled) {
                        break;
                    }
                    // Stores the vertical position as a fraction of screen height rounded to two
                    // decimals. For example, viewY 600 over screenHeight 1800 gives 33.33, which
                    // rounds to 33 and is saved as 0.33.
                    float ratio = (float) (Math.round(viewY * 100 / screenHeight) / 100.0);
                    CloudGameConfig.saveFloatMenuDirectionY(context, ratio);

                    setTouchEnabled(false);
                    setDragEnabled(false);
                    // The side comes from FloatWindowManager, which init and message 1 update. Its
                    // ordinal is saved so the next FloatWindowManager.show restores it.
                    if (FloatWindowManager.getInstance().getDirection() == Direction.LEFT) {
                        CloudGameConfig.saveFloatMenuDirection(context, Direction.LEFT.ordinal());
                        // A position at or above minus the status bar height counts as a top
                        // corner, and one within 48 pixels of the bottom counts as a bottom
                        // corner. Anything else is the plain edge, and each case uses its own
                        // offset and crop.
                        if (viewY <= -DisplayUtil.getStatusBarHeightCompat(context)) { /* top left */
                            animateView(getFloatView(), 0, -40, 0, -40, adsorbState.getLeftTopCrop());
                        }
                        else if (viewY >= screenHeight - 48) { /* bottom left */
                            animateView(getFloatView(), 0, -20, 0, 20, adsorbState.getLeftBottomCrop());
                        }
                        else { /* rest */
                            animateView(getFloatView(), 0, -40, 0, 0, adsorbState.getLeftEdgeCrop());
                        }
                    }
                    else {
                        CloudGameConfig.saveFloatMenuDirection(context, Direction.RIGHT.ordinal());
                        if (viewY <= -DisplayUtil.getStatusBarHeightCompat(context)) { /* top right */
                            animateView(getFloatView(), 0, 30, 0, -30, adsorbState.getRightTopCrop());
                        }
                        else if (viewY >= screenHeight - 48) { /* bottom right */
                            animateView(getFloatView(), 0, 20, 0, 20, adsorbState.getRightBottomCrop());
                        }
                        else { /* rest */
                            animateView(getFloatView(), 0, 20, 0, 0, adsorbState.getRightEdgeCrop());
                        }
                    }
                    break;
                case 1: /* slides the view to the nearest side edge */
                    if (!touchEnabled) {
                        break;
                    }
                    setTouchEnabled(false);
                    setDragEnabled(false);
                    // The nearer side is chosen by the midpoint; a position of exactly half the
                    // width goes left.
                    if (viewX <= screenWidth / 2) { /* left half */
                        // new Handler() binds to the current thread's looper, which is the main
                        // one here. The repeated postDelayed calls inside the Runnable go to the
                        // enclosing main-looper handler.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (viewX > 0) {
                                    // Moves 20 pixels every 5 ms until x is no longer positive.
                                    // Starting from 30, the steps are 10 and then -10, where it
                                    // stops and re-enables input.
                                    viewX -= 20;
                                    moveTo(viewX, viewY);
                                    postDelayed(this, 5);
                                }
                                else {
                                    // The side is recorded locally and in FloatWindowManager only
                                    // after the slide completes.
                                    direction = Direction.LEFT;
                                    setTouchEnabled(true);
                                    setDragEnabled(true);
                                    FloatWindowManager.getInstance().setDirection(direction);
                                }
                            }
                        }, 10);
                    }
                    else { /* right half */
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Mirrors the left slide, stepping right until x reaches or passes
                                // the screen width.
                                if (viewX < screenWidth) {
                                    viewX += 20;
                                    moveTo(viewX, viewY);
                                    postDelayed(this, 5);
                                }
                                else {
                                    direction = Direction.RIGHT;
                                    setTouchEnabled(true);
                                    setDragEnabled(true);
                                    FloatWindowManager.getInstance().setDirection(direction);
                                }
                            }
                        }, 10);
                    }
                    break;
                case 7: /* hides the tip message */
                    // Arrives 3000 ms after onAttach on the tip path; a tip already closed by a
                    // click is left alone.
                    if (isFoldable()) {
                        onDestroy();
                    }
                    break;
            }
        }
    };

}
