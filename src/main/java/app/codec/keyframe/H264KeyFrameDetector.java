package app.codec.keyframe;

public final class H264KeyFrameDetector implements KeyFrameChecker {

    @Override
    public final boolean isKeyFrame(byte[] payload) {
        // Fewer than five bytes cannot hold the four-byte start code plus the header byte read
        // below.
        if (payload == null || payload.length < 5) {
            return false;
        }

        // 检查是否包含 NAL 单元的起始码（0x00 0x00 0x00 0x01）
        if (payload[0] == 0x00 && payload[1] == 0x00 && payload[2] == 0x00 && payload[3] == 0x01) {
            // 检查第一个 NAL 单元头
            if (payload[4] == 0x67) { // 0x67 表示 SPS 单元
                return true; // 通常关键帧以 SPS、PPS 和 IDR 开头
            }
        }

        // 检查是否包含 IDR 帧（NAL 单元类型为 5）
        int idrNalType = payload[4] & 0x1F;
        // The low five bits of the NAL header give the type, and type 5 is an IDR slice.
        return idrNalType == 5;
    }
}
