/*
 * Turns one broadcast into one WorkManager action. It filters on the action and reads the type
 * extra, then either cancels by tag or builds a one-time request whose input Data is copied from
 * four string extras. The worker class, tag, start delay and, for unique work, the existing-work
 * policy all come from further extras of the same intent.
 */
package com.obrevo.bussiness.config.worker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obrevo.solid.entity.constant.WLCGSDKConstants.WorkerConfig;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.util.concurrent.TimeUnit;

/**
 * Takes "receiver_action" broadcasts (WorkerConfig) and hands the report they carry to WorkManager:
 * TYPE_COMMON_WORKER enqueues a CommonWorker, TYPE_UNIQUE_WORKER a UniqueWorker as the unique work
 * named by UNIQUE_WORKER_NAME (replace, keep or append), TYPE_CANCEL_WORKER cancels the work of
 * WORKER_TAG. Reports wait for a network and start after WORKER_DELAY_TIME ms when it is positive.
 */
public class ReportWorkerReceiver extends BroadcastReceiver {
    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("ReportWorkerReceiver");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Anything with another action, or no intent at all, is ignored without logging.
        if (intent == null || !WorkerConfig.ACTION.equals(intent.getAction())) {
            return;
        }
        // A missing type extra reads as 0 and then goes through the same comparisons as any sent
        // value.
        int type = intent.getIntExtra(WorkerConfig.TYPE, 0);
        String tag = intent.getStringExtra(WorkerConfig.WORKER_TAG);
        WorkManager workManager = WorkManager.getInstance(context);
        if (type == WorkerConfig.TYPE_CANCEL_WORKER) {
            // Without a tag a cancel request does nothing, since there is nothing to match.
            if (!TextUtils.isEmpty(tag)) {
                workManager.cancelAllWorkByTag(tag);
            }
            return;
        }
        if (type != WorkerConfig.TYPE_COMMON_WORKER && type != WorkerConfig.TYPE_UNIQUE_WORKER) {
            WLLog.w(TAG, "unknown worker type " + type);
            return;
        }
        // Absent extras are stored as null values in Data; the worker receives exactly these four
        // keys.
        Data data = new Data.Builder()
                .putString(WorkerConfig.KEY_REPORT_URL, intent.getStringExtra(WorkerConfig.KEY_REPORT_URL))
                .putString(WorkerConfig.KEY_SIGN_PARAM, intent.getStringExtra(WorkerConfig.KEY_SIGN_PARAM))
                .putString(WorkerConfig.KEY_REPORT_MESSAGE, intent.getStringExtra(WorkerConfig.KEY_REPORT_MESSAGE))
                .putString(WorkerConfig.KEY_EXTRA_INFO, intent.getStringExtra(WorkerConfig.KEY_EXTRA_INFO))
                .build();
        boolean unique = type == WorkerConfig.TYPE_UNIQUE_WORKER;
        // The network constraint holds the request until a connection is up, even after the delay
        // has passed.
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(unique ? UniqueWorker.class : CommonWorker.class)
                .setInputData(data)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        if (!TextUtils.isEmpty(tag)) {
            builder.addTag(tag);
        }
        // -1 is the default, so a missing, zero or negative delay all mean no initial delay; 5000
        // waits five seconds.
        long delay = intent.getLongExtra(WorkerConfig.WORKER_DELAY_TIME, -1L);
        if (delay > 0) {
            builder.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        }
        if (unique) {
            String policy = intent.getStringExtra(WorkerConfig.UNIQUE_WORKER_TYPE);
            // KEEP leaves existing pending work and drops this request, APPEND chains it after the
            // existing work, and any other value, including null, gives REPLACE, which cancels the
            // old work.
            ExistingWorkPolicy existing = WorkerConfig.UNIQUE_WORKER_TYPE_KEEP.equals(policy) ? ExistingWorkPolicy.KEEP
                    : WorkerConfig.UNIQUE_WORKER_TYPE_APPEND.equals(policy) ? ExistingWorkPolicy.APPEND : ExistingWorkPolicy.REPLACE;
            workManager.enqueueUniqueWork(intent.getStringExtra(WorkerConfig.UNIQUE_WORKER_NAME), existing, builder.build());
        } else {
            workManager.enqueue(builder.build());
        }
    }
}
