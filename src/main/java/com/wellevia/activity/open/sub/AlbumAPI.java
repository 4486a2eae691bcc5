/*
 * Wraps the album library's AlbumManager behind one process-wide instance that opens the picker,
 * camera and cropper, compresses images, saves videos and fetches a server licence for video
 * cropping. Most entry points first call init, which initializes AlbumManager once with an empty
 * licence and a Glide image loader, and then check mIsInit, failing with -505 if it is still
 * false. Picker, camera and edit requests go through PermissionRequester, and the library action
 * is only configured and started inside the permission callback, so results reach the caller later
 * through its callback. Image editing hands off to ImageEditPermissionCallback; the runnables in
 * this package then call back into the package-private crop method. Failures use negative codes:
 * -500 for an uninitialized SDK, -501 and -502 for missing input or empty and failed results, and
 * -504 for denied permission.
 */
package com.wellevia.activity.open.sub;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.ImageView;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.AlbumBean;
import com.wellevia.activity.bean.open.AlbumEditorInfo;
import com.wellevia.activity.bean.open.AlbumLicenseResult;
import com.wellevia.activity.bean.open.CompressImageBean;
import com.wellevia.activity.bean.open.CompressImageResult;
import com.wellevia.activity.bean.open.SingleAlbumBean;
import com.wellevia.activity.bean.open.SingleMediaInfo;
import com.wellevia.activity.callback.ResultCallback;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.open.callback.ICompressImageCallback;
import com.wellevia.activity.open.callback.IOpenAlbumCallback;
import com.wellevia.activity.open.callback.IOpenAlbumSingleCallback;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.AlbumSaver;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.CropRatio;
import com.wellevia.album.ImageLoaderInterface;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.OnSelectedCallback;
import com.wellevia.album.action.CropAction;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.bumptech.glide.Glide;
import com.wellevia.permission.newapi.PermissionUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlbumAPI {
    /**
     * Set to true by init or by the licence callback and never set back to false, so once it is
     * true, later init calls skip AlbumManager.init.
     */
    private boolean mIsInit = false;
    /**
     * Becomes true only after AlbumManager was re-initialized with the server licence in
     * initCropVideoLicence; read through ismHasLicense.
     */
    private boolean mHasLicense = false;
    /**
     * Licence and key returned by the server; while either one is empty, initCropVideoLicence
     * sends a new request, and once both are filled it does nothing.
     */
    private String licence = "";
    private String licenceKey = "";
    /**
     * Compared against AlbumBean.openType to narrow the picker to videos or images; any other
     * value, such as 0, keeps MediaType.ALL.
     */
    public final int TYPE_VIDEO = 2;
    public final int TYPE_IMAGE = 1;

    private AlbumAPI() {
    }

    /**
     * Holder idiom: INSTANCE is created when AlbumApiHolder is first loaded, and JVM class
     * initialization runs that creation once, even under concurrent first calls.
     */
    public static AlbumAPI getInstance() {
        return AlbumApiHolder.INSTANCE;
    }

    public static class AlbumApiHolder {
        public static final AlbumAPI INSTANCE = new AlbumAPI();

        private AlbumApiHolder() {
        }
    }

    /**
     * 显示裁剪界面
     *
     * @param imageFile 需要裁剪的图片
     * @param callback  是否裁剪成功回调
     */
    void openImageEditWithImageData(Activity activity, File imageFile, ResultCallback callback) {
        // Package-private crop entry used by EditFileRunnable; after the first successful init
        // this call only logs, so calling it again is harmless.
        init(activity);

        if (mIsInit) {
            Logger.d("openImageEditWithImageData");
            CropAction cropAction = AlbumManager.doCrop();
            // Orientation is read from the activity when the crop is started, so the cropper opens
            // in landscape when the host screen is landscape.
            int currentOrientation = activity.getResources().getConfiguration().orientation;
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                cropAction.useScreenOrientationLandscape();
            }

            cropAction.setCropPath(imageFile.getAbsolutePath());
            cropAction.setCropRatio(CropRatio.RATIO_1_1, CropRatio.RATIO_4_3, CropRatio.RATIO_3_4, CropRatio.RATIO_0_0);
            cropAction.setUseCompress(false);
            cropAction.setOnCropCallback(new OnCropCallback() {
                @Override
                public void onFail(int code, String msg) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }
                }

                @Override
                public void onSuccess(MediaInfo mediaInfo) {
                    Logger.d("openImageEditWithImageData onSuccess. mediaInfo = " + mediaInfo);
                    // A null MediaInfo is turned into -502 so this callback never ends without
                    // reporting; on success only the show path is passed on.
                    if (mediaInfo != null) {
                        if (callback != null) {
                            callback.onSuccess(mediaInfo.getShowPath());
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(-502, "album data error.");
                        }
                    }
                }
            });

            cropAction.start(activity);
        } else {
            // After init, mIsInit can only be false here when ActivitySDK was not initialized.
            if (callback != null) {
                callback.onFail(-505, "can't find AlbumManager.");
            }
        }
    }

    /**
     * 压缩图片
     *
     * @param activity              Activity
     * @param compressImageBean     压缩参数
     * @param iCompressImageListener 监听器
     */
    public void compressImage(Activity activity, CompressImageBean compressImageBean, ICompressImageCallback iCompressImageListener) {
        // Compression runs synchronously on the calling thread, so the listener fires before this
        // method returns. The three checks below reject a null bean, an empty source path or an
        // empty output location with -501.
        if (compressImageBean == null) {
            if (iCompressImageListener != null) {
                iCompressImageListener.onFail(-501, "bean is null.");
            }

            return;
        }

        if (TextUtils.isEmpty(compressImageBean.getImagePath())) {
            if (iCompressImageListener != null) {
                iCompressImageListener.onFail(-501, "imagePath is empty.");
            }

            return;
        }

        if (TextUtils.isEmpty(compressImageBean.getLocalPath())) {
            if (iCompressImageListener != null) {
                iCompressImageListener.onFail(-501, "localPath is empty.");
            }

            return;
        }

        Logger.d("[compressImage] imagePath = " + JsonUtil.toJson(compressImageBean));

        // Width, height, compression level and output location come straight from the bean; a null
        // or empty returned path is treated as failure below.
        String compressedImagePath = BitmapSaver.compressImage(
                activity,
                compressImageBean.getImagePath(),
                compressImageBean.getOutputWidth(),
                compressImageBean.getOutputHeight(),
                compressImageBean.getCompressionLevel(),
                compressImageBean.getLocalPath(),
                true);

        Logger.d("[compressImage] compressedPath = " + compressedImagePath);

        if (!TextUtils.isEmpty(compressedImagePath)) {
            if (iCompressImageListener != null) {
                // The result pairs the compressed path with the size FileUtils reports for that
                // file. It is built only when a listener exists, so with a null listener the image
                // is still compressed but the outcome is dropped.
                CompressImageResult compressImageResult = new CompressImageResult(compressedImagePath, FileUtils.getFileSize(new File(compressedImagePath)));
                Logger.d("[compressImage] compressImageResult = " + JsonUtil.toJson(compressImageResult));
                iCompressImageListener.onSuccess(compressImageResult);
            }
        } else {
            if (iCompressImageListener != null) {
                iCompressImageListener.onFail(-502, "compress image failed.");
            }
        }
    }

    /**
     * Returns false only when ActivitySDK is not initialized; otherwise it makes sure AlbumManager
     * was initialized once and returns true. Because the licence callback also sets mIsInit,
     * calling init after a licensed setup does not repeat AlbumManager.init with an empty licence.
     */
    public boolean init(Context context) {
        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");
            return false;
        }

        if (!mIsInit) {
            // No licence is passed here; only initCropVideoLicence passes the server licence.
            AlbumManager.init(context, "", "", new ImageLoaderInterface() {
                @Override
                public void loadImage(ImageView imageView, String path) {
                    if (imageView != null) {
                        // Glide loads each path into the view using the view's own context; null
                        // views are skipped.
                        Glide.with(imageView.getContext()).load(path).into(imageView);
                    }
                }
            });

            mIsInit = true;
        }

        Logger.d("AlbumManager init.");

        return true;
    }

    /**
     * 初始化裁剪视频功能的证书，证书从服务端获取
     */
    public void initCropVideoLicence() {
        // Asynchronous: the method returns right after enqueueing the request, and the licence
        // only takes effect when the response arrives, so ismHasLicense stays false until then.
        Logger.d("AlbumManager initCropVideoLicence.");

        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");
            return;
        }

        try {
            // If both values are already stored, no request is sent; if either is still empty,
            // because this is the first call or a response carried an empty value, it asks again.
            if (TextUtils.isEmpty(licence) || TextUtils.isEmpty(licenceKey)) {
                DownloadHttpEngine.getAlbumLicense("0").enqueue(new Callback<BaseHttpResponse<AlbumLicenseResult>>() {
                    @Override
                    public void onResponse(Call<BaseHttpResponse<AlbumLicenseResult>> call, Response<BaseHttpResponse<AlbumLicenseResult>> response) {
                        Logger.d("ActivityAlbumManager onResponse. response = " + response);

                        // The response is used only when it has a body with code 0 and a non-null
                        // result; anything else is just logged and changes no state.
                        if (response != null && response.body() != null && response
                                .body()
                                .getCode() == 0) {
                            Logger.d("ActivityAlbumManager onResponse. response.getResult() = " + String.valueOf(response.body()
                                    .getResult()));

                            if (response.body().getResult() != null) {
                                Logger.d("ActivityAlbumManager onResponse. license received.");

                                licence = response.body().getResult().getLicense();
                                licenceKey = response.body().getResult().getLicenseKey();

                                try {
                                    // Calls AlbumManager.init again with the application context
                                    // even when mIsInit is already true, this time passing the
                                    // licence and key.
                                    AlbumManager.init(
                                            SdkEnvironment.getInstance().getAppContext(),
                                            licence,
                                            licenceKey,
                                            new ImageLoaderInterface() {
                                                @Override
                                                public void loadImage(ImageView imageView, String path) {
                                                    if (imageView != null) {
                                                        Glide.with(imageView.getContext()).load(path).into
                                                                (imageView);
                                                    }
                                                }
                                            });

                                    // Both flags are set only after AlbumManager.init returns
                                    // without throwing; an exception leaves mHasLicense false and
                                    // is only logged.
                                    mIsInit = true;
                                    mHasLicense = true;
                                } catch (Exception e) {
                                    Logger.e("AlbumApi initLicence AlbumManager" +
                                            ".init exception. e = " + e.getMessage());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseHttpResponse<AlbumLicenseResult>> call, Throwable throwable) {
                        Logger.e("ActivityAlbumManager onError. throwable = " + throwable.getMessage());
                    }
                });
            }
        } catch (Exception e) {
            // Catches exceptions raised while building or enqueueing the request; they are only
            // logged.
            Logger.e("AlbumApi initLicence exception. e = " +
                    e.getMessage());
        }
    }

    /**
     * True once the licensed AlbumManager setup has completed.
     */
    public boolean ismHasLicense() {
        return mHasLicense;
    }

    /**
     * 相册
     */
    public void openActAlbum(Activity activity, AlbumBean bean, IOpenAlbumCallback callback) {
        // Picker options and the permission choice come from the bean. The picker is built only
        // inside the permission callback, so values such as screen orientation are read when the
        // user answers the prompt, not when this method is called.
        init(activity);

        if (mIsInit) {
            if (bean == null) {
                if (callback != null) {
                    callback.onFail(-501, "AlbumBean is empty.");
                }

                return;
            }

            Logger.d("openAlbum bean = " + bean.toString());

            // 申请权限
            boolean needWritePermission = bean.showCamera;
            // Both permission requests below share this callback. It starts the picker when at
            // least one permission was granted, even if others were denied; otherwise it reports
            // -504.
            PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions, List<String> doNotAskAgainPermissions) {
                    Logger.d("openImageEditWithImageData onPermissionResult list = " + grantedPermissions);
                    if (grantedPermissions != null && grantedPermissions.size() > 0) {
                        SelectedAction selectedAction = AlbumManager.doSelected();
                        selectedAction.setShowGif(false); // 不显示GIF

                        if (bean.showCamera) {
                            selectedAction.setShowCamera(true); // 显示照相机
                            selectedAction.setUseSystemCamera(bean.useSystemCamera); // 是否使用系统相机
                        } else {
                            selectedAction.setShowCamera(false); // 不显示照相机
                        }

                        // Maps openType: 1 gives IMAGE, 2 gives VIDEO, and any other value keeps
                        // ALL.
                        MediaType mediaType = MediaType.ALL;
                        int openType = bean.openType;
                        if (openType == TYPE_IMAGE) {
                            mediaType = MediaType.IMAGE;
                        } else if (openType == TYPE_VIDEO) {
                            mediaType = MediaType.VIDEO;
                        }

                        selectedAction.setMediaType(mediaType);

                        if (bean.needCompress) {
                            // 压缩图片
                            selectedAction.setUseCompress(true);
                            // The KB value is widened to long before scaling; for example, 500
                            // becomes 512000 bytes.
                            selectedAction.setImageLimitSize(bean.imageLimitSize * 1024L); // 普通图片大小压缩，单位是K
                        } else {
                            selectedAction.setUseCompress(false);
                        }

                        selectedAction.setMaxSelectImageCount(bean.maxCount); // 图片选择最大个数

                        int currentOrientation = activity.getResources().getConfiguration().orientation;
                        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            selectedAction.useScreenOrientationLandscape();
                        }

                        if (bean.needCut) {
                            selectedAction.setUseCrop(true); // 图片是否需要裁剪
                            selectedAction.setCropRatio(CropRatio.RATIO_0_0, CropRatio.RATIO_3_4, CropRatio
                                    .RATIO_4_3, CropRatio.RATIO_1_1);
                        } else {
                            selectedAction.setOpenCropDirectly(true);
                            selectedAction.setUseCrop(false);
                        }

                        // 插入视频限制策略
                        int videoLimitDuration = bean.videoLimitDuration;
                        // A zero or negative duration leaves the action's duration limit
                        // untouched.
                        if (videoLimitDuration > 0) {
                            // 最大录制时长
                            selectedAction.setVideoLimitDuration(videoLimitDuration); //设置视频录制时长
                        }

                        int videoLimitSize = bean.videoLimitSize;
                        // Megabytes are scaled to bytes in int arithmetic; for example, 10 becomes
                        // 10485760. The product is exact only for values up to 2047.
                        if (videoLimitSize > 0) {
                            // 视频大小限制，单位是M
                            selectedAction.setVideoLimitSize(videoLimitSize * 1024 * 1024);
                        }

                        selectedAction.setOnSelectedCallback(new OnSelectedCallback() {
                            @Override
                            public void onFail(int code, String msg) {
                                Logger.d("onFail i = " + code + ", s = " + msg);
                                if (callback != null) {
                                    callback.onFail(code, msg);
                                }
                            }

                            @Override
                            public void onSuccess(List<MediaInfo> mediaInfoList) {
                                Logger.d("onSuccess mediaInfoList = " + mediaInfoList);
                                // A null or empty selection becomes a -502 failure instead of an
                                // empty success.
                                if (mediaInfoList != null && mediaInfoList.size() > 0) {
                                    if (callback != null) {
                                        callback.onSuccess(mediaInfoList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(-502, "media info is empty.");
                                    }
                                }
                            }

                        });

                        // 开启图片选择
                        selectedAction.start(activity);
                    } else {
                        if (callback != null) {
                            callback.onFail(-504, "permission denied.");
                        }
                    }
                }
            };

            // showCamera decides which storage permissions are requested: read and write when the
            // camera is shown, read only otherwise.
            if (needWritePermission) {
                PermissionRequester.getInstance().requestReadAndWriteStorage(activity, permissionCallback);
            } else {
                PermissionRequester
                        .getInstance()
                        .requestReadStoragePermission(activity, permissionCallback);
            }
        } else {
            if (callback != null) {
                callback.onFail(-505, "can't find AlbumManager.");
            }
        }
    }

    /**
     * Single-image variant: it always picks one image with cropping on, then returns its path
     * together with the file's bytes, compressed first if requested. It always requests read
     * storage permission only.
     */
    public void openAlbumSingle(Activity activity, SingleAlbumBean singleAlbumBean,
                                IOpenAlbumSingleCallback callback) {
        init(activity);
        if (mIsInit) {
            if (singleAlbumBean == null) {
                if (callback != null) {
                    callback.onFail(-501, "AlbumBean is empty.");
                }

                return;
            }
            Logger.d("openAlbum bean = " + singleAlbumBean.toString());
            // 申请权限
            PermissionUtil.PermissionCallback permissionCallback = new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions,
                                               List<String> doNotAskAgainPermissions) {
                    Logger.d("openImageEditWithImageData onPermissionResult list = " + grantedPermissions);
                    if (grantedPermissions != null && grantedPermissions.size() > 0) {
                        SelectedAction selectedAction = AlbumManager.doSelected();
                        //设置显示Gif
                        selectedAction.setShowGif(false);
                        selectedAction.setShowCamera(  false);
                        //设置媒体类型
                        selectedAction.setMediaType(MediaType.IMAGE);
                        //设置压缩
                        selectedAction.setUseCompress(false);
                        // 图片选择最大个数
                        selectedAction.setMaxSelectImageCount(1);

                        int currentOrientation = activity.getResources().getConfiguration().orientation;
                        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            selectedAction.useScreenOrientationLandscape();
                        }
                        selectedAction.setUseCrop(true);
                        selectedAction.setOpenCropDirectly(singleAlbumBean.forceEdit);//强制进入编辑
                        // A positive cropRatio fixes one ratio. A zero or negative value falls
                        // back to the bean's cropRatios array, with defaultCropRatio passed as
                        // well when it is set.
                        float cropRatio = singleAlbumBean.cropRatio;
                        if (cropRatio > 0) {
                            selectedAction.setCropRatio(cropRatio); // 设置裁剪比例
                        } else {
                            CropRatio defaultCropRatio = singleAlbumBean.defaultCropRatio;
                            CropRatio[] cropRatios = singleAlbumBean.cropRatios;
                            //设置了默认裁剪比例时一并传入
                            if (defaultCropRatio != null) {
                                selectedAction.setCropRatio(cropRatios, defaultCropRatio);
                            } else {
                                selectedAction.setCropRatio(cropRatios);
                            }
                        }
                        //设置原始裁剪是否可选 true 可选 false 不可选
                        selectedAction.setShowOriginalCropRatio(singleAlbumBean.showOriginalCropRatio);
                        selectedAction.setOnSelectedCallback(new OnSelectedCallback() {
                            @Override
                            public void onFail(int code, String msg) {
                                Logger.d("openAlbumSingle onFail i = " + code + ", s = " + msg);
                                if (callback != null) {
                                    callback.onFail(code, msg);
                                }
                            }

                            @Override
                            public void onSuccess(List<MediaInfo> mediaInfoList) {
                                Logger.d("onSuccess mediaInfoList = " + JsonUtil.toJson(mediaInfoList));
                                if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
                                    // The selection is limited to one image, so only the first
                                    // entry is read.
                                    String showPath = mediaInfoList.get(0).getShowPath();
                                    //当有设置宽高时，开启压缩
                                    if (singleAlbumBean.outputWidth > 0 && singleAlbumBean.outputHeight > 0) {
                                        // Passes null as the output location and false as the last
                                        // flag, unlike compressImage, which passes the bean's
                                        // localPath and true.
                                        String compressPath =
                                                BitmapSaver.compressImage(activity, showPath,
                                                        singleAlbumBean.outputWidth,
                                                        singleAlbumBean.outputHeight, singleAlbumBean.compress, null,
                                                        false);
                                        //最后返回压缩后的路径
                                        byte[] bytes;
                                        try {
                                            Logger.d("openAlbumSingle compressPath: " + compressPath);
                                            if (TextUtils.isEmpty(compressPath)) {
                                                // An empty result is thrown as IOException so it
                                                // shares the catch below with read errors and is
                                                // reported as -502.
                                                throw new IOException("compress image failed.");
                                            }
                                            // Bytes are read from the compressed file, so the
                                            // SingleMediaInfo pairs that path with its contents.
                                            bytes = FileUtils.readFileToBytes(compressPath);
                                            if (callback != null) {
                                                callback.onSuccess(new SingleMediaInfo(compressPath, bytes));
                                            }
                                        } catch (IOException e) {
                                            Logger.e("openAlbumSingle file2byteArray: " + e.getMessage());
                                            if (callback != null) {
                                                callback.onFail(-502, "compress image failed.");
                                            }
                                        }
                                    } else {
                                        //未设置直接返回
                                        try {
                                            Logger.d("openAlbumSingle path: " + showPath);
                                            // Without compression, the file at the selected item's
                                            // show path is read in full.
                                            byte[] bytes1 = FileUtils.readFileToBytes(showPath);
                                            if (callback != null) {
                                                callback.onSuccess(new SingleMediaInfo(showPath, bytes1));
                                            }
                                        } catch (IOException e) {
                                            Logger.e("openAlbumSingle file2byteArray: " + e.getMessage());
                                            if (callback != null) {
                                                callback.onFail(-502, "read image failed.");
                                            }
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFail(-502, "media info is empty.");
                                    }
                                }
                            }
                        });
                        // 开启图片选择
                        selectedAction.start(activity);
                    } else {
                        if (callback != null) {
                            callback.onFail(-504, "permission denied.");
                        }
                    }
                }
            };
            PermissionRequester
                    .getInstance()
                    .requestReadStoragePermission(activity, permissionCallback);
        } else {
            if (callback != null) {
                callback.onFail(-505, "can't find AlbumManager.");
            }
        }
    }

    /**
     * 拍照
     */
    public void openCamera(Activity activity, IOpenAlbumCallback callback) {
        // Camera capture with cropping: a camera permission request gates AlbumManager.doCamera,
        // and the single cropped result is wrapped in a one-element list so it fits the same
        // IOpenAlbumCallback that openActAlbum uses.
        init(activity);

        if (mIsInit) {
            Logger.d("openCamera");

            // 申请拍照权限
            PermissionRequester
                    .getInstance()
                    .requestCameraPermission(activity, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> granted, List<String> denied, List<String> neverAsk) {
                            Logger.d("openImageEditWithImageData onPermissionResult list = " + granted);
                            if (granted != null && granted.size() > 0) {
                                AlbumManager.doCamera()
                                        .setUseCrop(true) //对裁剪参数建设置
                                        .setCropRatio(CropRatio.RATIO_0_0, CropRatio.RATIO_3_4, CropRatio
                                                .RATIO_4_3, CropRatio.RATIO_1_1) //设置裁剪比例
                                        .setOnCropCallback(new OnCropCallback() {
                                            @Override
                                            public void onSuccess(MediaInfo mediaInfo) {
                                                if (mediaInfo != null) {
                                                    if (callback != null) {
                                                        List<MediaInfo> mediaInfoList = new ArrayList<>();
                                                        mediaInfoList.add(mediaInfo);
                                                        callback.onSuccess(mediaInfoList);
                                                    }
                                                } else {
                                                    if (callback != null) {
                                                        callback.onFail(-502, "media info is " +
                                                                "empty.");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                if (callback != null) {
                                                    callback.onFail(code, msg);
                                                }
                                            }
                                        })
                                        .start(activity);
                            } else {
                                if (callback != null) {
                                    callback.onFail(-504, "permission denied.");
                                }
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onFail(-505, "can't find AlbumManager.");
            }
        }
    }

    /**
     * 通过图片拍照的本地文件来执行拍照后编辑过程
     *
     * @param albumEditorInfo 带裁剪的信息
     * @param callback        编辑完成失败之后回调函数，通知调用方
     */
    public void openImageEditWithImageData(Activity activity, AlbumEditorInfo albumEditorInfo,
                                           ActivitySDK.IImageEditorListener callback) {
        // Checks run in order: SDK initialized (-500), activity present (-502), editor info
        // present (-502), and an image source present (-502). Only then is write storage
        // permission requested, and the rest of the edit is handed to ImageEditPermissionCallback.
        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");

            if (callback != null) {
                callback.onFail(-500, "not init activity sdk.");
            }

            return;
        }

        if (activity == null) {
            if (callback != null) {
                callback.onFail(-502, "activity is null.");
            }

            return;
        }

        if (albumEditorInfo == null) {
            if (callback != null) {
                callback.onFail(-502, "albumEditorInfo is empty.");
            }

            return;
        }

        boolean isByteData = false;

        // Non-empty imageData takes precedence over imagePath; the path is required only when no
        // bytes were given, and isByteData records which source was chosen.
        if ((albumEditorInfo.imageData != null && albumEditorInfo.imageData.length > 0)) {
            isByteData = true;
        } else if (TextUtils.isEmpty(albumEditorInfo.imagePath)) {
            if (callback != null) {
                callback.onFail(-502, "albumEditorInfo: imageData or imagePath is empty.");
            }

            return;
        }

        Logger.d("openImageEditWithImageData. isByteData = " + isByteData);

        // Nothing further happens until the user answers the permission prompt; the edit continues
        // from the callback.
        PermissionRequester
                .getInstance()
                .requestWriteStoragePermission(activity,
                        new ImageEditPermissionCallback(this, isByteData, activity,
                                albumEditorInfo, callback));
    }

    /**
     * 保存视频到相册
     *
     * @param videoFile videoFile
     * @param listener  listener
     */
    public void saveVideoToPhotoAlbum(Activity activity, String videoFile, ActivitySDK
            .ISaveAlbumVideoListener listener) {
        Logger.d("saveVideoToPhotoAlbum videoFile = " + videoFile);

        // A null activity or an empty path fails with -501 before any permission prompt.
        if (activity == null || TextUtils.isEmpty(videoFile)) {
            if (listener != null) {
                Logger.e("saveVideoToPhotoAlbum onFail");
                listener.onFail(-501, "context or videoFile is empty.");
            }

            return;
        }

        PermissionRequester
                .getInstance()
                .requestWriteStoragePermission(activity, new PermissionUtil.PermissionCallback() {
                    @Override
                    public void onPermissionResult(List<String> granted, List<String> denied, List<String> neverAsk) {
                        if (granted != null && granted.size() > 0) {
                            // The save is handed to ThreadUtils.execute and its result is posted
                            // back with ThreadUtils.runOnMainThread. The -504 denial, however, is
                            // reported directly inside the permission callback.
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    Logger.d("saveVideoAlbum start.");

                                    boolean isSuccess = AlbumSaver.saveVideoToAlbum(activity, videoFile);

                                    // With no listener the video is still saved, but nothing is
                                    // posted back.
                                    if (listener != null) {
                                        ThreadUtils.runOnMainThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isSuccess) {
                                                    listener.onSuccess();
                                                } else {
                                                    listener.onFail(-502, "save video to album fail" +
                                                            ".");
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onFail(-504, "permission denied.");
                            }
                        }
                    }
                });
    }
}
