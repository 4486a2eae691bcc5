/*
 * Installs MultiDex for a context on a one-thread executor while the calling thread waits, then
 * reports the result through LoadListener. invokeAny blocks until the single install task
 * finishes. onSuccess is called from the worker thread inside the task. onFail is called on the
 * calling thread when the task throws or the wait is interrupted.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiDexLoader {
    private static final String className = MultiDexLoader.class.getName();
    private Context context;
    private LoadListener callback;

    public MultiDexLoader(Context context, LoadListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface LoadListener {
        void onSuccess();

        void onFail();
    }

    public void load() {
        List<Callable<Void>> tasks = new ArrayList<>();
        tasks.add(new MultiDexInstallTask());
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        try {
            singleThreadExecutor.invokeAny(tasks);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            callback.onFail();
        } finally {
            // shutdown runs on both outcomes, so the executor's thread ends once the task is done.
            singleThreadExecutor.shutdown();
        }
    }

    public class MultiDexInstallTask implements Callable<Void> {
        @Override
        public Void call() {
            MultiDex.install(context);
            Log.d(className, "LoadMutiDex done");
            callback.onSuccess();
            return null;
        }
    }
}
