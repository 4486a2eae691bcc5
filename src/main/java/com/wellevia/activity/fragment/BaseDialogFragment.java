/*
 * Shows a full-size Brower web view in a dialog window and controls that window's system bars,
 * size, position and back key. onCreate picks a theme from the light status bar mode. On SDK 24
 * and up, onCreateDialog builds the dialog through createDialog; below 24 it builds a bare
 * CustomActivityDialog, and onCreateView later runs createDialog on that existing dialog.
 * onViewCreated then defers the immersive flags until the dialog is shown. Subclasses steer it
 * through the protected fields and the hooks isFullScreen, isImmersiveMode and the back and shown
 * callbacks.
 */
package com.wellevia.activity.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.utils.CutoutUtils;
import com.wellevia.activity.utils.DensityUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.widget.Brower;

public class BaseDialogFragment extends DialogFragment {
    final protected int styleNone = 0;
    final protected int styleNormal = 1;
    final protected int unsetValue = -1;
    final protected int maxSize = Integer.MAX_VALUE;
    /**
     * Created in onCreateView. Until then the back key listener falls through to default handling.
     */
    protected Brower browser;
    /**
     * A positive value enables the full-screen rule for negative sizes in setDialogSize.
     */
    protected int offScreenLoad = 0;
    /**
     * Consulted only when lightStatusBar and isImmersiveMode() are both true: then true also hides
     * the navigation bar, and false hides only the status bar.
     */
    protected boolean immersive = false;
    /**
     * Makes setDialogPos anchor the window at the top-left and skip the notch adjustment.
     */
    protected boolean topLeftGravity = false;
    private boolean lightStatusBar = false;//状态栏主题：true:状态栏白色，false:状态栏透明
    /**
     * Passed to CustomActivityDialog. In onShow it adds FLAG_NOT_TOUCH_MODAL, so touches outside
     * the window reach the windows behind it.
     */
    protected boolean canTouchOutside = false;
    /**
     * When true, the window is left not focusable after it is shown, so it receives no key events,
     * back included.
     */
    protected boolean hideStatusBar = false;

    protected int maxHeight;
    protected boolean needLayout;

    public BaseDialogFragment() {
        needLayout = true;
        maxHeight = Integer.MAX_VALUE;
    }

