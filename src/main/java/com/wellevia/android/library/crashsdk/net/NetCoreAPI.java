/*
 * Sends crash data to a backend and to an object store. initNet fixes the endpoint URLs, and
 * initApp posts app data; through disposeDataJSON it then keeps, in this singleton's fields, the
 * storage type, credentials and storage path that later calls read. reportCrash uploads the dump
 * file either to COS with a hand-signed PUT or to S3 through AWSS3Uploader; on success,
 * reportExtraFile uploads an optional extra file the same way. Each early exit from
 * reportExtraFile, and each finished extra upload, leads to attach, which posts the upload state
 * to the report endpoint. traceCrash posts a count to a trace endpoint, and no upload starts until
 * initApp has completed and stored credentials.
 */
package com.wellevia.android.library.crashsdk.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.squareup.moshi.Moshi;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.wellevia.android.library.crashsdk.aws.AWSS3Uploader;
import com.wellevia.android.library.crashsdk.aws.AwsCredentialsJSON;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.net.dynamic.CrashFileInfo;
import com.wellevia.android.library.crashsdk.net.json.CosCredentialsJSON;
import com.wellevia.android.library.crashsdk.net.json.DataJSON;
import com.wellevia.android.library.crashsdk.net.json.PostInitJSON;
import com.wellevia.android.library.crashsdk.net.json.ResponseJSON;
import com.wellevia.android.library.crashsdk.net.json.TraceJSON;
import com.wellevia.android.library.crashsdk.sys.Constant;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.CrashRecoverPrefs;
import com.wellevia.android.library.crashsdk.utils.CryptoUtils;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Enum singleton: INSTANCE owns the three HTTP clients and the URLs, credentials and storage
 * choice that initNet and initApp fill in and the upload methods read later, so every caller
 * shares one mutable state.
 */
public enum NetCoreAPI {
    INSTANCE;

    private static Logger LOG = Logger.newLogger("CrashSDK.NetCoreAPI");

    public static final MediaType MEDIA_TYPE_OCTETSTREAM = MediaType.get("application/octet-stream");
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json");

    /**
     * Appended to the base URL by initNet; none of these is used on its own.
     */
    private static final String PATH_INIT = "/crash/v4/start";
    private static final String PATH_REPORT = "/crash/v4/attach";
    private static final String PATH_TRACE = "/crash/v2/trace";

    /**
     * Static and written only by initNet, so they stay null until initNet has run, and every
     * request builder reads them.
     */
    private static String URL_INIT;
    private static String URL_REPORT;
    private static String URL_TRACE;

    /**
     * Public; either the base passed to initNet or the chosen Net URL when that base is empty.
     */
    public String URL_BASE;

    /**
     * Shared by COS uploads of both files and by attach.
     */
    private final OkHttpClient mOkHttpClient;
    /**
     * Used only by initApp.
     */
    private final OkHttpClient mOkHttpInitClient;
    /**
     * Used only by traceReport, which runs synchronously, hence its short timeouts.
     */
    private final OkHttpClient mOkHttpTraceClient;

    /**
     * Built by disposeDataJSON from bucket and region. It is sent as the Host header and also
     * written into the string that gets signed, so both must agree; while it is empty,
     * reportCrashToCos uploads nothing.
     */
    private String QCloudHost;
    /**
     * Supplies the temporary id, secret key, time window and session token used by the COS signing
     * helpers and the x-cos-security-token header.
     */
    private CosCredentialsJSON cosCredentialsJSON;
    /**
     * Set for both storage types despite its name; passed to buildDumpPath and buildExtraFilePath
     * to form object keys.
     */
    private String cosStoragePath;

    /**
     * Set only when the server picks storage type 1; the AWS upload methods read it without a null
     * check.
     */
    private AwsCredentialsJSON awsCredentialsJSON;

    /**
     * 默认存储方式COS
     */
    private int objectStorageType;

    /**
     * Fallback base URLs, chosen in initNet when no explicit base is given.
     */
    public enum Net {

        NET_MAINLAND("https://crash-cn.example"),
        NET_OVERSEA("https://crash-intl.example");

        private final String URL;

        private Net(String url) {
            URL = url;
        }

        public String getURL() {
            return URL;
        }
    }


