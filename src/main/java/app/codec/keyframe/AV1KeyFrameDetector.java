/*
 * Decides whether an AV1 buffer starts a key frame by walking its OBUs: each header byte gives the
 * type and flags, getvarInt reads an optional LEB128 size that bounds the payload, and the first
 * frame-header or frame OBU goes to isKeyFrameOBU through a BitReader. The BitReader and the
 * varint result are static objects reused across calls. isKeyFrame therefore holds the class lock
 * while it parses, and reads each varint result before the next decode.
 */
package app.codec.keyframe;

public final class AV1KeyFrameDetector implements KeyFrameChecker {

    public static BitReader bitReader;
    public static VarIntResult leb128Result;

    // AV1 OBU 类型
    private static final int OBU_FRAME_HEADER = 3;
    private static final int OBU_FRAME = 6;

    @Override
    public final boolean isKeyFrame(byte[] data) {
        if (data == null || data.length == 0) return false;
        // Serializes use of the static bitReader and leb128Result, which every instance shares.
        synchronized (AV1KeyFrameDetector.class) {

        int pos = 0;
        while (pos < data.length) {
            // 跳过 "Obu\x01" 标记
            if (pos + 4 <= data.length &&
                    (data[pos] & 0xFF) == 0x4F && (data[pos + 1] & 0xFF) == 0x62 &&
                    (data[pos + 2] & 0xFF) == 0x75 && (data[pos + 3] & 0xFF) == 0x01) {
                pos += 4;
                continue;
            }

            // 解析 OBU 头部
            int headerByte = data[pos++] & 0xFF;
            // Bits 6..3 give the type, bit 2 the extension flag and bit 1 the size flag; for
            // example 0x32 gives type (0x32 >> 3) & 0xF = 6 with the size flag set.
            int obuType = (headerByte >> 3) & 0xF;
            boolean extensionFlag = (headerByte & 0x4) != 0;
            boolean hasSizeField = (headerByte & 0x2) != 0;

            // 扩展头部（如果存在）
            if (extensionFlag) {
                if (pos >= data.length) return false;
                pos++; // 跳过 1 字节扩展头
            }

            // 解析 OBU 大小
            int obuSize;
            if (hasSizeField) {
                VarIntResult result = getvarInt(data, pos);
                if (result == null) return false;
                obuSize = result.value;
                pos = result.nextPosition;

                if (obuSize < 0 || pos + obuSize > data.length) return false;
            } else {
                // Without a size field the OBU runs to the end of the buffer, so the loop stops
                // after it.
                obuSize = data.length - pos;
            }

            // An empty OBU carries no payload and is skipped.
            if (obuSize <= 0) continue;

            // 检测关键帧
            if (obuType == OBU_FRAME_HEADER || obuType == OBU_FRAME) {
                if (bitReader == null){
                    bitReader = new BitReader(data, pos, obuSize);
                }else {
                    // 重新初始化 BitReader（避免创建新对象）
                    bitReader.data = data; // 更新 data
                    bitReader.bytePosition = pos; // 更新 bytePosition
                    bitReader.byteLimit = pos + obuSize; // 更新 byteLimit
                    // Reset because the previous read may have stopped in the middle of a byte.
                    bitReader.bitPosition = 0;
                }
                // Only the first frame or frame-header OBU decides the answer; later OBUs are not
                // examined.
                return isKeyFrameOBU(bitReader);
            }


            if (!hasSizeField) break;
            pos += obuSize;
        }

        return false;
        }
    }

    // 解析 LEB128 varint（最大 8 字节）
    private static VarIntResult getvarInt(byte[] data, int pos) {
        if (pos < data.length) {
            long value = 0;
            int shift = 0;
            for (int currentByte = 0; currentByte < 8 && pos < data.length; currentByte++) {
                int byteValue = data[pos++] & 0xFF;
                // Takes seven low bits per byte, least significant group first: bytes 0xA5 0x01
                // give 0x25 | 1 << 7 = 165, with nextPosition two past pos. Returns null when the
                // bytes run out, when all eight bytes carry the continuation bit, or when the
                // value exceeds Integer.MAX_VALUE.
                value |= (long) (byteValue & 0x7F) << shift;
                if ((byteValue & 0x80) == 0) {
                    if (value > Integer.MAX_VALUE) return null;

                    if (leb128Result == null){
                        leb128Result = new VarIntResult((int) value, pos);
                    }else {
                        leb128Result.value = (int) value;
                        leb128Result.nextPosition = pos;
                    }
                    return leb128Result;
                }
                shift += 7;
            }
        }
        return null; // 数据不足或格式错误
    }

    // 检测 OBU 是否表示关键帧（frame header 或 frame）
    private boolean isKeyFrameOBU(BitReader reader) {
        // Eight bits are checked up front and exactly eight are consumed, so the result is true
        // exactly when the top three bits of the payload's first byte are clear: 0x10 passes, 0x30
        // does not.
        if (!reader.canRead(8)) return false;

        int reservedBit = reader.readBit();
        if (reservedBit != 0) return false;
        int seqProfile = !reader.canRead(2) ? -1 :
                ((reader.readBit() << 1) | reader.readBit());
        if (seqProfile != 0) return false;

        // 依次读取 5 个标志位，任一读取失败则判定为非关键帧
        if (reader.readBit() < 0) return false;
        if (reader.readBit() < 0) return false;
        if (reader.readBit() < 0) return false;
        if (reader.readBit() < 0) return false;
        if (reader.readBit() < 0) return false;

        return true;
    }

}
