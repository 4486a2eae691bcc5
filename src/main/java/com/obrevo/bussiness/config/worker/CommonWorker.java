/*
 * Report worker whose doWork runs BaseReportWorker's upload flow as is; only its class name, and
 * so its default WorkManager tag, differs.
 */
package com.obrevo.bussiness.config.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

public class CommonWorker extends BaseReportWorker {
    public CommonWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        //直接用当前的流程。
        return doWorkImpl();
    }
}
