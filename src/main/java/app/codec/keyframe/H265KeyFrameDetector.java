/*
 * Reports a key frame when a three-byte start code is followed by a NAL header byte of IRAP type
 * 16 to 23.
 */
package app.codec.keyframe;

public final class H265KeyFrameDetector implements  KeyFrameChecker {
    @Override
    public final boolean isKeyFrame(byte[] data) {
        // 初始为 -1，避免开头的零字节被误判为起始码
        int prefix = -1;
        for (int i = 0; i < data.length - 1; i++) {
            prefix = (prefix << 8) + data[i];
            if ((prefix & 0xFFFFFF00) == 0x00000100) { // 起始码
                // The type is bits 6..1 of that byte: 0x26 gives (0x26 & 0x7E) >> 1 = 19.
                int nalType = (prefix & 0x7E) >> 1;
                if (nalType >= 16 && nalType <= 23) return true; // IRAP 类型 (BLA_W_LP ~ RSV_IRAP_VCL23)
            }
        }
        return false;
    }

}
