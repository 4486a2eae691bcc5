/*
 * Base class for pay pages. onCreate captures the host activity and the input method manager, then
 * calls onPrepare. onCreateView then inflates a shared layout, hides its title bar and puts the
 * subclass's createContentView result into the content frame, returning the outer ResizeLayout as
 * the fragment's root. Subclasses plug in through hooks that run in a fixed order: onPrepare
 * during onCreate, then onTitleReady and createContentView during onCreateView. Navigation goes
 * through the host activity, and the most recently built dialog is kept in a field so a
 * configuration change can show it again.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.pay.ui.view.TitleLayout;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;

/** Base fragment for pay pages with a title bar and a content area. */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    protected InputMethodManager inputMethodManager;
    /**
     * Set in onCreate to the same host as activity. The resource helpers read it, so they only
     * work once onCreate has run.
     */
    protected Context context;
    protected Activity activity;
    protected TitleLayout titleLayout;
    protected ResizeLayout resizeLayout;
    protected FrameLayout contentLayout;
    /**
     * Holds the last dialog built by createDialog; each new dialog replaces the reference.
     */
    protected AlertDialog dialog;
    private boolean initialized = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil2.debug(TAG, "onCreate");

        context = getActivity();
        activity = getActivity();
        // Fetched before onPrepare so subclass setup code and hideKeyboard can rely on it.
        inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        onPrepare();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil2.debug(TAG, "onCreateView");
        initView(inflater, container);
        // The ResizeLayout inflated by initView becomes the fragment's root view, with the title
        // and content inside it.
        return resizeLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil2.debug(TAG, "onActivityCreated");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A dialog that is showing is dismissed and shown again, so its window is laid out again
        // under the new configuration.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.show();
        }
        hideKeyboard();

        if (!initialized) {
            onBeforeRebuild();
            View view = createContentView(resizeLayout);
            if (view != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(view);
            }
            onAfterRebuild();
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        int resId = getLayoutId("pay_fragment_base_layout");
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        resizeLayout = (ResizeLayout) inflater.inflate(resId, container, false);
        // Both children are looked up before initTitle and createContentView run, so subclass
        // hooks can already use titleLayout and contentLayout.
        contentLayout = (FrameLayout) resizeLayout.findViewById(getIdOf("content_layout"));
        titleLayout = (TitleLayout) resizeLayout.findViewById(getIdOf("title_layout"));
        initTitle();

        View view = createContentView(resizeLayout);
        // The content view is a fragment-specific view except title.
        if (view != null) {
            // Clearing first leaves the subclass view as the frame's only child. A null view
            // leaves the layout's own children in place.
            contentLayout.removeAllViews();
            contentLayout.addView(view);
        }
    }

    private void initTitle() {
        titleLayout.setReturnListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onReturnClicked();
                    }
                });
        // The title bar starts hidden. onTitleReady runs after this, so a subclass that wants the
        // bar must make it visible there.
        titleLayout.setVisibility(View.GONE);
        onTitleReady(titleLayout);
    }

    /**
     * Resolves the id by resource name through ResourceUtil using the stored context, so it must
     * not be called before onCreate sets context.
     */
    public int getLayoutId(String resName) {
        return ResourceUtil.getLayoutId(context, resName);
    }

    public int getIdOf(String resName) {
        return ResourceUtil.getId(context, resName);
    }

    public String getString2(String resName) {
        return ResourceUtil.getString(context, resName);
    }

    public int getResourceId(String resName, String type) {
        return ResourceUtil.getIdentifier(context, resName, type);
    }

    public int getDrawableId(String resName) {
        return ResourceUtil.getDrawableId(context, resName);
    }

    public int getStyleId(String resName) {
        return ResourceUtil.getStyleId(context, resName);
    }

    /**
     * Initializes any infrastructures used in this Fragment.
     *
     * <p>Called from {@link #onCreate(Bundle)}.
     */
    public void onPrepare() {}

    /** Initializes the title layout. */
    public void onTitleReady(TitleLayout titleLayout) {}

    /** @return The content view of this Fragment */
    public abstract View createContentView(View container);

    /** Called before the content view is rebuilt. */
    public void onBeforeRebuild() {}

    /** Hook for restoring data from a bundle. */
    public void onRestore(Bundle savedInstanceState) {}

    /** Called after the content view has been rebuilt. */
    public void onAfterRebuild() {}

    /**
     * Starts a new Fragment in current Activity.
     *
     * @param clazz target fragment
     * @param args arguments
     */
    public void startPage(Class<? extends Fragment> clazz, Bundle args) {
        ((BasePayActivity) activity).pushFragment(clazz, args);
    }

    /**
     * Finish this page and notify the activity.
     *
     * @param result arguments
     */
    public void finishPage(Bundle result) {
        // Only a BasePayActivity host pops the page; with any other host this call does nothing.
        if (activity instanceof BasePayActivity) ((BasePayActivity) activity).popFragment(result);
    }

    /** Makes the background to be transparent. */
    public void setTransparentBackground() {
        // The leading 00 is the alpha byte, so the colour is fully transparent whatever its RGB
        // part.
        resizeLayout.setBackgroundColor(Color.parseColor("#00555555"));
    }

    /** Called when the title's return button is clicked. */
    public void onReturnClicked() {
        close();
    }

    public void close() {
        // Passes a null result bundle on to popFragment.
        finishPage(null);
    }

    public void refreshHost() {
        if (activity instanceof BasePayActivity) ((BasePayActivity) activity).exit();
    }

    public void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    /** Hides keyboard. */
    public void hideKeyboard() {
        // Relies on onCreate having set inputMethodManager. HIDE_NOT_ALWAYS leaves open a keyboard
        // that was shown with SHOW_FORCED.
        if (getActivity() != null && inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public Dialog createDialog(
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String negativeText,
            View.OnClickListener negativeListener) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context, getStyleId("LibDialog"));
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        // Overwrites the field, so onConfigurationChanged acts only on the latest dialog.
        dialog = builder.build();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public void showDialog(
            String message,
            String positiveText,
            View.OnClickListener positiveListener,
            String negativeText,
            View.OnClickListener negativeListener) {
        createDialog(message, positiveText, positiveListener, negativeText, negativeListener).show();
    }

    public void showConfirmDialog(String message, View.OnClickListener positiveListener) {
        // Button labels come from string resources looked up by name.
        String okText = getString2("pay_alert_dialog_positive_text");
        String cancelText = getString2("pay_alert_dialog_negative_text");
        // The cancel button gets a null listener. showPositiveDialog below passes null for both
        // the negative text and its listener.
        showDialog(message, okText, positiveListener, cancelText, null);
    }

    public void showPositiveDialog(String message, View.OnClickListener positiveListener) {
        String okText = getString2("pay_alert_dialog_positive_text");
        showDialog(message, okText, positiveListener, null, null);
    }
}
