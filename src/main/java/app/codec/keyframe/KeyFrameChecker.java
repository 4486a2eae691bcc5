/*
 * Contract shared by the detectors: true when the given encoded bytes hold a key frame.
 */
package app.codec.keyframe;

public interface KeyFrameChecker {
    public boolean isKeyFrame(byte[] data);
}
