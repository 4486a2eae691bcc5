/*
 * Mutable pair: a decoded varint value and the index just past its bytes.
 */
package app.codec.keyframe;

public final class VarIntResult {
    public int value;
    public int nextPosition;

    public VarIntResult(int value, int nextPosition) {
        this.value = value;
        this.nextPosition = nextPosition;
    }

}
