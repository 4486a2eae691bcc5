/*
 * Holds one pending community share. setShareParams stores the image info and its listener, and
 * notifyShareFailed reports a failure to that listener once and then clears both. The single
 * instance is created when InstanceHolder is first used.
 */
package com.wellevia.activity.biz;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.SocialForumShareImgInfo;
import com.wellevia.activity.utils.Logger;

public class ShareCommunityManager {
    private ActivitySDK.IOnOpenShareCommunityWithUrlListener mListener = null;
    private SocialForumShareImgInfo mShareImgInfo = null;

    public static ShareCommunityManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public SocialForumShareImgInfo getShareImgInfo() {
        return mShareImgInfo;
    }

    public void notifyShareFailed(int errCode, String errMsg) {
        Logger.d("shareCommunityWithFail mListener.");
        // Without a listener nothing is cleared, so any stored image info stays.
        if (mListener != null) {
            mListener.onFail(errCode, errMsg);
            mListener = null;
            mShareImgInfo = null;
        }
    }

    public void setShareParams(SocialForumShareImgInfo params, ActivitySDK.IOnOpenShareCommunityWithUrlListener listener) {
        this.mShareImgInfo = params;
        // A new call replaces the previous pair without notifying the old listener.
        this.mListener = listener;
    }

    public ActivitySDK.IOnOpenShareCommunityWithUrlListener getListener() {
        return mListener;
    }

    public static abstract class InstanceHolder {
        private static ShareCommunityManager mInstance = new ShareCommunityManager();

        public static ShareCommunityManager getInstance() {
            return mInstance;
        }
    }
}
