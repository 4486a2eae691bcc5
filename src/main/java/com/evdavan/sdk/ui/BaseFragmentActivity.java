/*
 * Hosts a stack of fragments inside one activity and routes back presses, results and navigation
 * to the fragment on top. startFragmentWithMode pushes a new fragment into the content container,
 * and goBack pops to the previous one and passes it an optional result bundle. onCreate sets up
 * the fragment manager, input manager and stack, removes fragments the system restored into the
 * container, then inflates the layout that supplies the container id used for later pushes. The
 * fragment class and bundle last set are saved with the instance state and read back on restore.
 * getResources resets the configuration to its defaults each time it is called.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.util.Objects;
import java.util.Stack;

/**
 * Provide Activity to apply the Facade mode, Activity, only responsible for Fragment management, without to care view the specific content
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity{

    protected Context context;
    protected Activity activity;
    // FragmentManager fragmentManager
    private FragmentManager fragmentManager;
    protected CorePlatform sdk;
    protected Class<? extends Fragment> fragmentClass;
    protected Bundle fragmentBundle = new Bundle();
    // InputMethodManager
    private InputMethodManager inputMethodManager;
    private int contentLayoutId;
    private SparseArray<FragmentStack> fragmentStacks;

    /**
     *  Fragment Stack
     *
     */
    public final class FragmentStack {
        /**
         * The top of this stack is the fragment currently shown. It is pushed only after its add
         * transaction has run.
         */
        private Stack<StackEntry> fragments = new Stack<StackEntry>();
        private int mode;

        private FragmentStack(int mode) {
            this.mode = mode;
        }

        /**
         * Two entries are equal when their tags match. The tag is the fragment's canonical class
         * name, so contains and equals find an entry by fragment class.
         */
        public final class StackEntry {
            private Fragment fragment;
            private String tag;

            private StackEntry() {
            }

            @Override
            public boolean equals(Object o) {
                if (this == o)
                    return true;
                if (o == null || getClass() != o.getClass())
                    return false;
                StackEntry that = (StackEntry) o;
                return Objects.equals(tag, that.tag);
            }

            @Override
            public int hashCode() {
                int result = fragment != null ? fragment.hashCode() : 0;
                result = 31 * result + (tag != null ? tag.hashCode() : 0);
                return result;
            }
        }

        /**
         * Pop Out a Fragment
         */
        private void popFragment() {
            // Removes the top fragment and runs the transaction at once, so the stack and the
            // fragment manager agree before the next step.
            FragmentTransaction fragmentTransaction = getFragmentManager(BaseFragmentActivity.this).beginTransaction();
            fragmentTransaction.remove(fragments.pop().fragment);
            fragmentTransaction.commitAllowingStateLoss();
            getFragmentManager(BaseFragmentActivity.this).executePendingTransactions();
        }

        /**
         * Push A Fragment
         * @param fragmentClazz
         * @param fragmentBundle
         * @param mode
         */
        private void pushFragment(Class<? extends Fragment> fragmentClazz, Bundle fragmentBundle, int mode) {
            // A new fragment is built on every push, even when one of the same class is already on
            // the stack.
            StackEntry stackEntry = new StackEntry();
            stackEntry.fragment = Fragment.instantiate(BaseFragmentActivity.this, fragmentClazz.getCanonicalName(), fragmentBundle);
            stackEntry.tag = fragmentClazz.getCanonicalName();
            FragmentTransaction fragmentTransaction = getFragmentManager(BaseFragmentActivity.this).beginTransaction();
            // Mode 2 unwinds to an existing fragment of the same class. With the stack A, B, C,
            // pushing B removes C and the old B, then adds a new B, leaving A, B.
            if (mode == 2) {
                if (fragments.contains(stackEntry)) {
                    while (!fragments.empty() && !fragments.peek().equals(stackEntry)) {
                        fragmentTransaction.remove(fragments.pop().fragment);
                    }
                    fragmentTransaction.remove(fragments.pop().fragment);
                }
            }
            // Mode 1 replaces the top fragment. Mode 0 skips both branches and simply adds on top.
            if (mode == 1) {
                if (!fragments.empty()) {
                    fragmentTransaction.remove(fragments.pop().fragment);
                }
            }
            // The fragment that will be covered gets onPause called on it directly.
            // showTopFragment calls onResume when it is uncovered again.
            if (!fragments.empty()) {
                fragments.peek().fragment.onPause();
            }
            // The new entry joins the stack only when the window is available; otherwise nothing
            // is added and only the removals are committed.
            if (WindowTypeUtil.isWindowAvailable(activity)) {
                fragmentTransaction.add(getContentLayoutId(BaseFragmentActivity.this), stackEntry.fragment);
                fragmentTransaction.commitAllowingStateLoss();
                getFragmentManager(BaseFragmentActivity.this).executePendingTransactions();
                fragments.push(stackEntry);
            } else {
                fragmentTransaction.commitAllowingStateLoss();
            }
        }

        /**
         * Back To Before Fragment
         * @param bundle
         * @return
         */
        private boolean popToPrevious(Bundle bundle) {
            // With one fragment or none left, going back finishes the activity and returns false.
            if (fragments.size() > 1) {
                popFragment();
                showTopFragment(bundle);
                return true;
            } else {
                finishActivity();
                return false;
            }
        }

        /**
         * Show Top Fragment
         *
         * @param bundle
         */
        private void showTopFragment(Bundle bundle) {
            FragmentTransaction fragmentTransaction = getFragmentManager(BaseFragmentActivity.this).beginTransaction();
            Fragment topFragment = fragments.peek().fragment;
            // The result bundle reaches the uncovered fragment only when it is a BaseFragment and
            // the bundle is not null.
            if (topFragment instanceof BaseFragment) {
                if (null != bundle) {
                    ((BaseFragment) topFragment).onFragmentResult(bundle);
                }
            }
            // Calls onResume directly to pair with the onPause that pushFragment called when this
            // fragment was covered.
            topFragment.onResume();
            fragmentTransaction.show(topFragment);
            fragmentTransaction.commitAllowingStateLoss();
            getFragmentManager(BaseFragmentActivity.this).executePendingTransactions();
        }
    }

    private FragmentStack fragmentStack;

    /**
     * Get Content Layout Id by Activity
     *
     * @param fragmentActivity
     * @return
     */
    public static int getContentLayoutId(BaseFragmentActivity fragmentActivity) {
        // Holds the id of the container that pushFragment adds fragments to. initLayout sets it
        // during onCreate, before any push.
        return fragmentActivity.contentLayoutId;
    }

    /**
     * Get FragmentManager by Activity
     *
     * @param fragmentActivity
     * @return
     */
    public static FragmentManager getFragmentManager(BaseFragmentActivity fragmentActivity) {
        return fragmentActivity.fragmentManager;
    }

    /**
     * Hide Soft Input
     *
     */
    private void hideSoftInput() {
        // The keyboard is hidden only when the input method manager reports it is active.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Activity Close and Open Animation Transition Style
     *
     * @param enterAnim
     * @param exitAnim
     */
    public void setActivityTransition(int enterAnim, int exitAnim) {
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Initialize according Activity Parameter Configuration
     *
     * @param intent
     */
    private void initFromIntent(Intent intent) {
        // Registers with ActivityTracker here; onDestroy unregisters it.
        ActivityTracker.getInstance().registerActivity(this);

        this.context = this;
        this.activity = this;
        fragmentStacks = new SparseArray<FragmentStack>();
        fragmentManager = getSupportFragmentManager();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Platform SDK initialization
        sdk = CorePlatform.getInstance();

        onIntentReceived(intent);
    }

    /**
     * Initialize the fields according to the Activity Saved Parameters
     *
     * @param savedInstanceState
     */
    private void restoreFragmentState(Bundle savedInstanceState) {
        // Both values are read only when the saved state holds the fragment class key. Otherwise
        // the current fields are kept.
        if (null != savedInstanceState && savedInstanceState.containsKey("fragmentClazz")) {
            fragmentClass = (Class<? extends Fragment>) savedInstanceState.getSerializable("fragmentClazz");
            fragmentBundle = savedInstanceState.getBundle("fragmentBundle");
        }
    }

    /**
     * Application SDK Initialization
     */
    private void initSdk() {
        DisplayUtil.adjustForDisplay(this);
        DisplayUtil.applyFullScreen(this, EvdavanConfig.getInstance().isFullScreen(context));
        DisplayUtil.applyDisplayOptions(this);
    }

    private void initFragmentStack() {
        fragmentStack = new FragmentStack(0);
    }

    /**
     * Activity Initialization Layout
     */
    private void initLayout() {
        // The layout root must be a ResizeLayout, because it is cast to that type and kept for
        // setTransparentBackground.
        setContentView(resizeLayout = (ResizeLayout) getLayoutInflater().inflate(getLayoutResId(), null));
        contentLayoutId = ResourceUtil.getResourceId(this, "content_layout");
        initView();
    }

    /**
     * Gets the current view Layout to be displayed
     *
     * @return
     */
    public int getLayoutResId() {
        return ResourceUtil.getLayoutId(this, "lib_activity_base_layout");
    }

    /**
     *  Cancel Activity
     */
    public void finishActivity() {
        finish();
    }

    /**
     * Initialize Activity UI
     */
    public abstract void initView();

    /**
     * Set the Background for Activity
     */
    public void setTransparentBackground() {
        resizeLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Gets the Fragment current Stack Top
     *
     * @return
     */
    public BaseFragment getCurrentFragment() {
        // Needs a nonempty stack, because Stack.peek throws EmptyStackException when the stack is
        // empty.
        return (BaseFragment) fragmentStack.fragments.peek().fragment;
    }

    private ResizeLayout resizeLayout;

    private boolean created = true;

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // setToDefaults sets fontScale to 1, so every caller gets resources at the default font
        // scale, whatever the system setting.
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public void onIntentReceived(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a started activity is passed on as this activity's result and closes
        // it. Other results go to the top fragment.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finishActivity();
        } else {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With no fragment pushed, back finishes the activity. Otherwise the top fragment decides
        // what back does.
        if (fragmentStack.fragments.isEmpty()) {
            finishActivity();
        } else {
            getCurrentFragment().onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A changed font scale triggers getResources, which resets the resources to the default
        // configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        LogUtil2.logDebug("ConfigurationChanged", "BaseActivity onConfigurationChanged() newConfig=" + newConfig);
        if (!created) {
            hideSoftInput();
            initView();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialization Activity Starting Parameters
        initFromIntent(getIntent());
        // Initialization SDK
        initSdk();
        // Initialization FragmentStack
        initFragmentStack();
        // Fragments restored by the system are not on the new stack, so they are removed here
        if (null != savedInstanceState) {
            // The id is looked up again here because contentLayoutId is not set until initLayout
            // runs below.
            int containerId = ResourceUtil.getResourceId(this, "content_layout");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored.getId() == containerId) {
                    transaction.remove(restored);
                }
            }
            transaction.commitNowAllowingStateLoss();
        }
        // Initialization fields According to Save Parameters
        restoreFragmentState(savedInstanceState);
        // Initialization Layout
        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.getInstance().unregisterActivity(this);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreFragmentState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSoftInput();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the class and bundle that restoreFragmentState reads back in onCreate and
        // onRestoreInstanceState.
        outState.putSerializable("fragmentClazz", fragmentClass);
        outState.putBundle("fragmentBundle", fragmentBundle);
    }

    /**
     * Start Fragment
     *
     * @param fragment
     * @param bundle
     */
    public void startFragment(Class<? extends Fragment> fragment, Bundle bundle) {
        startFragmentWithMode(fragment, bundle, 0);
    }

    /**
     * Start Fragment according to different mode
     *
     * @param fragmentClass
     * @param bundle
     * @param mode
     */
    public void startFragmentWithMode(Class<? extends Fragment> fragmentClass, Bundle bundle, int mode) {
        hideSoftInput();
        // A null fragment class closes the activity instead of pushing anything.
        if (fragmentClass == null) {
            finishActivity();
            return;
        }
        fragmentStack.pushFragment(fragmentClass, bundle, mode);
    }

    /**
     * Back To Before Fragment
     *
     * @param bundle
     */
    public void goBack(Bundle bundle) {
        hideSoftInput();
        // When this fragment is the last one on the stack, going back finishes the activity
        // instead.
        fragmentStack.popToPrevious(bundle);
    }

}
