/*
 * Installs a process-wide uncaught exception handler that records a crash event and then passes
 * the crash on. The first getInstance call builds the singleton, whose constructor saves the
 * current default handler and puts itself in its place. setContext must run before a crash for the
 * event to be posted and for system memory figures to be added. On a crash, reportCrash builds
 * extras (stack trace, plus thread, ABI, memory and file-descriptor data for OutOfMemoryError) and
 * posts them through EventManager. The crashing thread then waits three seconds and hands off to
 * the saved handler, the Android runtime handler, or finally kills the process.
 */
package com.wellevia.dfga.sdk.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.utils.AppUtils;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @describe UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public final class CrashHandler implements UncaughtExceptionHandler {

    private Context context;
    /**
     * 原默认的UncaughtException处理类
     */
    private UncaughtExceptionHandler lastHandler;

    /**
     * Set only when the replaced default handler is Android's RuntimeInit handler; used as the
     * fallback when lastHandler cannot be called.
     */
    private UncaughtExceptionHandler systemHandler;

    private CrashHandler() {
        backupLastHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void backupLastHandler() {
        UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Compares class names rather than identity, so a CrashHandler from any instance is never
        // saved as the previous handler, which would make it hand crashes back to itself.
        if (currentHandler != null && !CrashHandler.class.getName().equals(currentHandler.getClass().getName())) {
            if ("com.android.internal.os.RuntimeInit$UncaughtHandler".equals(currentHandler.getClass().getName())) {
                systemHandler = currentHandler;
            }
            lastHandler = currentHandler;
            Logger.i("back up last handle is " + lastHandler);
        }
    }

    private void uploadEvent(
            String type,
            Map<String, String> extras) {
        if (context == null) {
            Logger.w("upload crash event fail ,context is null");
            return;
        }
        // When no context was set, the crash is only logged by reportCrash and nothing is posted.
        EventManager.getInstance().postEvent(context, 8, "2004", type, extras);
    }

    private void reportCrash(Throwable ex) {
        Map<String, String> extra = new HashMap<>();
        extra.put("crashTime", DeviceInfoUtils.getCurrentDateTime());
        String stackTrace = ExceptionUtils.getStackTraceString(ex);
        Logger.w(stackTrace);
        extra.put("stackTrace", stackTrace);
        // Memory-exhaustion crashes get extra diagnostics: thread count and list, supported ABIs,
        // system and JVM memory, and process limits read through DeviceInfoUtils.
        if (ex instanceof OutOfMemoryError) {
            Set<Thread> allThreads = AppUtils.getAllThreads();
            if (allThreads != null) {
                extra.put("threadSize", String.valueOf(allThreads.size()));
                extra.put("allThreads", allThreads.toString());
            }
            extra.put("cpu_all", Arrays.asList(Build.SUPPORTED_ABIS).toString());
            extra.put("cpu_32", Arrays.asList(Build.SUPPORTED_32_BIT_ABIS).toString());
            extra.put("cpu_64", Arrays.asList(Build.SUPPORTED_64_BIT_ABIS).toString());

            if (context != null) {
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                mActivityManager.getMemoryInfo(memoryInfo);
                // Byte counts are divided by 1024 to give whole kilobytes, for example 2147483648
                // bytes becomes 2097152kB.
                extra.put("sysTotalMem", (memoryInfo.totalMem / 1024) + "kB");
                extra.put("sysAvailMem", (memoryInfo.availMem / 1024) + "kB");
                extra.put("sysThreshold", (memoryInfo.threshold / 1024) + "kB");
                extra.put("sysLowMemory", String.valueOf(memoryInfo.lowMemory));
                extra.put("maxMemoryClass", mActivityManager.getMemoryClass() + "M");
                extra.put("maxLargeMemoryClass", mActivityManager.getLargeMemoryClass() + "M");
            }
            extra.put("javaMaxMem", (Runtime.getRuntime().maxMemory() / 1024) + "kB");
            extra.put("javaFreeMem", (Runtime.getRuntime().freeMemory() / 1024) + "kB");
            extra.put("javaTotalMem", (Runtime.getRuntime().totalMemory() / 1024) + "kB");
            extra.put("VmSize", DeviceInfoUtils.getVmSize());
            extra.put("Threads", DeviceInfoUtils.getThreadCount());
            extra.put("maxThreads", DeviceInfoUtils.getThreadsMax());
            extra.put("fdLimit", DeviceInfoUtils.getMaxOpenFiles());
            extra.put("currentFdNum", DeviceInfoUtils.getFdCount());
        }
        // The exception's toString is the event type; if ex is null, the stack trace string is
        // used instead.
        uploadEvent(ex != null ? ex.toString() : stackTrace, extra);
    }

    /**
     * Returns true only when no frame on the current thread is this handler class's
     * uncaughtException. A false result means that handler is already running on this thread, so
     * calling it again would recurse.
     */
    private boolean isHandlerInStack(UncaughtExceptionHandler handler) {
        String name = handler.getClass().getName();
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (StackTraceElement trace : elements) {
            String className = trace.getClassName();
            String methodName = trace.getMethodName();
            if (name.equals(className) && "uncaughtException".equals(methodName)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The sleep keeps the crashing thread alive for three seconds after postEvent, before the
        // process may be torn down by the next handler.
        try {
            //获取错误信息
            reportCrash(ex);
            //延迟3秒.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            Logger.w(e.toString());
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        } finally {
            // Runs in finally so the crash is always passed on, even if reporting was interrupted.
            // The order is the saved handler first, then the runtime handler, then a forced kill.
            if (lastHandler != null && isHandlerInStack(lastHandler)) {
                Logger.i("last handle start!" + lastHandler);
                lastHandler.uncaughtException(thread, ex);
                Logger.i("last handle start!" + lastHandler);
            } else if (systemHandler != null) {
                Logger.i("system handle start!" + systemHandler);
                systemHandler.uncaughtException(thread, ex);
                Logger.i("system handle start!" + systemHandler);
            } else {
                // Last resort when no other handler exists: kill this process, then exit with
                // status 1 in case the kill has not yet taken effect.
                Process.killProcess(Process.myPid());
                System.exit(1);
            }
        }

    }

    public static class SingletonHolder {

        /**
         * The holder class initializes INSTANCE on first access, which is also when the
         * constructor replaces the default handler.
         */
        public static final CrashHandler INSTANCE = new CrashHandler();

        public static CrashHandler getInstance() {
            return INSTANCE;
        }

    }

}
