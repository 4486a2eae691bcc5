/*
 * Reads bits most-significant first from data between bytePosition and byteLimit (exclusive);
 * bitPosition counts the bits already taken from the current byte. The public fields let callers
 * repoint the reader without allocating a new one.
 */
package app.codec.keyframe;

public final class BitReader {
    public byte[] data;
    public int bytePosition;
    public int byteLimit;
    public int bitPosition;

    public BitReader(byte[] data, int offset, int length) {
        this.data = data;
        this.bytePosition = offset;
        this.byteLimit = offset + length;
        this.bitPosition = 0;
    }

    // 读取単一比特，返回 0 或 1，-1 表示数据不足
    public final int readBit() {
        if (!canRead(1)) {
            return -1;
        }

        // 从当前字节的最高位开始读取（MSB优先）
        int bit = (data[bytePosition] & 0xFF) >> (7 - bitPosition) & 1;
        bitPosition++;

        // 如果当前字节的比特已读完，移动到下一个字节
        if (bitPosition == 8) {
            bitPosition = 0;
            bytePosition++;
        }

        return bit;
    }

    // 检查是否有足够比特可读
    boolean canRead(int bits) {
        // Counts the bits left: for example, two bytes left with three bits used gives 2*8-3 = 13.
        return (byteLimit - bytePosition) * 8 - bitPosition >= bits;
    }

}
