/*
 * Application base class that passes process lifecycle events and callback registrations on to a
 * list of module objects. Subclasses register module classes, and onCreate instantiates them by
 * reflection after initAppAppliction runs. Each override calls super first, then forwards the same
 * event to every module created so far, in registration order.
 */
package com.wellevia.framework.base.application;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * description: 支持注册逻辑模块的{@link Application}基类。
 * <p>
 * 使用细节：
 * <p>
 * 1.子类覆写{@link #initAppAppliction()}，负责主工程初始化操作。
 * 2.利用{@link #registerModuleApplication(Class)}注册逻辑模块，模块在{@link #onCreate()}中创建，并接收生命周期回调。
 */
public abstract class BaseApplication extends Application {

    /**
     * Module classes waiting to be instantiated. Only entries added before initModuleApplication
     * runs in onCreate are ever created, and a class added twice is instantiated twice.
     */
    private List<Class<? extends BaseApplicationModuleClass>> mBaseApplicationModuleClazzList = new ArrayList<>();

    /**
     * Live module instances that receive forwarded events. The list is empty until onCreate, so
     * events before that reach no module.
     */
    private List<BaseApplicationModuleClass> mBaseApplicationModuleClassList = new ArrayList<>();

    /**
     * Creates each registered class through its no-argument constructor and adds it to the live
     * list before calling its onCreate. A class that can't be instantiated is skipped after its
     * stack trace is printed, and the remaining modules are still created.
     */
    private void initModuleApplication() {
        for (final Class<? extends BaseApplicationModuleClass> classes : mBaseApplicationModuleClazzList) {
            try {
                final BaseApplicationModuleClass baseApplicationModuleClass =
                        classes.newInstance();
                mBaseApplicationModuleClassList.add(baseApplicationModuleClass);
                baseApplicationModuleClass.onCreate();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs in onCreate before any module is created, so modules registered here are still
     * instantiated.
     */
    public abstract void initAppAppliction();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: the app's own init, which may register modules, must run before
        // initModuleApplication reads the class list.
        initAppAppliction();
        initModuleApplication();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.onTerminate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.onTrimMemory(level);
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        // The callback reaches only modules already created at this moment; a registration made
        // before onCreate reaches none of them.
        super.registerActivityLifecycleCallbacks(callback);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        super.registerComponentCallbacks(callback);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.registerComponentCallbacks(callback);
        }
    }

    /**
     * 注册逻辑模块的类，在{@link #onCreate()}中创建其实例。
     */
    public void registerModuleApplication(final Class<? extends BaseApplicationModuleClass> baseApplicationModuleClass) {
        // Adding a class after onCreate has no effect, because the class list is read only once.
        mBaseApplicationModuleClazzList.add(baseApplicationModuleClass);
    }

    @Override
    public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.registerOnProvideAssistDataListener(callback);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.registerOnProvideAssistDataListener(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.unregisterActivityLifecycleCallbacks(callback);
        // Mirrors the register call, so a module sees the unregister only if it existed when the
        // call was made.
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        super.unregisterComponentCallbacks(callback);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.unregisterComponentCallbacks(callback);
        }
    }

    @Override
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
        super.unregisterOnProvideAssistDataListener(callback);
        for (final BaseApplicationModuleClass baseApplicationModuleClass : mBaseApplicationModuleClassList) {
            baseApplicationModuleClass.unregisterOnProvideAssistDataListener(callback);
        }
    }
}
