/*
 * Requests Android runtime permissions one at a time through OnePermissionUtil and reports the
 * outcome to a PermissionUtil.PermissionCallback. Multi-permission requests chain: each next
 * request is issued only inside the previous listener's success branch, so dialogs appear in
 * sequence and each chain reports from one place, at the first denial or after its last request.
 * When both the device and the app's target SDK are at Android 13 or above, storage requests
 * switch to the READ_MEDIA_* permissions, mostly through requestReadImageAndVideo. Every report
 * passes freshly built lists, and only the first, the granted list, is ever filled. The class
 * keeps no fields, so calls share no state.
 */
package com.wellevia.activity.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.wellevia.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    /**
     * Singleton holder: the JVM initializes this nested class, and so builds the instance, only on
     * its first use. Class initialization runs once and is thread-safe, so exactly one
     * PermissionRequester exists without any locking. Being abstract, the holder itself cannot be
     * instantiated.
     */
    public static abstract class PermissionHolder {
        private static final PermissionRequester instance = new PermissionRequester();

        public static PermissionRequester getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's instance is the only one ever created.
     */
    private PermissionRequester() {

    }

    /**
     * Delegates to the holder, so the first call here is what creates the instance.
     */
    public static PermissionRequester getInstance() {
        return PermissionHolder.getInstance();
    }

    /**
     * Does nothing, so no request method depends on it having been called.
     */
    public void initialize(Context context) {
        // Nothing to initialize.
    }

    public void requestStoragePermission(Activity activity, final PermissionUtil.PermissionCallback callback) {
        // With no activity, no dialog can be shown, so the callback is answered at once with three
        // empty lists and no request is made.
        if (activity == null) {
            callback.onPermissionResult(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
            return;
        }

        String permissionName;
        OnePermissionListener listener;
        // Both checks must pass for the media permission to apply. An app targeting API 32 on an
        // Android 13 device still takes the READ_EXTERNAL_STORAGE branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // Only images are requested here, unlike requestReadImageAndVideo, so a grant reports
            // just [READ_MEDIA_IMAGES].
            permissionName = Manifest.permission.READ_MEDIA_IMAGES;
            listener = new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    // Lists are built per call of the listener, so reports never share list
                    // objects.
                    List<String> grantedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("[requestStorage] READ_MEDIA_IMAGES onPermissionResult granted.");
                        grantedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    } else {
                        Logger.d("[requestStorage] READ_MEDIA_IMAGES onPermissionResult deniedPermissions");
                    }
                    callback.onPermissionResult(grantedPermissions, new ArrayList<String>(), new ArrayList<String>());
                }
            };
        } else {
            // Below Android 13, READ_EXTERNAL_STORAGE is asked first and WRITE_EXTERNAL_STORAGE
            // only after READ is granted.
            permissionName = Manifest.permission.READ_EXTERNAL_STORAGE;
            listener = new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("requestStorage granted.");
                        // The report from this step holds at most WRITE_EXTERNAL_STORAGE;
                        // READ_EXTERNAL_STORAGE is never added to it. Example: both granted gives
                        // ([WRITE_EXTERNAL_STORAGE], [], []); READ granted but WRITE denied gives
                        // ([], [], []).
                        OnePermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                new OnePermissionListener() {
                                    @Override
                                    public void onPermissionResult(String permission, boolean result) {
                                        List<String> grantedPermissions = new ArrayList<>();
                                        List<String> needGoToSettings = new ArrayList<>();
                                        List<String> deniedPermissions = new ArrayList<>();
                                        if (result) {
                                            Logger.d("requestStorage WRITE_EXTERNAL_STORAGE granted.");
                                            grantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        } else {
                                            Logger.d("requestStorage WRITE_EXTERNAL_STORAGE deniedPermissions");
                                        }
                                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                                    }
                                });
                    } else {
                        Logger.d("requestStorage deniedPermissions");
                        // Ends the chain at the READ denial, so no WRITE dialog is shown.
                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                    }
                }
            };
        }
        // Both branches only choose a permission and a listener, so this single call issues the
        // request for either case.
        OnePermissionUtil.requestPermission(activity, permissionName, listener);
    }

    /**
     * Single request: the granted list is [CAMERA] on success and empty on denial.
     */
    public void requestCameraPermission(Activity activity,
                                        final PermissionUtil.PermissionCallback callback) {
        OnePermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new OnePermissionListener() {
            @Override
            public void onPermissionResult(String permission, boolean result) {
                List<String> grantedPermissions = new ArrayList<>();
                List<String> needGoToSettings = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                if (result) {
                    Logger.d("requestCameraPermission onPermissionResult granted.");
                    grantedPermissions.add(Manifest.permission.CAMERA);
                } else {
                    Logger.d("requestCameraPermission onPermissionResult deniedPermissions");
                }
                callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
            }
        });
    }

    /**
     * Same shape as requestCameraPermission, for RECORD_AUDIO.
     */
    public void requestMicrophonePermission(Activity activity,
                                            final PermissionUtil.PermissionCallback callback) {
        OnePermissionUtil.requestPermission(activity, Manifest.permission.RECORD_AUDIO, new OnePermissionListener() {
            @Override
            public void onPermissionResult(String permission, boolean result) {
                List<String> grantedPermissions = new ArrayList<>();
                List<String> needGoToSettings = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                if (result) {
                    Logger.d("requestMicrophonePermission onPermissionResult granted.");
                    grantedPermissions.add(Manifest.permission.RECORD_AUDIO);
                } else {
                    Logger.d("requestMicrophonePermission onPermissionResult deniedPermissions");
                }
                callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
            }
        });
    }

    public void requestReadAndWriteStorage(Activity activity, final PermissionUtil.PermissionCallback callback) {
        // Android 13+ targets: storage access goes through the media image and video permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // On this path the granted list can only hold media permissions, never
            // WRITE_EXTERNAL_STORAGE.
            requestReadImageAndVideo(activity, callback);
        } else {
            // Same chain as the pre-13 branch of requestStorageStoragePermission's READ-then-WRITE
            // order: WRITE is asked only after READ is granted.
            OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("requestReadAndWriteStoragePermission onPermissionResult granted.");
                        // Example: both granted reports ([WRITE_EXTERNAL_STORAGE], [], []); READ
                        // itself is not listed.
                        OnePermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                new OnePermissionListener() {
                                    @Override
                                    public void onPermissionResult(String permission, boolean result) {
                                        List<String> grantedPermissions = new ArrayList<>();
                                        List<String> needGoToSettings = new ArrayList<>();
                                        List<String> deniedPermissions = new ArrayList<>();
                                        if (result) {
                                            Logger.d("requestReadAndWriteStoragePermission WRITE_EXTERNAL_STORAGE onPermissionResult granted.");
                                            grantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                        } else {
                                            Logger.d("requestReadAndWriteStoragePermission WRITE_EXTERNAL_STORAGE onPermissionResult deniedPermissions");
                                        }
                                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                                    }
                                });
                    } else {
                        Logger.d("requestReadAndWriteStoragePermission onPermissionResult deniedPermissions");
                        // READ denial ends the chain before any WRITE dialog is shown.
                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                    }
                }
            });
        }
    }

    public void requestMediaPermissions(Activity activity, final PermissionUtil.PermissionCallback callback) {
        // Only Android 13 targets get a request. Otherwise no dialog appears and a non-null
        // callback immediately receives three empty lists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            requestReadImageAndVideo(activity, callback);
        } else {
            if (callback != null) {
                callback.onPermissionResult(new ArrayList<String>(), new ArrayList<String>(), new ArrayList<String>());
            }
        }
    }


    public void requestWriteStoragePermission(Activity activity, final PermissionUtil.PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 targets, a caller asking for write access receives the image and video
            // read results instead.
            requestReadImageAndVideo(activity, callback);
        } else {
            OnePermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("requestWriteStoragePermission onPermissionResult granted.");
                        grantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        Logger.d("requestWriteStoragePermission onPermissionResult deniedPermissions");
                    }
                    // Reports [WRITE_EXTERNAL_STORAGE] on success and an empty list on denial.
                    callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                }
            });
        }
    }

    public void requestReadStoragePermission(Activity activity, final PermissionUtil.PermissionCallback callback) {
        // Android 13+ targets: storage access goes through the media image and video permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            requestReadImageAndVideo(activity, callback);
        } else {
            OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new OnePermissionListener() {

                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("requestReadStoragePermission onPermissionResult granted.");
                        // Unlike requestReadAndWriteStorage, this path reports
                        // READ_EXTERNAL_STORAGE itself as granted.
                        grantedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        Logger.d("requestReadStoragePermission onPermissionResult deniedPermissions");
                    }
                    callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                }
            });
        }
    }

    public void requestReadImageAndVideo(Activity activity, final PermissionUtil.PermissionCallback callback) {
        // Images are asked first, videos only after images are granted. Images denied reports an
        // empty granted list. Images granted but video denied also reports an empty list. Both
        // granted reports [READ_MEDIA_IMAGES, READ_MEDIA_VIDEO].
        OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_MEDIA_IMAGES, new OnePermissionListener() {
            @Override
            public void onPermissionResult(String permission, boolean result) {
                List<String> grantedPermissions = new ArrayList<>();
                List<String> needGoToSettings = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();
                if (result) {
                    Logger.d("[requestReadImageAndVideo] READ_MEDIA_IMAGES onPermissionResult granted.");
                    grantedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                    OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_MEDIA_VIDEO, new OnePermissionListener() {
                        @Override
                        public void onPermissionResult(String permission, boolean result) {
                            List<String> grantedPermissions = new ArrayList<>();
                            List<String> needGoToSettings = new ArrayList<>();
                            List<String> deniedPermissions = new ArrayList<>();
                            if (result) {
                                Logger.d("[requestReadImageAndVideo] READ_MEDIA_VIDEO onPermissionResult granted.");
                                // READ_MEDIA_IMAGES is added again because this listener builds
                                // its own new list, and the single report must name both grants.
                                grantedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                                grantedPermissions.add(Manifest.permission.READ_MEDIA_VIDEO);
                            } else {
                                Logger.d("[requestReadImageAndVideo] READ_MEDIA_VIDEO onPermissionResult deniedPermissions");
                            }
                            // Reached for both outcomes of the video request; only the contents of
                            // the granted list differ.
                            callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                        }
                    });
                } else {
                    Logger.d("[requestReadImageAndVideo] READ_MEDIA_IMAGES onPermissionResult deniedPermissions");
                    // Image denial ends the chain before any video dialog is shown.
                    callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                }
            }
        });
    }

    /***
     * NOTICE: 如果涉及到拍照和相册，要先申请相机后申请相册！
     */
    public void requestStorageAndCamera(final Activity activity,
                                        final PermissionUtil.PermissionCallback callback) {
        // Camera is always asked first, and storage only after the camera is granted. On Android
        // 13 targets, storage means READ_MEDIA_IMAGES alone. Camera denied or images denied
        // reports an empty granted list; both granted reports [CAMERA, READ_MEDIA_IMAGES].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            OnePermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("[requestStorageAndCamera] CAMERA onPermissionResult granted.");
                        // The report from this step comes from the inner image listener, not from
                        // this list.
                        grantedPermissions.add(Manifest.permission.CAMERA);

                        OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_MEDIA_IMAGES, new OnePermissionListener() {
                            @Override
                            public void onPermissionResult(String permission, boolean result) {
                                List<String> grantedPermissions = new ArrayList<>();
                                List<String> needGoToSettings = new ArrayList<>();
                                List<String> deniedPermissions = new ArrayList<>();
                                if (result) {
                                    Logger.d("[requestStorageAndCamera] READ_MEDIA_IMAGES onPermissionResult granted.");
                                    // CAMERA is added again because this listener's list is new
                                    // and must carry the earlier grant into the single report.
                                    grantedPermissions.add(Manifest.permission.CAMERA);
                                    grantedPermissions.add(Manifest.permission.READ_MEDIA_IMAGES);
                                } else {
                                    Logger.d("[requestStorageAndCamera] READ_MEDIA_IMAGES onPermissionResult deniedPermissions");
                                }
                                callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                            }
                        });
                    } else {
                        Logger.d("requestStorageAndCamera CAMERA onPermissionResult deniedPermissions");
                        // Camera denial ends the chain before any storage dialog appears.
                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                    }
                }
            });
        } else {
            // Below Android 13, three requests chain in order: CAMERA, then READ_EXTERNAL_STORAGE,
            // then WRITE_EXTERNAL_STORAGE, each issued only after the previous one is granted. Any
            // denial ends the chain with an empty granted list.
            OnePermissionUtil.requestPermission(activity, Manifest.permission.CAMERA, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean result) {
                    List<String> grantedPermissions = new ArrayList<>();
                    List<String> needGoToSettings = new ArrayList<>();
                    List<String> deniedPermissions = new ArrayList<>();
                    if (result) {
                        Logger.d("requestStorageAndCamera CAMERA onPermissionResult granted.");
                        grantedPermissions.add(Manifest.permission.CAMERA);
                        OnePermissionUtil.requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, new OnePermissionListener() {
                            @Override
                            public void onPermissionResult(String permission, boolean result) {
                                List<String> grantedPermissions = new ArrayList<>();
                                List<String> needGoToSettings = new ArrayList<>();
                                List<String> deniedPermissions = new ArrayList<>();
                                if (result) {
                                    Logger.d("requestStorageAndCamera READ_EXTERNAL_STORAGE onPermissionResult granted.");
                                    // WRITE is the last step, so its listener is the only place a
                                    // non-empty report can come from on this path.
                                    OnePermissionUtil.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, new OnePermissionListener() {
                                        @Override
                                        public void onPermissionResult(String permission, boolean result) {
                                            List<String> grantedPermissions = new ArrayList<>();
                                            List<String> needGoToSettings = new ArrayList<>();
                                            List<String> deniedPermissions = new ArrayList<>();
                                            if (result) {
                                                Logger.d("requestStorageAndCamera WRITE_EXTERNAL_STORAGE onPermissionResult granted.");
                                                // All three granted reports [CAMERA,
                                                // WRITE_EXTERNAL_STORAGE]; READ_EXTERNAL_STORAGE is
                                                // not added.
                                                grantedPermissions.add(Manifest.permission.CAMERA);
                                                grantedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            } else {
                                                Logger.d("requestStorageAndCamera WRITE_EXTERNAL_STORAGE onPermissionResult deniedPermissions");
                                            }
                                            callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                                        }
                                    });
                                } else {
                                    Logger.d("requestStorageAndCamera READ_EXTERNAL_STORAGE onPermissionResult deniedPermissions");
                                    // READ denial reports an empty list even though the camera was
                                    // granted, because this list is new.
                                    callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                                }

                            }
                        });
                    } else {
                        Logger.d("requestStorageAndCamera CAMERA onPermissionResult deniedPermissions");
                        // Camera denial ends the chain before either storage dialog is shown.
                        callback.onPermissionResult(grantedPermissions, needGoToSettings, deniedPermissions);
                    }

                }
            });
        }
    }
}