    /**
     * The three clients differ only in timeouts and retry counts: 15 s and 5 retries for uploads,
     * 15 s and 10 for init, 3 s and 1 for trace. Logging is a network interceptor, so it runs for
     * each network attempt the RetryInterceptor makes, not once per call.
     */
    NetCoreAPI() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor()) // log拦截
                .addInterceptor(new RetryInterceptor(5)) // 重连拦截，次数为5
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .sslSocketFactory(getSSLSocketFactory(), getX509TrustManager())
                .hostnameVerifier(getHostnameVerifier())
                .build();

        // Same setup as the upload client, but with twice the retries, because nothing else works
        // until init succeeds.
        mOkHttpInitClient = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor()) // log拦截
                .addInterceptor(new RetryInterceptor(10)) // 重连拦截，次数为10
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .sslSocketFactory(getSSLSocketFactory(), getX509TrustManager())
                .hostnameVerifier(getHostnameVerifier())
                .build();

        // Short timeouts keep the synchronous execute in traceReport from blocking its thread for
        // long.
        mOkHttpTraceClient = new OkHttpClient.Builder()
                .connectTimeout(3L, TimeUnit.SECONDS)
                .readTimeout(3L, TimeUnit.SECONDS)
                .writeTimeout(3L, TimeUnit.SECONDS)
                .addNetworkInterceptor(new LoggingInterceptor()) // log拦截
                .addInterceptor(new RetryInterceptor(1)) // 重连拦截，次数为1
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .sslSocketFactory(getSSLSocketFactory(), getX509TrustManager())
                .hostnameVerifier(getHostnameVerifier())
                .build();
    }

    /**
     * Precondition for every other request. When base is null or empty, net must be non-null; for
     * example, an empty base with NET_OVERSEA makes URL_INIT the NET_OVERSEA URL followed by
     * /crash/v4/start.
     */
    public void initNet(final String base, final Net net) {
        URL_BASE = base;
        if (TextUtils.isEmpty(base)) {
            URL_BASE = net.getURL();
        }
        // Plain concatenation, so a base ending in a slash yields a double slash before the path.
        URL_INIT = URL_BASE + PATH_INIT;
        URL_REPORT = URL_BASE + PATH_REPORT;
        URL_TRACE = URL_BASE + PATH_TRACE;
    }

    /**
     * Posts the generated init JSON asynchronously; all results reach callback from OkHttp's
     * worker thread, never from the caller's thread.
     */
    public void initApp(final Context context, final DataCallback<DataJSON> callback) {
        final PostInitJSON json = JSONAPI.generatePostInitJSON(context);
        Request request = new Request.Builder()
                .url(URL_INIT)
                .post(RequestBody.create(MEDIA_TYPE_JSON, JSONAPI.Json2String(json)))
                .build();

        mOkHttpInitClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.verbose("/Init.OkHttpClient.onFailure：" + e.getClass().getName() + e.getMessage());
                // Network-level failures (no HTTP reply) are mapped to error codes 301, 302 or
                // 304.
                handleRequestException(e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-null only when callback is non-null, the HTTP call succeeded and the
                // server's code is 0; every other case has already reported through callback.
                DataJSON dataJSON = handleResponseError(response, callback);
                if (dataJSON != null) {
                    // A false status from the server stops here with code 103, before the strategy
                    // or any upload credentials are touched.
                    if (!dataJSON.getStatus()) {
                        if (null != callback) {
                            callback.onError(103, "init success,but switch turned off");
                        }
                        return;
                    }
                    // Rebuilds the strategy keeping app ID and key and adding the server's
                    // crashAppId; this happens before the credential checks, so the new id is kept
                    // even if disposeDataJSON then reports an error.
                    CrashCore.sUserStrategy = CrashCore.sUserStrategy.newBuilder(
                            CrashCore.sUserStrategy.getAppID(),
                            CrashCore.sUserStrategy.getAppKEY()).crashAppId(dataJSON.getCrashAppId()).build();
                    // Stores the storage type and credentials and makes the final success or error
                    // call on callback.
                    disposeDataJSON(dataJSON, callback);
                }
            }
        });
    }

    /**
     * 上传 - 应用Crash文件包
     *
     * @param crashFileInfo 上传包的各种信息
     * @param callback      回调函数
     */
    public void reportCrash(Context context, CrashFileInfo crashFileInfo, final ResponseCallback callback) {
        // 是否是AWS
        if (this.objectStorageType == 1) {
            // Storage type 1 selects S3; every other value, including the default 0 before initApp
            // completes, selects COS.
            reportCrashToAws(context, crashFileInfo, callback);
        } else {
            reportCrashToCos(context, crashFileInfo, callback);
        }
    }

    /**
     * 上传 - 追加信息
     *
     * @param callback        回调函数
     */
    private void attach(CrashFileInfo crashFileInfo, String state, final ResponseCallback callback) {
        // The state JSON is stored through setCosPath so that generatePostUploadJSON serializes it
        // with the rest of crashFileInfo.
        crashFileInfo.setCosPath(state);
        String strJSON = JSONAPI.Json2String(JSONAPI.generatePostUploadJSON(crashFileInfo));
        LOG.debug("/Upload.Body.JSONData：" + strJSON);
        Request request = new Request.Builder()
                .url(URL_REPORT)
                .post(RequestBody.create(MEDIA_TYPE_JSON, strJSON))
                .build();

        // Sent with the upload client, so it gets up to 5 retries.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.debug("/Upload.OkHttpClient.onFailure：" + e.getMessage());
                // callback is used without a null check here and in onResponse, so callers of
                // reportCrash must pass a non-null one.
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LOG.debug("/Upload.OkHttpClient.onResponse：" + response);
                // Reads the body without checking the HTTP status; any reply Moshi can parse goes
                // to onSuccess, whatever its code.
                ResponseJSON responseJSON = new Moshi.Builder().build().adapter(ResponseJSON.class).fromJson(response.body().string());

                if (responseJSON != null) {
                    callback.onSuccess(responseJSON);
                    // Clears the recovery preferences first and only then stores the start time,
                    // because the reverse order would wipe the new value.
                    CrashRecoverPrefs.clear(CrashCore.sContext);
                    CrashRecoverPrefs.putLong(CrashCore.sContext, CrashRecoverPrefs.LAST_INIT_TIME_KEY, CrashCore.sProgressStartTime);
                } else {
                    callback.onError("Response is null");
                }
            }
        });
    }

    /**
     * 上报追踪信息，在主线程调用时另起线程执行
     */
    public boolean traceCrash(final int count) {
        // Returns before the trace is sent when called on the main thread; otherwise it blocks
        // until traceReport finishes.
        LOG.debug("traceCrash thread:" + Thread.currentThread().getName());
        boolean traceRet = true;
        // Android forbids network I/O on the main thread, and traceReport uses a blocking execute,
        // so it is moved to a new thread there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    traceReport(count);
                }
            };
            try {
                // A failure to start the thread is only printed; the trace is then skipped and the
                // method still returns true.
                thread.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            traceReport(count);
        }
        // traceRet is never changed, so the result is true on every path and says nothing about
        // whether the trace was delivered.
        return traceRet;
    }

    /**
     * Runs on OkHttp's thread from initApp. Moshi parse errors propagate as IOException out of
     * onResponse rather than through callback.
     */
    private void disposeDataJSON(DataJSON dataJSON, final DataCallback<DataJSON> callback) throws IOException {
        // Stored before any validation, so reportCrash follows the server's storage choice even
        // when the credentials below are then rejected.
        objectStorageType = dataJSON.getObjectStorageType();
        final String bucketName;
        final String region;
        LOG.debug("/Init.AwsCredentialString: ===disposeDataJSON() dataJSON:" + dataJSON);
        if (objectStorageType == 1) {
            String awsConfigCredential = dataJSON.getAwsCredential();
            LOG.debug("/Init.AwsCredentialString: ===disposeDataJSON() TextUtils.isEmpty(awsConfigCredential):" + TextUtils.isEmpty(awsConfigCredential)
                    + " awsConfigCredential:" + awsConfigCredential);
            if (!TextUtils.isEmpty(awsConfigCredential)) {
                // For S3, bucket and region come from inside the credential JSON, not from
                // dataJSON's own fields as they do for COS.
                awsCredentialsJSON = new Moshi.Builder().build().adapter(AwsCredentialsJSON.class).fromJson(awsConfigCredential);
                LOG.debug("/Init.AwsCredentialString：" + dataJSON.getAwsCredential());
                // The storage path is kept only once a non-empty credential string has been seen.
                cosStoragePath = dataJSON.getStoragePath();

                bucketName = awsCredentialsJSON.getBucket();
                region = awsCredentialsJSON.getRegion();
                LOG.debug("/Init.AwsCredentialString: ===disposeDataJSON() bucketName:" + bucketName + ", region:" + region);
                // Both values are needed to build the uploader and the object key; if either is
                // missing the result is error 201, though awsCredentialsJSON stays set.
                if (bucketName == null || region == null) {
                    if (null == callback) {
                        return;
                    }
                    callback.onError(201, "awsConfigCredential is invalid");
                    return;
                }
                if (null != callback) {
                    callback.onSuccess(dataJSON);
                }
                return;
            }
            // An empty AWS credential string is also reported as 201.
            if (null == callback) {
                return;
            }

            callback.onError(201, "awsConfigCredential is invalid");
            return;
        }
        // Every storage type other than 1 takes the COS path.
        String cosCredential = dataJSON.getCosCredential();

        if (!TextUtils.isEmpty(cosCredential)) {
            // The parsed credentials and storage path replace earlier ones before bucket and
            // region are checked.
            cosCredentialsJSON = new Moshi.Builder().build().adapter(CosCredentialsJSON.class).fromJson(cosCredential);
            LOG.debug("/Init.CosCredentialString：" + dataJSON.getCosCredential());
            cosStoragePath = dataJSON.getStoragePath();

            bucketName = dataJSON.getBucketName();
            region = dataJSON.getRegion();

            if (bucketName != null && region != null) {
                // Substitutes bucket and region into the host template; this host then serves as
                // upload URL, Host header and part of the signature.
                QCloudHost = "${bucket}.cos.${region}.myqcloud.com".replace("${bucket}", bucketName).replace("${region}", region);
                if (null != callback) {
                    callback.onSuccess(dataJSON);
                }
                return;
            }
        }
        // Reached when the credential string is empty or bucket or region is null; in the latter
        // case the credentials and storage path were already replaced while QCloudHost keeps its
        // old value.
        if (null == callback) {
            return;
        }

        callback.onError(201, "cosCredential is invalid");
    }

    /**
     * Blocks on execute, so it must not run on the main thread; traceCrash arranges that.
     */
    private void traceReport(int count) {

        TraceJSON json = JSONAPI.generateTraceJSON(count);

        Request request = new Request.Builder()
                .url(URL_TRACE)
                .post(RequestBody.create(MEDIA_TYPE_JSON, JSONAPI.Json2String(json)))
                .build();

        try {
            Response response = mOkHttpTraceClient.newCall(request).execute();

            if (response.isSuccessful()) {
                String responseText = response.body().string();
                LOG.debug("/Trace.OkHttpClient.onResponse：" + responseText);
                ResponseJSON json2 = new Moshi.Builder().build().adapter(ResponseJSON.class).fromJson(responseText);
                // A non-zero server code is turned into an exception only to reach the shared
                // catch below.
                if (json2.getCode() != 0) {
                    throw new IOException("/Trace.Unexpected response " + json2.getMessage());
                }
            } else {
                // The body is not read on this path, so it is closed here to release the
                // connection.
                response.close();
                throw new IOException("/Trace.Unexpected code " + response.message());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        LOG.debug("/traceCrash Thread complete");
    }

    /**
     * Maps the failure to a code: 302 for a socket timeout, 304 for an unknown host, and 301 for a
     * null exception or any other type, each with the exception message. A null callback skips all
     * of this.
     */
    private void handleRequestException(Exception e, DataCallback callback) {
        if (null == callback) {
            return;
        }
        int errorCode = 301;
        String msg;
        if (e == null) {
            msg = "request failed,exception is null";
        } else if (e instanceof SocketTimeoutException) {
            errorCode = 302;
            msg = e.getMessage();
        } else if (e instanceof UnknownHostException) {
            errorCode = 304;
            msg = e.getMessage();
        } else {
            msg = e.getMessage();
            callback.onError(errorCode, msg);
            return;
        }
        callback.onError(errorCode, msg);
    }

    /**
     * Turns an HTTP reply into data or one callback error: null response gives 201, a non-2xx
     * status gives 300 with status code and message, a missing or empty body gives 201, an
     * unparsable body gives 201, a non-zero server code gives 200 with the server message, and
     * code 0 returns the data.
     */
    private DataJSON handleResponseError(Response response, DataCallback callback) {
        // Without a callback the body is never read, so initApp then stores nothing even for a
        // good reply.
        if (null == callback) {
            return null;
        }
        ResponseJSON json;
        int errorCode = 201;
        String msg;
        if (response == null) {
            msg = "response is null";
        } else if (!response.isSuccessful()) {
            errorCode = 300;
            msg = "request failed, code=" + response.code() + ",message=" + response.message();
            // The body is never read for a failed status, so it is closed here.
            response.close();
        } else if (response.body() != null) {
            try {
                String responseStr = response.body().string();
                if (TextUtils.isEmpty(responseStr)) {
                    callback.onError(201, "response.body.string is null");
                    return null;
                }

                json = new Moshi.Builder().build().adapter(ResponseJSON.class).fromJson(responseStr);

                if (json == null) {
                    callback.onError(201, "response.body.toJsonBean is null");
                    return null;
                }

                // getData may itself be null, in which case initApp does nothing further and no
                // callback is made.
                if (json.getCode() == 0) {
                    return json.getData();
                }

                // Reports HTTP-level success with a server-side error code, using 200 as the error
                // code.
                callback.onError(200, json.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(201, "response.body.string() error," + e.getMessage());
            }
            return null;
        } else {
            msg = "response.body is null";
        }

        callback.onError(errorCode, msg);
        return null;
    }

    /**
     * Joins start and expiry with a semicolon, for example start 1000 and expiry 1600 give
     * "1000;1600"; the same string is used as sign time, key time and input to the sign key, so
     * all must match.
     */
    private String getAuthTime() {
        return cosCredentialsJSON.getStartTime() + ";" + cosCredentialsJSON.getExpiredTime();
    }

    /**
     * Builds the COS Authorization value. The header list names content-length, content-md5 and
     * host, which must match the key=value pairs in getSignString and the headers actually sent;
     * the parameter list stays empty because the PUT has no query string.
     */
    private String getAuthorization(File file, String contentMD5, String cosPath) {
        StringBuilder authorization = new StringBuilder();
        authorization.append("q-sign-algorithm=sha1")
                .append("&q-ak=")
                .append(cosCredentialsJSON.getCredentials().getTmpSecretId())
                .append("&q-sign-time=")
                .append(getAuthTime())
                .append("&")
                .append("q-key-time=")
                .append(getAuthTime())
                .append("&")
                .append("q-header-list=")
                .append("content-length;content-md5;host")
                .append("&")
                .append("q-url-param-list=")
                .append("")
                .append("&")
                .append("q-signature=")
                .append(getSign(file, contentMD5, cosPath));
        return authorization.toString();
    }

    /**
     * Two stages: a sign key derived from the time window, then an HMAC of the string-to-sign with
     * that key.
     */
    private String getSign(File file, String contentMD5, String cosPath) {
        String signKey = getSignKey();
        String signString = getSignString(file, contentMD5, cosPath);
        return signature(signString, signKey);
    }

    /**
     * HMAC-SHA1 over the auth time and the temporary secret key, rendered as hex; returns null if
     * CryptoUtils yields no bytes.
     */
    private String getSignKey() {
        String secretKey = cosCredentialsJSON.getCredentials().getTmpSecretKey();
        byte[] sign_key = CryptoUtils.hmacSha1(getAuthTime(), secretKey);

        if (sign_key != null) {
            return new String(CryptoUtils.toHexChars(sign_key));
        }
        return null;
    }

    /**
     * The string-to-sign is "sha1", the auth time and the hex SHA-1 of the HTTP description, each
     * ending in a newline.
     */
    private String getSignString(File file, String contentMD5, String cosPath) {

        StringBuilder signString = new StringBuilder();
        signString.append("sha1").append("\n");
        signString.append(getAuthTime()).append("\n");

        StringBuilder httpString = new StringBuilder();
        // The object path gets a leading slash and is URL-decoded, so it matches the path the PUT
        // URL carries.
        String urlDecode = "/" + cosPath;
        httpString.append("put").append("\n");
        httpString.append(CryptoUtils.urlDecode(urlDecode)).append("\n");
        // Empty line for the query parameters, matching the empty q-url-param-list.
        httpString.append("").append("\n"); //get请求参数
        // The length must equal the Content-Length header sent. The MD5 is URL-encoded here but
        // sent raw in the Content-MD5 header.
        httpString.append("content-length=").append(file.length()).append("&").append("content-md5=")
                .append(CryptoUtils.urlEncode(contentMD5)).append("&").append("host=").append(QCloudHost).append("\n");

        // Only the hex SHA-1 of the HTTP description goes into the string-to-sign, not the
        // description itself.
        byte[] httpByte = CryptoUtils.sha1(httpString.toString());

        signString.append(CryptoUtils.toHexString(httpByte)).append("\n");

        return signString.toString();
    }

    /**
     * Returns an empty string when the HMAC fails, which leaves q-signature empty in the header.
     */
    private String signature(String signString, String sign_key) {

        byte[] result = CryptoUtils.hmacSha1(signString, sign_key);
        if (result != null) {
            return new String(CryptoUtils.toHexChars(result));
        }
        return "";
    }

    /**
     * Uploads the dump file by signed PUT. On success it records the object path and continues to
     * the extra file; every failure, including the early returns, only logs, and callback is never
     * called.
     */
    private void reportCrashToCos(final Context context, final CrashFileInfo crashFileInfo, final ResponseCallback callback) {
        // Empty until a COS initApp has succeeded, so nothing is sent before that.
        if (TextUtils.isEmpty(QCloudHost)) {
            LOG.info("QCloudHost is null");
            return;
        }
        final String dumpFileCosUrl = crashFileInfo.buildDumpPath(context, cosStoragePath);
        if (TextUtils.isEmpty(dumpFileCosUrl)) {
            LOG.info("dumpFileCosUrl is null");
            return;
        }
        // Computed once and used both in the Content-MD5 header and in the signature, so the two
        // always agree.
        String crashFileMD5 = CryptoUtils.fileMd5(crashFileInfo.getDumpFile());

        Headers mHeaders = new Headers.Builder()
                .add("Host", QCloudHost)
                .add("Content-Type", MEDIA_TYPE_OCTETSTREAM.toString())
                .add("Content-Length", "" + crashFileInfo.getDumpFile().length())
                .add("Content-MD5", crashFileMD5)
                .add("Authorization", getAuthorization(crashFileInfo.getDumpFile(), crashFileMD5, dumpFileCosUrl))
                .add("x-cos-security-token", cosCredentialsJSON.getCredentials().getSessionToken())
                .build();

        // The URL path is the same object path that was signed.
        Request request = new Request.Builder()
                .url("https://" + QCloudHost + "/" + dumpFileCosUrl)
                .headers(mHeaders)
                .put(RequestBody.create(MEDIA_TYPE_OCTETSTREAM, crashFileInfo.getDumpFile()))
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.debug("/Upload.COS.Result：" + "fail" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing releases only the body; the status code and headers used below are
                // already parsed and stay readable.
                response.close();
                // Counts as success only for a 2xx status that lacks an x-cos-trace-id header.
                if (response.isSuccessful() && response.header("x-cos-trace-id") == null) {
                    LOG.debug("/Upload.COS.Result：" + "success");
                    // The file key has to be set before reportExtraFile, whose attach call
                    // serializes crashFileInfo.
                    crashFileInfo.setFileKey(dumpFileCosUrl);
                    reportExtraFile(context, crashFileInfo, callback);
                } else {
                    LOG.debug("/Upload.COS.Result：" + "fail code = " + response.code() +
                            " request id = " + response.header("x-cos-request-id") +
                            " trace-id = " + response.header("x-cos-trace-id"));
                }
            }
        });
    }

    /**
     * Creates a new AWSS3Uploader from the stored temporary credentials on each call and uses the
     * dump path as the object key. Only a COMPLETED state continues the chain; FAILED and onError
     * only log, so callback is not called.
     */
    private void reportCrashToAws(final Context context, final CrashFileInfo crashFileInfo, final ResponseCallback callback) {
        final String dumpFileCosUrl = crashFileInfo.buildDumpPath(context, cosStoragePath);
        if (TextUtils.isEmpty(dumpFileCosUrl)) {
            LOG.info("dumpFileCosUrl is null");
            return;
        }
        String accessKey = awsCredentialsJSON.getTmpSecretId();
        String secretKey = awsCredentialsJSON.getTmpSecretKey();
        String sessionToken = awsCredentialsJSON.getSessionToken();
        String region = awsCredentialsJSON.getRegion();
        String bucketName = awsCredentialsJSON.getBucket();
        AWSS3Uploader awss3Uploader = new AWSS3Uploader(context, accessKey, secretKey, sessionToken, region);
        awss3Uploader.uploadFile(bucketName, dumpFileCosUrl, crashFileInfo.getDumpFile(), new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                LOG.debug("AWSS3Uploader Upload state: " + state);
                if (state == TransferState.COMPLETED) {
                    LOG.debug("AWSS3Uploader Upload completed: " + dumpFileCosUrl);
                    // As in the COS path, the key is recorded before reportExtraFile so attach
                    // sends it.
                    crashFileInfo.setFileKey(dumpFileCosUrl);
                    reportExtraFile(context, crashFileInfo, callback);
                } else if (state == TransferState.FAILED) {
                    LOG.info("AWSS3Uploader Upload failed: " + dumpFileCosUrl);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                LOG.debug("AWSS3Uploader onProgressChanged id: " + id + ", bytesCurrent: " + bytesCurrent
                        + ", bytesTotal: " + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                LOG.infoWithThrowable("AWSS3Uploader Upload error", ex);
            }
        });
    }

    /**
     * Decides whether an extra file is uploaded. Each early exit calls attach with a state built
     * from the kOther code and a reason, so the report still goes out; only when all checks pass
     * is the extra file uploaded, and then attach follows the upload result.
     */
    private void reportExtraFile(final Context context, final CrashFileInfo crashFileInfo, final ResponseCallback callback) {
        String extraFileState = "";
        String originalName;
        // If the first getter throws, extraFileState stays empty and the first check below handles
        // it; if only the second throws, originalName becomes empty.
        try {
            extraFileState = crashFileInfo.getEnvJson().getExtraFileState();
            originalName = crashFileInfo.getEnvJson().getExtraFileName();
        } catch (Exception e) {
            LOG.infoWithThrowable("/reportExtraFile get originalName or extraFileState failed,e=", e);
            e.printStackTrace();
            originalName = "";
        }

        // An empty state is reported with an empty local path.
        if (TextUtils.isEmpty(extraFileState)) {
            LOG.info("/reportExtraFile extraFileState is null");
            attach(crashFileInfo, ResultJsonUtils.buildStateJson(
                    "",
                    Constant.ExtraFileErrorState.kOther,
                    "reportExtraFile get extraFileState failed"), callback);
            return;
        }

        // A non-normal state from the environment is forwarded to attach unchanged.
        if (!ResultJsonUtils.isNormalCode(extraFileState)) {
            LOG.debug("/reportExtraFile extraFileState is :" + extraFileState);
            attach(crashFileInfo, extraFileState, callback);
            return;
        }

        // The local path from the state is carried into every later state JSON.
        String extraFile = ResultJsonUtils.parseLocalPath(extraFileState);
        if (TextUtils.isEmpty(originalName)) {
            LOG.info("/reportExtraFile originalName is null");
            attach(crashFileInfo, ResultJsonUtils.buildStateJson(
                    extraFile,
                    Constant.ExtraFileErrorState.kOther,
                    "reportExtraFile get originalName failed"), callback);
            return;
        }
        // The checks use crashFileInfo.getExtraFile(), not the path parsed from the state.
        if (crashFileInfo.getExtraFile() == null || !crashFileInfo.getExtraFile().exists()) {
            LOG.info("/ExtraFile is null or !exists");
            attach(crashFileInfo, ResultJsonUtils.buildStateJson(
                    extraFile,
                    Constant.ExtraFileErrorState.kOther,
                    "reportExtraFile extraFile is no-existent."), callback);
            return;
        }
        if (!crashFileInfo.getExtraFile().isFile() || !crashFileInfo.getExtraFile().canRead()) {
            LOG.info("/ExtraFile is not file or can not read");
            attach(crashFileInfo, ResultJsonUtils.buildStateJson(
                    extraFile,
                    Constant.ExtraFileErrorState.kOther,
                    "reportExtraFile extraFile is not a file ,or can not read."), callback);
            return;
        }

        // The object key is built from the storage path and the original file name.
        String cosUrl = crashFileInfo.buildExtraFilePath(context, cosStoragePath, originalName);
        if (TextUtils.isEmpty(cosUrl)) {
            attach(crashFileInfo, ResultJsonUtils.buildStateJson(
                    extraFile,
                    Constant.ExtraFileErrorState.kOther,
                    "reportExtraFile generateExtraFileCosUrl failed"), callback);
            return;
        }

        // 是否是AWS
        if (this.objectStorageType == 1) {
            // cosUrl is passed as the object key and extraFile, the local path, as the value that
            // each resulting state JSON records.
            reportExtraToAws(context, crashFileInfo, cosUrl, extraFile, callback);
        } else {
            reportExtraToCos(context, crashFileInfo, cosUrl, extraFile, callback);
        }
    }

    /**
     * Despite the parameter names, dumpFileCosUrl receives the extra file's object path and
     * extraFileState receives its local path. Signing and headers follow the same rules as the
     * dump upload.
     */
    private void reportExtraToCos(Context context, final CrashFileInfo crashFileInfo, final String dumpFileCosUrl, final String extraFileState, final ResponseCallback callback) {
        String crashFileMD5 = CryptoUtils.fileMd5(crashFileInfo.getExtraFile());

        Headers mHeaders = new Headers.Builder()
                .add("Host", QCloudHost)
                .add("Content-Type", MEDIA_TYPE_OCTETSTREAM.toString())
                .add("Content-Length", "" + crashFileInfo.getExtraFile().length())
                .add("Content-MD5", crashFileMD5)
                .add("Authorization", getAuthorization(crashFileInfo.getExtraFile(), crashFileMD5, dumpFileCosUrl))
                .add("x-cos-security-token", cosCredentialsJSON.getCredentials().getSessionToken())
                .build();

        Request request = new Request.Builder()
                .url("https://" + QCloudHost + "/" + dumpFileCosUrl)
                .headers(mHeaders)
                .put(RequestBody.create(MEDIA_TYPE_OCTETSTREAM, crashFileInfo.getExtraFile()))
                .build();

        // Both outcomes end in attach, with a kNormal or a kBadUpload state.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOG.debug("/Upload.COS.Extra.Result：" + "fail" + e.getMessage());
                String json = ResultJsonUtils.buildStateJson(
                        extraFileState,
                        Constant.ExtraFileErrorState.kBadUpload,
                        "reportExtraFile HTTP failed:" + e.getMessage());
                attach(crashFileInfo, json, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first still leaves the status code and headers readable.
                response.close();
                String json;
                if (response.isSuccessful() && response.header("x-cos-trace-id") == null) {
                    LOG.debug("/Upload.COS.Extra.Result：" + "success");
                    json = ResultJsonUtils.buildStateJson(
                            extraFileState,
                            Constant.ExtraFileErrorState.kNormal);
                    // The object path is stored through setRegion only after a successful upload,
                    // so attach includes it only then.
                    crashFileInfo.setRegion(dumpFileCosUrl);
                } else {
                    LOG.debug("/Upload.COS.Extra.Result：" + "fail code = " + response.code() +
                            " request id = " + response.header("x-cos-request-id") +
                            " trace-id = " + response.header("x-cos-trace-id"));
                    json = ResultJsonUtils.buildStateJson(
                            extraFileState,
                            Constant.ExtraFileErrorState.kBadUpload,
                            "reportExtraFile HTTP failed,code:" + response.code());
                }
                attach(crashFileInfo, json, callback);
            }
        });
    }

    /**
     * Same parameter meanings as reportExtraToCos. COMPLETED, FAILED and onError each call attach;
     * other transfer states only log.
     */
    private void reportExtraToAws(Context context, final CrashFileInfo crashFileInfo, final String dumpFileCosUrl, final String extraFileState, final ResponseCallback callback) {

        String accessKey = awsCredentialsJSON.getTmpSecretId();
        String secretKey = awsCredentialsJSON.getTmpSecretKey();
        String sessionToken = awsCredentialsJSON.getSessionToken();
        String region = awsCredentialsJSON.getRegion();
        final String bucketName = awsCredentialsJSON.getBucket();
        final AWSS3Uploader awss3Uploader = new AWSS3Uploader(context, accessKey, secretKey, sessionToken, region);
        awss3Uploader.uploadFile(bucketName, dumpFileCosUrl, crashFileInfo.getExtraFile(), new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                LOG.debug("AWSS3Uploader Upload state: " + state);
                if (state == TransferState.COMPLETED) {
                    awss3Uploader.getObjectList(bucketName, dumpFileCosUrl);
                    LOG.debug("AWSS3Uploader Upload completed: " + dumpFileCosUrl);
                    String json = ResultJsonUtils.buildStateJson(
                            extraFileState,
                            Constant.ExtraFileErrorState.kNormal);
                    // The object path is stored before attach serializes crashFileInfo.
                    crashFileInfo.setRegion(dumpFileCosUrl);
                    attach(crashFileInfo, json, callback);
                } else if (state == TransferState.FAILED) {
                    LOG.info("AWSS3Uploader Upload failed: " + dumpFileCosUrl);
                    // A FAILED state carries no exception, so the message ends right after
                    // "failed:".
                    reportFailure(null, extraFileState, crashFileInfo, callback);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                LOG.debug("AWSS3Uploader onProgressChanged id: " + id + ", bytesCurrent: " + bytesCurrent
                        + ", bytesTotal: " + bytesTotal);
            }

            @Override
            public void onError(int id, Exception ex) {
                LOG.debug("/Upload.AWS.Extra.Result：" + "fail" + ex.getMessage());

                reportFailure(ex, extraFileState, crashFileInfo, callback);
            }

            // Helper on the listener; its parameters shadow the enclosing final variables, which
            // are the values passed to it anyway.
            public final void reportFailure(Exception ex, String extraFileState, CrashFileInfo crashFileInfo, ResponseCallback callback) {
                String json = ResultJsonUtils.buildStateJson(
                        extraFileState,
                        Constant.ExtraFileErrorState.kBadUpload,
                        "reportExtraFile HTTP failed:" + (ex == null ? "" : ex.getMessage()));
                attach(crashFileInfo, json, callback);
            }
        });
    }

    /**
     * 获取HostnameVerifier
     */
    private HostnameVerifier getHostnameVerifier() {
        // Rejects null or empty host names, then defers to the platform's default
        // HttpsURLConnection verifier.
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {

            @Override
            public boolean verify(String s, SSLSession sslSession) {
                if (TextUtils.isEmpty(s)) {
                    return false;
                }

                // 列表中的域名一律不通过，其余按系统默认规则校验
                List<String> mUnReservedHostName = Arrays.asList();
                // The list is empty, so no host is rejected by this check.
                if (mUnReservedHostName.contains(s)) {
                    return false;
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        };
        return hostnameVerifier;
    }

    /**
     * 配置SSLScoketFactory
     *
     * @return SSLSocketFactory
     */
    private SSLSocketFactory getSSLSocketFactory() {
        // Returns null if the TLS context cannot be created or initialized.
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered; server certificates are
            // checked by the default X509 manager.
            sc.init(null, new TrustManager[]{getX509TrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

    // 使用系统默认的证书校验
    private X509TrustManager getX509TrustManager() {
        try {
            // Initializing with a null KeyStore makes the factory use the platform's default
            // certificate store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Returns the first X509 manager found; OkHttp needs this same kind of manager
            // alongside the socket factory.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        // Reached when no X509 manager exists or initialization failed; the exception escapes the
        // constructor.
        throw new IllegalStateException("No default X509TrustManager");
    }
}
