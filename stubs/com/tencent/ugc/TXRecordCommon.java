// Stand-in for Tencent UGC's recording types (com.tencent.ugc.TXRecordCommon): configs, result and
// listeners of the short-video recorder.
package com.tencent.ugc;

import android.graphics.Bitmap;
import android.os.Bundle;

public class TXRecordCommon {
    public static final int RECORD_RESULT_OK = 0;
    public static final int RECORD_RESULT_FAILED = -1;

    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public int minDuration;
        public int maxDuration;
        public boolean isFront;
        public boolean touchFocus;
        public boolean needEdit;
    }

    public static class TXUGCCustomConfig {
        public int videoResolution;
        public int minDuration;
        public int maxDuration;
        public int videoBitrate;
        public int videoGop;
        public int videoFps;
        public boolean isFront;
        public boolean touchFocus;
        public boolean needEdit;
    }

    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }
}
