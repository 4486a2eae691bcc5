/*
 * Static helpers that upload images, avatars, videos and plain files through the SDK's COS API.
 * Each public method first checks its input and, where it applies, the stored game user info. It
 * reports failures straight to the caller with code -501 and returns before any upload. Otherwise
 * it builds a CosUploadBean or passes a path, starts the upload and maps the SDK callback onto one
 * of its three callback interfaces. Methods that take MediasInfo store an UploadResult on each
 * item and report only success or failure, so callers read URLs and sizes back from the items.
 */
package com.wellevia.activity.media.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.wellevia.activity.cos.callback.ICosUploadCallback;
import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.cos.callback.ICosUploadVideoParamCallback;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.Logger;

import java.util.List;

/**
 * @description：上传图片、视频和文件到cos
 * MediasInfo 的上传结果统一封装为 UploadResult 写回
 */

public final class UploadManager {

    /**
     * Used by path-based uploads that hand back only the remote URL.
     */
    public interface ImageUploadCallback {
        void onSuccess(String url);

        void onFail(int code, String msg);
    }

    /**
     * Used by video uploads: url is the video's address, videoCover the address of its cover
     * image.
     */
    public interface VideoUploadCallback {
        void onSuccess(String url, String videoCover);

        void onFail(int code, String msg);
    }

    /**
     * Carries no data. Results are stored on the MediasInfo objects passed in, and the caller
     * reads them from there.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    /**
     * picCount becomes the zero-based index that is folded into the upload uuid.
     */
    public static void uploadAlbumPicture(Context context, int picCount, String picPath, ImageUploadCallback callback) {
        uploadAlbumImage(context, picCount, "albumPicture", picPath, callback);
    }

    /**
     * 上传本地图片到 cos 服务器
     *
     * @param context      上下文
     * @param index        第几张图（从0开始）
     * @param businessType 上传文件的业务类型，为空时使用 albumPicture
     * @param path         本地图片路径
     * @param callback     上传回调
     */
    public static void uploadAlbumImage(Context context, int index, String businessType, String path, ImageUploadCallback callback) {
        // The user info must be set before any upload, because its roleId names the upload. This
        // check runs before the path check, so a missing user wins when both are missing.
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (TextUtils.isEmpty(path)) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }



        // Null and "" both fall back to "albumPicture".
        businessType = TextUtils.isEmpty(businessType) ? "albumPicture" : businessType;

        // 生成业务 uuid：roleId_时间戳_第几张图（从1开始）
        String uuid = GameUserInfoHolder.getInstance().getGameUserInfoBean(context).getRoleId() + "_" + System.currentTimeMillis() +"_" + (index+1);

