/*
 * Report worker running the same upload flow as BaseReportWorker; its class name, and thus its
 * default WorkManager tag, is the only difference.
 */
package com.obrevo.bussiness.config.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

public class UniqueWorker extends BaseReportWorker {
    public UniqueWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        return doWorkImpl();
    }
}