    /**
     * Sizes are in dp. Any non-positive side becomes MATCH_PARENT and the others are converted to
     * pixels, so (300, 0) gives a window 300 dp wide and full height. Nothing happens when the
     * dialog or its window is missing.
     */
    public void setDialogSize(int width, int height) {
        Logger.d("setDialogSize width = " + width + ", height = " + height);
        Logger.d("setDialogSize mOffScreenLoad=" + offScreenLoad);
        //离屏加载后，宽或高为负值时全屏
        if (offScreenLoad > 0 && (width < 0 || height < 0)) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            }
            Logger.d("setDialogSize width = " + width + ", height = " + height);
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            Logger.e("setDialogSize dialog is null!");
            return;
        }
        Logger.d("setDialogSize dialog = " + dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            int w;
            if (width <= 0) {
                w = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                w = ActivityStateManager.getInstance().dpToPx(getActivity(), width);
            }
            int h;
            if (height <= 0) {
                h = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                h = ActivityStateManager.getInstance().dpToPx(getActivity(), height);
            }
            Logger.d("setDialogSize w = " + w + ", h = " + h);
            window.setLayout(w, h);
        }
    }

    /**
     * x and y are dp offsets converted to pixels; width is used only to decide the notch
     * adjustment.
     */
    public void setDialogPos(int x, int y, int width) {
        Logger.d("x = " + x + ", y = " + y);
        Dialog dialog = getDialog();
        if (dialog == null) {
            Logger.e("dialog is null!");
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            int xDelta = 0;//异形屏x偏移
            if (topLeftGravity) {
                wl.gravity = Gravity.TOP | Gravity.START;
            } else if (CutoutUtils.isNotchScreen(getActivity()) && width > 0) {//异形屏宽度小于屏宽
                // On a notch screen, when the popup is narrower than the screen, half of the
                // activity's on-screen left offset is added: a decor view at x 80 px shifts the
                // dialog by 40 px.
                int popW = ActivityStateManager.getInstance().dpToPx(getActivity(), width);
                if (popW < DensityUtils.getScreenWidth(getActivity())) {
                    try {
                        int[] location = new int[2];
                        getActivity().getWindow().getDecorView().getLocationOnScreen(location);
                        xDelta = location[0] / 2;
                    } catch (Exception e) {
                        Logger.e("setDialogPos e = " + e.getMessage());
                    }
                }
            }
            int xPos = ActivityStateManager.getInstance().dpToPx(getActivity(), x);
            int yPos = ActivityStateManager.getInstance().dpToPx(getActivity(), y);
            Logger.d("xPos = " + xPos + ", yPos = " + yPos + ", xDelta = " + xDelta);
            wl.x = xPos + xDelta;
            wl.y = yPos;
            window.setAttributes(wl);
        }
    }

    /**
     * Reuses the fragment's dialog when one exists (the below-24 path from onCreateView);
     * otherwise it builds a CustomActivityDialog that forwards unconsumed touches to the activity
     * when isFullScreen() is true. requestFeature must run before the window has content, so this
     * setup has to stay ahead of the view being attached.
     */
    private Dialog createDialog(final Bundle savedInstanceState) {
        Dialog dialog = null;
        if (getDialog() != null) {
            dialog = getDialog();
        } else {
            dialog = new CustomActivityDialog(getActivity(), getTheme(), isFullScreen(), canTouchOutside);
        }
        Logger.d("createDialog getDialog() = " + getDialog());
        if (dialog == null) {
            Logger.e("dialog is null!!!");
            return null;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        //开启硬件加速
        window.setFlags(16777216, 16777216);
        // Acts only on the back key's ACTION_UP; the down event returns false. When the browser
        // navigates back, the key is consumed. When it cannot, the key is still consumed if a JS
        // back-press handler is registered; otherwise false lets the dialog apply its default back
        // handling. With no browser, the key is not consumed here.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                Logger.d("event.getKeyCode() = " + event.getKeyCode() + ", event.getAction() = " + event.getAction());
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    if (browser != null) {
                        boolean goBack = browser.onBack();
                        Logger.d("BaseFragment onBackKey goBack=" + goBack);
                        if (!goBack) {
                            if (JsHandlerManager.getInstance().getBackPressHandler() != null) {
                                goBack = true;
                            }
                            // Runs whenever the browser did not go back, even when the JS handler
                            // turns the result to true.
                            onBackKeyUnhandled();
                        } else {
                            onBackKeyHandled();
                        }
                        return goBack;
                    }
                }
                return false;
            }
        });
        // Light status bar without immersive mode needs no flags. Light with immersive mode hides
        // the status bar, and also the navigation bar when immersive is true. The non-light theme
        // always hides both.
        final int finalUiFlags;
        if (lightStatusBar) {
            if (!isImmersiveMode()) {
                finalUiFlags = 0;
            } else if (!immersive) {
                finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
            } else {
                finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
        } else {
            finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (finalUiFlags != 0) {
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(finalUiFlags);
            // Re-applies the flags whenever the status bar comes back, which shows up as
            // SYSTEM_UI_FLAG_FULLSCREEN missing from the reported visibility.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(finalUiFlags);
                    }
                }
            });
        }
        window.setNavigationBarColor(0xFFFFFFFF);
        return dialog;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Gates the immersive flags for the light status bar theme; the non-light theme sets them
     * regardless.
     */
    public boolean isImmersiveMode() {
        return false;
    }

    public void onBackKeyUnhandled() {

    }

    public void onBackKeyHandled() {

    }

    public void onDialogShown() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightStatusBar = CutoutUtils.isLightStatusBarMode(getActivity());
        // setStyle gets styleNormal, whose value 1 DialogFragment defines as STYLE_NO_TITLE. The
        // light status bar theme exists only from SDK 23, so older versions fall back to plain
        // Material Light.
        if (lightStatusBar) {
            setStyle(styleNormal, Build.VERSION.SDK_INT >= 23 ? android.R.style.Theme_Material_Light_LightStatusBar
                    : android.R.style.Theme_Material_Light);
        } else {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        int sdkInt = Build.VERSION.SDK_INT;
        Logger.d("SDK_INT = " + sdkInt);
        Dialog dialog = null;
        // Below 24 the dialog is created bare here and finished by createDialog from onCreateView,
        // where getDialog() already returns it.
        if (sdkInt < 24) {
            dialog = new CustomActivityDialog(getActivity(), getTheme(), isFullScreen(),
                    canTouchOutside);
        } else {
            dialog = createDialog(savedInstanceState);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        browser = new Brower(getActivity());
        browser.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT < 24) {
            createDialog(savedInstanceState);
        }
        return browser;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            final Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                final int finalUiFlags;
                // Same cases as createDialog but without the sticky and layout-stable variants;
                // these flags are applied when the dialog shows.
                if (lightStatusBar) {
                    if (!isImmersiveMode()) {
                        finalUiFlags = 0;
                    } else if (!immersive) {
                        finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    } else {
                        finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    }
                } else {
                    finalUiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                // With no flags the show listener is not installed, so onDialogShown is not called
                // on this path.
                if (finalUiFlags != 0) {
                    // The window stays not focusable until it is shown. onShow clears that, forces
                    // FLAG_FULLSCREEN and then applies the flags.
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            if (!hideStatusBar) {
                                if (canTouchOutside) {
                                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                                }
                            } else {
                                dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                            }
                            dialogWindow.getDecorView().setSystemUiVisibility(finalUiFlags);
                            onDialogShown();
                        }
                    });
                }
            }
        }
    }
}
