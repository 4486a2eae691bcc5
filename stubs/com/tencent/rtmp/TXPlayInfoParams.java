// Stand-in for Tencent LiteAV's VOD play parameters (com.tencent.rtmp.TXPlayInfoParams): app id,
// file id and play signature of a cloud VOD file.
package com.tencent.rtmp;

public class TXPlayInfoParams {
    public final int appId;
    public final String fileId;
    public final String sign;

    public TXPlayInfoParams(int appId, String fileId, String sign) {
        this.appId = appId;
        this.fileId = fileId;
        this.sign = sign;
    }
}
