/*
 * Hosts a stack of fragments inside one activity and builds that stack afresh on every creation
 * instead of using the framework's fragment restore. onCreate prepares display settings, reads the
 * intent through the readIntent hook, restores fragmentClass and arguments from saved state,
 * removes any fragments the framework restored, inflates the layout and asks the subclass to push
 * its first fragment. FragmentStack adds, removes and shows fragments with transactions that are
 * executed at once. Back keys and activity results are forwarded to the fragment on top, and
 * getResources forces a default configuration so font scaling does not apply.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.pay.PayConfigHelper;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.DisplayUtil;

import java.util.Stack;

public abstract class BasePayActivity extends FragmentActivity {
    /**
     * Holds the fragments pushed in this activity, newest on top. It is created in initLayout, so
     * pushing and popping need onCreate to have run.
     */
    private FragmentStack fragmentStack;
    protected Bundle arguments = new Bundle();
    protected Class<? extends Fragment> fragmentClass;
    protected int contentId;
    protected ResizeLayout rootLayout;
    protected Context context;
    private FragmentManager fragmentManager;
    private PayConfigHelper payManager;
    private InputMethodManager inputMethodManager;
    private int orientation;
    private final int flags = 0;
    private boolean isCreated = true;

    public BasePayActivity() {
    }

    public static FragmentManager getFragmentManager(BasePayActivity activity) {
        return activity.fragmentManager;
    }

    private void setFullScreen(boolean fullScreen) {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        if (fullScreen) {
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            // 34 is SOFT_INPUT_ADJUST_PAN combined with SOFT_INPUT_STATE_HIDDEN. The other branch
            // uses 18, which is SOFT_INPUT_ADJUST_RESIZE with the same hidden state, so only the
            // resize behaviour differs.
            getWindow().setSoftInputMode(34);
        } else {
            attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attributes);
            getWindow().setSoftInputMode(18);
        }

    }

    private void initFromIntent(Intent intent) {
        fragmentManager = this.getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        orientation = getResources().getConfiguration().orientation;
        // Uses the context field, which onCreate sets before calling this method.
        payManager = PayConfigHelper.getInstance(context);
        setFullScreen(payManager.isFullScreen());
        // readIntent is the subclass hook. It runs before restoreState, so saved values override
        // what the intent supplied.
        readIntent(intent);
    }

    private void restoreState(Bundle bundle) {
        // Both keys are written by onSaveInstanceState, so they are present only after a save.
        if (bundle != null && bundle.containsKey("fragmentClazz")) {
            fragmentClass = (Class) bundle.getSerializable("fragmentClazz");
            arguments = bundle.getBundle("fragmentBundle");
        }

    }

    private void initLayout() {
        // Each call makes a new, empty stack, so the fragment pushed by showInitialFragment sits
        // at the bottom, and popping it exits.
        fragmentStack = new FragmentStack(0);
        rootLayout = (ResizeLayout) this.getLayoutInflater().inflate(getResId("pay_activity_base_layout", "layout"), null);
        this.setContentView(rootLayout);
        contentId = getResId("content_layout", "id");
        showInitialFragment();
    }

    public int getResId(String name, String type) {
        // Resources are looked up by name at run time, and a name that is not found gives 0.
        int id = this.getResources().getIdentifier(name, type, this.getPackageName());
        return id;
    }

    public abstract void showInitialFragment();

    public void readIntent(Intent intent) {
    }

    public void popFragment(Bundle bundle) {
        hideKeyboard();
        FragmentStack.popFragment(fragmentStack, bundle);
    }

    public void pushFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        hideKeyboard();
        // A null class, for example when the intent carried no fragmentClazz, finishes the
        // activity instead of pushing a fragment.
        if (clazz == null) {
            this.exit();
        } else {
            FragmentStack.pushFragment(fragmentStack, clazz, bundle);
        }
    }

    public void onBeforeShow() {
    }

    public void onAfterShow() {
    }

    public void hideKeyboard() {
        if (inputMethodManager.isActive()) {
            // Flag 2 is HIDE_NOT_ALWAYS. The decor view's token targets this window whichever view
            // has focus.
            inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 2);
        }

    }

    public BaseFragment getCurrentFragment() {
        // Stack.peek throws EmptyStackException when nothing has been pushed.
        FragmentStack.StackEntry entry = (FragmentStack.StackEntry) FragmentStack.getFragments(this.fragmentStack).peek();
        return (BaseFragment) FragmentStack.StackEntry.getFragment(entry);
    }

    public void exit() {
        this.finish();
    }

    // Resets the configuration so that system font scaling is ignored
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults resets every field, including fontScale to 1.0. The shared Resources
        // object is updated on each call, so later lookups also see the default configuration.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. It is passed on to this activity's caller and the activity
        // finishes; any other result goes to the top fragment.
        if (resultCode == -1) {
            this.setResult(-1);
            this.exit();
        } else {
            this.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onBackPressed() {
        // The fragment decides what back means, for example by calling popFragment. The
        // framework's default finish is not used.
        getCurrentFragment().onReturnClicked();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Calling getResources here reapplies the default configuration after the system font
        // scale changes.
        if (configuration.fontScale != 1.0F) {
            this.getResources();
        }

        super.onConfigurationChanged(configuration);
        this.orientation = configuration.orientation;
        if (!isCreated) {
            hideKeyboard();
            onBeforeShow();
            showInitialFragment();
            onAfterShow();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView in initLayout, because the window feature cannot be
        // requested once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayUtil.initDisplay((Context) this);
        DisplayUtil.applyDisplaySettings(this);
        // Set before initFromIntent, which passes it to PayConfigHelper.
        context = this;
        PayConfigHelper.getInstance(this).init();
        ActivityTracker.getInstance().register(this);
        initFromIntent(getIntent());
        restoreState(savedInstanceState);
        // After a recreation the framework restores the old fragments. They are removed
        // synchronously so that the fresh stack built by initLayout does not overlap them.
        if (savedInstanceState != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
        }
        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        switch (keyCode) {
            // Same routing as onBackPressed. Returning true keeps the framework from handling the
            // key.
            case KeyEvent.KEYCODE_BACK:
                this.getCurrentFragment().onReturnClicked();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.restoreState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Only the class and its arguments are saved; the stack itself is rebuilt from them.
        bundle.putSerializable("fragmentClazz", fragmentClass);
        bundle.putBundle("fragmentBundle", arguments);
    }

    public class FragmentStack {
        private Stack<FragmentStack.StackEntry> fragments = new Stack<>();
        private int stackType;

        private FragmentStack(int stackType) {
            this.stackType = stackType;
        }

        public static Stack getFragments(FragmentStack stack) {
            return stack.fragments;
        }

        /**
         * The stack must not be empty. The entry is popped before the transaction commits, and
         * executePendingTransactions applies the removal immediately.
         */
        private void popTopFragment() {
            FragmentTransaction transaction = BasePayActivity.getFragmentManager(BasePayActivity.this).beginTransaction();
            FragmentStack.StackEntry entry = (FragmentStack.StackEntry) fragments.pop();
            transaction.remove(FragmentStack.StackEntry.getFragment(entry));
            transaction.commitAllowingStateLoss();
            getFragmentManager(BasePayActivity.this).executePendingTransactions();
        }

        public static void pushFragment(FragmentStack stack, Class clazz, Bundle bundle) {
            stack.addFragment(clazz, bundle);
        }

        private void addFragment(Class<? extends Fragment> clazz, Bundle bundle) {
            FragmentStack.StackEntry entry = new FragmentStack.StackEntry();
            FragmentStack.StackEntry.setFragment(entry, Fragment.instantiate(BasePayActivity.this, clazz.getName(), bundle));
            FragmentStack.StackEntry.setClassName(entry, clazz.getCanonicalName());
            FragmentTransaction transaction = BasePayActivity.getFragmentManager(BasePayActivity.this).beginTransaction();
            // The fragment below is paused by a direct call and stays attached under the new one,
            // which is added to contentId.
            if (!this.fragments.empty()) {
                FragmentStack.StackEntry peek = (FragmentStack.StackEntry) this.fragments.peek();
                FragmentStack.StackEntry.getFragment(peek).onPause();
            }

            transaction.add(contentId, FragmentStack.StackEntry.getFragment(entry));
            transaction.commitAllowingStateLoss();
            getFragmentManager(BasePayActivity.this).executePendingTransactions();
            // The entry is pushed only after the transaction has executed, so peek returns the new
            // fragment once this method returns.
            fragments.push(entry);
        }

        private boolean popToPrevious(Bundle bundle) {
            boolean popped = false;
            // With one fragment left, popping finishes the activity instead of leaving an empty
            // container. The return value tells whether a fragment was removed.
            if (fragments.size() > 1) {
                popTopFragment();
                showTopFragment(bundle);
                popped = true;
            } else {
                exit();
            }

            return popped;
        }

        public static boolean popFragment(FragmentStack stack, Bundle bundle) {
            return stack.popToPrevious(bundle);
        }

        private void showTopFragment(Bundle bundle) {
            FragmentTransaction transaction = BasePayActivity.getFragmentManager(BasePayActivity.this).beginTransaction();
            StackEntry entry = (StackEntry) this.fragments.peek();
            Fragment fragment = FragmentStack.StackEntry.getFragment(entry);
            // The bundle given to popFragment reaches the revealed fragment through onRestore, and
            // only for a BaseFragment. onResume is then called directly.
            if (fragment instanceof BaseFragment && bundle != null) {
                ((BaseFragment) fragment).onRestore(bundle);
            }

            fragment.onResume();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            getFragmentManager(BasePayActivity.this).executePendingTransactions();
        }

        public class StackEntry {
            private Fragment fragment;
            private String className;

            private StackEntry() {
            }

            public static Fragment getFragment(StackEntry entry) {
                return entry.fragment;
            }

            public static Fragment setFragment(StackEntry entry, Fragment fragment) {
                entry.fragment = fragment;
                return fragment;
            }

            public static String setClassName(StackEntry entry, String className) {
                entry.className = className;
                return className;
            }

            @Override
            public boolean equals(Object o) {
                // Entries are equal when they were built from classes with the same canonical
                // name; the fragment instances are not compared.
                StackEntry entry = (StackEntry) o;
                return this.className.equals(entry.className);
            }
        }
    }
}
