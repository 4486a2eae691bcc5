/*
 * Base WorkManager worker that posts a prepared report to a server. doWorkImpl reads the URL, the
 * sign input, the compressed message and the extra info from the input data. It sends the
 * decompressed message as a JSON POST with a signed "sign" header through the WorkManager HTTP
 * client, then maps the outcome to a result. I/O errors and a null response give retry, other
 * exceptions or missing input give failure, and a reply that parses gives success. Subclasses only
 * decide how doWork calls it.
 */
package com.obrevo.bussiness.config.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGCompressUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

abstract public class BaseReportWorker extends Worker {
    protected String TAG;

    public BaseReportWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("Worker");
        TAG = WLCGTAGUtils.INSTANCE.buildPluginLogTAG(this.getClass().getSimpleName());
    }

    /**
     * Builds a log prefix from the worker's tags, minus its own class name (which WorkManager adds
     * as a tag), followed by the work id. For example, tags {report, com.x.UniqueWorker} give
     * "[[report]--<id>] ".
     */
    private String getWorkerInfo() {
        Set<String> tags = getTags();
        StringBuilder sb;
        if (tags == null) {
            sb = new StringBuilder("[");
        } else {
            Set<String> notClass = new HashSet<>();
            for (String tag : tags) {
                if (!TextUtils.equals(tag, this.getClass().getName())) {
                    notClass.add(tag);
                }
            }
            sb = new StringBuilder("[");
            sb.append(notClass).append("--");
        }
        sb.append(getId()).append("] ");
        return sb.toString();
    }

    public Result doWorkImpl() {
        String workInfo = getWorkerInfo();
        WLLog.d(TAG, workInfo + "doWorkImpl -------- start");
        Data data = getInputData();
        if (data != null) {
            try {
                String url = data.getString("report_url");
                String sign = WLCGSignUtils.signRequest(data.getString("report_sign"));
                String message = WLCGCompressUtils.unCompressString(data.getString("report_message"));
                String extraInfo = data.getString("extra_info");
                WLLog.d(TAG, workInfo + "extraInfo=" + extraInfo + "----");
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message);
                Request request = new Request.Builder().url(url).post(requestBody).addHeader("sign", sign).build();
                Call call = HttpRequestFactory.INSTANCE.getWorkManagerHttpRequest().getOkHttpClient().newCall(request);
                try {
                    // execute blocks the thread, which suits Worker because WorkManager runs
                    // doWork on a background thread.
                    Response response = call.execute();
                    if (response == null) {
                        //response null 也重试
                        return Result.retry();
                    }
                    String result = response.body().string();
                    WLLog.d(TAG, workInfo + "response=" + result);
                    //这里解析即可。其他的什么也不需要做。
                    WLCGGsonUtils.parseObject(result, WLHttpBase.class).isResponseSuccess();
                    WLLog.d(TAG, workInfo + "doWorkImpl ---- success");
                    return Result.success();
                } catch (IOException e) {
                    // Only I/O errors from the call reach this handler and are retried. Exceptions
                    // from reading the input or building the request go to the outer handler
                    // instead.
                    WLLog.e(TAG, workInfo + "request has expetion", e);
                    WLLog.d(TAG, workInfo + "doWorkImpl ---- retry");
                    return Result.retry();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
                WLLog.e(TAG, workInfo + "has expetion" + WLCGCommonUtils.getStackFromException(e));
                WLLog.d(TAG, workInfo + "doWorkImpl ---- failure");
            }
        } else {
            WLLog.w(TAG, "inputData is null");
        }
        return Result.failure();
    }
}