        // The bean is built with the roleId-based uuid string built above.
        CosUploadBean bean = new CosUploadBean.Builder().setUuid(gameUserInfoData.getRoleId()).setBusinessType(businessType).setFilePath(path).setUuid(uuid).build();
        Logger.d(" UploadManager uploadImage. uuid = " + uuid);
        // Only the url is forwarded; the businessType and filePath the SDK echoes back are
        // dropped.
        ActivitySDK.getInstance().cosAPI().uploadImage(context, bean, new ICosUploadParamCallback() {
            @Override
            public void onSuccess(String businessType, String url, String filePath) {

                if (null != callback) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFail(String uuid, int errCode, String errMsg) {
                if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Uploads the item's cropped image, not its original path, as a head picture whose remote name
     * is roleId plus ".png".
     */
    public static void uploadAvatarFromMedia(Context context, MediasInfo mediaInfo, UploadCallback callback) {
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (null == mediaInfo) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }


        // 注意 businessType 参数为 "headPicture" 而非 "avatarPicture"，并且确保上传的图片文件名称为 roleId.png
        CosUploadBean bean = new CosUploadBean.Builder().setUuid(gameUserInfoData.getRoleId()).setBusinessType("headPicture").setFilePath(mediaInfo.getCropPath()).setCustomFileName(gameUserInfoData.getRoleId() + ".png").build();
        Logger.d(" UploadManager uploadAvatar uploadImage");
        ActivitySDK.getInstance().cosAPI().uploadImage(context, bean, new ICosUploadParamCallback() {
            @Override
            public void onSuccess(String businessType, String url, String filePath) {
                if(null != callback) {
                    // 读取本地裁剪图片的宽高
                    Pair<Integer, Integer> sizePair = BitmapSaver.getImageSize(mediaInfo.getCropPath());
                    // Width and height are read from the local cropped file, not from the server.
                    mediaInfo.setMediaResult(new UploadResult(true, url, sizePair.first, sizePair.second, null));
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(String uuid, int errCode, String errMsg) {
                // The failure record has an empty url, 0 by 0 size, and an UploadException whose
                // message and cause both carry errMsg.
                mediaInfo.setMediaResult(new UploadResult(false, "", 0, 0, new UploadException(errCode, errMsg, new Exception(errMsg))));
                if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }

            }
        });
    }

    /**
     * 上传本地裁剪图片（相册选择或拍摄照片后裁剪）到 cos 服务器作为头像图片
     *
     * @param context 上下文
     * @param path    本地图片路径，uuid 为 roleId
     * @param callback 上传回调
     */
    public static void uploadAvatar(Context context, String path, ImageUploadCallback callback) {
        // Same checks as the album upload, but without a custom file name and without writing an
        // UploadResult anywhere.
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (TextUtils.isEmpty(path)) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }

        // 注意 businessType 参数为 "headPicture" 而非 "avatarPicture"
        CosUploadBean bean = new CosUploadBean.Builder().setUuid(gameUserInfoData.getRoleId()).setBusinessType("headPicture").setFilePath(path).build();
        Logger.d(" UploadManager uploadAvatar uploadImage");
        ActivitySDK.getInstance().cosAPI().uploadImage(context, bean, new ICosUploadParamCallback() {
            @Override
            public void onSuccess(String businessType, String url, String filePath) {
                if (null != callback) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFail(String uuid, int errCode, String errMsg) {
                if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上传本地视频文件到 cos 服务器
     *
     * @param context  上下文
     * @param path     本地视频路径
     * @param callback 上传回调
     */
    public static void uploadVideo(Context context, String path, VideoUploadCallback callback) {
        // The path goes straight to videoUploadFromPath, with no bean, business type or uuid built
        // here.
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (TextUtils.isEmpty(path)) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }

        // The SDK returns the cover URL before the video URL. They are swapped here to match
        // VideoUploadCallback's order.
        ActivitySDK.getInstance().cosAPI().videoUploadFromPath(context, path,
                new ICosUploadVideoParamCallback() {
                    @Override
                    public void onSuccess(String businessType, String coverUrl, String url, String id) {
                        // url: 上传视频的 cdn 地址
                        // coverUrl: 上传视频封面的 cdn 地址，用来预览用
                        if (null != callback) {
                            callback.onSuccess(url, coverUrl); // 视频封面

                        }
                    }

                    @Override
                    public void onFail(String uuid, int errCode, String errMsg) {
                        if (null != callback) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                });

    }

    /**
     * 上传文件到 cos 服务器
     *
     * @param context      上下文
     * @param businessType 上传文件的业务类型，为空时使用 file
     * @param path         本地文件路径
     * @param callback     上传回调
     */
    public static void uploadFile3(Context context, String businessType, String path, ImageUploadCallback callback) {
        // Plain file upload through uploadFile, whose success callback returns only a business
        // type and a URL.
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (TextUtils.isEmpty(path)) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }

        // Null and "" both fall back to "file".
        businessType = TextUtils.isEmpty(businessType) ? "file" : businessType;

        // 生成业务 uuid：roleId_file_时间戳
        String uuid = GameUserInfoHolder.getInstance().getGameUserInfoBean(context).getRoleId() + "_file_" + System.currentTimeMillis();

        CosUploadBean bean = new CosUploadBean.Builder().setUuid(gameUserInfoData.getRoleId()).setBusinessType(businessType).setFilePath(path).setUuid(uuid).build();
        Logger.d(" UploadManager uploadFile. uuid = " + uuid);
        ActivitySDK.getInstance().cosAPI().uploadFile(context, bean, new ICosUploadCallback() {
            @Override
            public void onSuccess(String businessType, String url) {

                if (null != callback) {
                    callback.onSuccess(url);
                }
            }

            @Override
            public void onFail(String uuid, int errCode, String errMsg) {
                if (null != callback) {
                    callback.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param context   上下文
     * @param mediaList 待上传的媒体列表，上传结果写回各项
     * @param callback  上传回调
     */
    public static void uploadMultiImage(Context context, List mediaList, UploadCallback callback) {
        // Checks only for a null list: there is no user-info check here, and an empty list is
        // passed on.
        if (null == mediaList) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }

        // The batch upload is handed to ThreadUtils.execute instead of being started on the
        // calling thread.
        com.wellevia.activity.thread.ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(" UploadManager uploadMultiImage uploadMultiImage");
                com.wellevia.activity.cos.UploadAndDownloadManager.getInstance().uploadMultiImage(context, mediaList, new ICosSelectImgUploadParamCallback() {
                    @Override
                    public void onSuccess(String[] path, String[] businessType) {
                        // The URLs are matched to items by position, so a count mismatch is
                        // treated as failure and reported as -503 without writing any result. For
                        // example, two URLs for three items fail.
                        if (path == null || path.length != mediaList.size()) {
                            if (null != callback) {
                                callback.onFail(-503, "uploadMultiImage result error.");
                            }
                        } else {
                            // Once the check passes, the min equals the list size, so each item i
                            // gets path[i] and its local image size.
                            for (int i = 0; i < Math.min(mediaList.size(), path.length); i++) {
                                // 读取本地图片的宽高
                                Pair<Integer, Integer> sizePair = BitmapSaver.getImageSize(((MediasInfo) mediaList.get(i)).getPath());
                                ((MediasInfo) mediaList.get(i)).setMediaResult(new UploadResult(true, path[i],  sizePair.first, sizePair.second, null));
                            }
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                            // Every item gets the same failure record. The unchecked cast throws
                            // ClassCastException if the list holds anything other than MediasInfo.
                            for (MediasInfo info : (List<MediasInfo>)mediaList) {
                                info.setMediaResult(new UploadResult(false, "", 0, 0, new UploadException(errCode, errMsg, new Exception(errMsg))));
                            }

                        if (null != callback) {
                            callback.onFail(errCode, errMsg);
                        }

                    }
                });

            }
        });

    }


    /**
     * Uploads the item's original path as a video and stores the outcome on the item.
     */
    public static void uploadVideoMedia(Context context, MediasInfo mediaInfo, UploadCallback callback) {
        final GameUserInfo gameUserInfoData = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (null == gameUserInfoData) {
            if (null != callback) {
                callback.onFail(-501, "please call setGameUserInfo first !");
            }
            return;
        }

        if (null == mediaInfo) {
            if (null != callback) {
                callback.onFail(-501, "select media info is empty");
            }
            return;
        }

        ActivitySDK.getInstance().cosAPI().videoUploadFromPath(context, mediaInfo.getPath(),
                new ICosUploadVideoParamCallback() {
                    @Override
                    public void onSuccess(String businessType, String videoCover, String filePath, String id) {
                        // The second SDK argument is the cover URL and the third is the video URL.
                        // Width and height are stored as 0 for videos.
                        mediaInfo.setMediaResult(new UploadResult(true, filePath, videoCover, 0, 0, null));
                        if (null != callback) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String uuid, int errCode, String errMsg) {
                        // The failure record has the same shape as the image failure records:
                        // empty url, zero size, and errMsg as both message and cause.
                        mediaInfo.setMediaResult(new UploadResult(false, "", 0, 0, new UploadException(errCode, errMsg, new Exception(errMsg))));
                        if (null != callback) {
                            callback.onFail(errCode, errMsg);
                        }
                    }
                });
    }
}
